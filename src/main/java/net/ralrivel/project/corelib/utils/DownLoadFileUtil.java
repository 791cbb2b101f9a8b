/*
 * Downloads a URL to a local file on a background thread and reports the outcome to a Handler as a
 * single Message. downLoad builds the target path by joining folder and file name, and skips the
 * network if that path already exists. Otherwise it opens an HTTP GET with getInputStream and
 * streams the body to disk with write2SDFromInput, which creates the folder and file first. The
 * Message carries arg1 = HTTP_DOWNLOAD_VAR, arg2 = 1 for an existing file, 0 for a fresh download
 * or -1 for any failure, and obj holding the path or null.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件工具类
 */
public class DownLoadFileUtil
{
    /**
     * Marker placed in arg1 of every message downLoad sends, so a shared Handler can tell download
     * results apart from its other messages.
     */
    public final static int HTTP_DOWNLOAD_VAR = 629145;
    /**
     * Returns at once, and the result arrives later on the Handler's own thread. The message is
     * sent from the finally block, so the callback fires on success and on failure alike.
     */
    public static void downLoad(final String localBaseFolder, final String url, final String saveFileName, final Handler handler)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                // Stays null unless a file path is found, so every failure delivers obj == null.
                String resultUrl = null;
                Message m = new Message();
                m.arg1 = HTTP_DOWNLOAD_VAR;
                try
                {
                    // No separator is inserted, so localBaseFolder must end with one: "/data/app/"
                    // + "a.apk" gives "/data/app/a.apk".
                    String filePath = localBaseFolder + saveFileName;
                    // Any existing file counts as done.
                    if (isFileExist(filePath))
                    {
                        m.arg2 = 1;
                        resultUrl = filePath;
                    }
                    else
                    {
                        // Null means a non-200 response or a malformed URL. Other I/O errors
                        // propagate to the catch below.
                        InputStream input = getInputStream(url);
                        if (input == null)
                        {
                            m.arg2 = -1;
                        }
                        else
                        {
                            // Exceptions during writing are handled inside and yield a null file.
                            File resultFile = write2SDFromInput(localBaseFolder,
                                    saveFileName, input);
                            if (resultFile == null)
                            {
                                m.arg2 = -1;
                            }
                            else
                            {
                                m.arg2 = 0;
                                resultUrl = resultFile.getAbsolutePath();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Reached by connection errors and timeouts thrown from getInputStream, which
                    // also end as arg2 = -1.
                    m.arg2 = -1;
                    e.printStackTrace();
                }
                finally{
                    m.obj = resultUrl;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

    /**
     * Returns the body stream only for HTTP 200, and null for any other status. The connection is
     * left open so the caller can read from it.
     */
    private static InputStream getInputStream(String urlStr) throws IOException
    {
        try
        {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            //  设置连接超时时间为5秒
            urlConn.setConnectTimeout(5 * 1000);
            //设置读取超时时间为15秒
            urlConn.setReadTimeout(15 * 1000);
            //设置请求类型为Get类型
            urlConn.setRequestMethod("GET");
            //设置允许从服务器端读入数据
            urlConn.setDoInput(true);
            
            // getResponseCode sends the request. A timeout here throws an IOException subclass,
            // which this method rethrows.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                return urlConn.getInputStream();
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the folder and file first, then copies in 1 KB chunks. Returns null and deletes the
     * partial file if creating or copying failed. The input
     * stream is not closed here.
     */
    private static File write2SDFromInput(String path, String fileName,
            InputStream inputStream)
    {
        File file = null;
        FileOutputStream output = null;
        try
        {
            createSDDir(path);
            // createNewFile returns false without error when the file already exists, and the
            // stream below then overwrites it.
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int len;
            // read returns -1 at end of stream. Only len bytes are written, so a final 300-byte
            // chunk writes 300 bytes, not 1024.
            while ((len = inputStream.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
            output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // file is still null if the failure came before createSDFile returned, and then
            // nothing is deleted.
            if (file != null)
            {
                file.delete();
            }
            file = null;
        }
        finally
        {
            // A failed close is only logged, and the file is still returned as a success.
            try
            {
                if (output != null)
                {
                    output.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * exists() is also true for a directory, so a folder with this name also counts as already
     * downloaded.
     */
    private static boolean isFileExist(String filePath)
    {
        File file = new File(filePath);
        return file.exists();
    }

    private static File createSDFile(String fileName) throws IOException
    {
        File file = new File(fileName);
        file.createNewFile();
        return file;
    }

    /**
     * The mkdirs result is ignored. If the folder can't be made, createSDFile later throws an
     * IOException and the download fails.
     */
    private static File createSDDir(String dirName)
    {
        File dir = new File(dirName);
        dir.mkdirs();
        return dir;
    }
}
