/*
 * Downloads one URL to a file on a new thread and reports the outcome through a Handler message,
 * which is handled on that Handler's looper thread. Bytes are written to a ".tmp" sibling first
 * and renamed to the target only after the stream ends. If the target already exists, the download
 * is skipped and that is reported as its own outcome.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件到saveDir，完成后发送一条消息：arg1=629145，arg2 0新下载/1已存在/-1失败，obj=传入的文件名
 */
public class HttpDownLoadUtil {

    /**
     * The URL belongs to the instance. The fileName passed to downAndSavefile only chooses the
     * local name.
     */
    private String mUrl;
    private String mSaveDir;

    public HttpDownLoadUtil(String url, String saveDir) {
        this.mUrl = url;
        this.mSaveDir = saveDir;
    }

    public void downAndSavefile(final String fileName, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message comes from the handler's pool. arg1 is set to the shared constant so
                // receivers can tell download results apart from their other messages.
                Message msg = handler.obtainMessage();
                msg.arg1 = DownLoadFileUtil.HTTP_DOWNLOAD_VAR;
                msg.obj = fileName;
                // The two strings are joined directly, so mSaveDir must end with a path separator.
                File file = new File(mSaveDir + fileName);
                // Any existing file counts as already downloaded, whatever its contents, and is
                // not fetched again.
                if (file.exists()) {
                    msg.arg2 = 1;
                } else {
                    msg.arg2 = download(file) ? 0 : -1;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    private boolean download(File file) {
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection conn = new URL(mUrl).openConnection();
            // Waits 5 seconds to connect and 15 seconds between reads. A timeout throws an
            // exception and ends as a false result.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            // Only HTTP connections have their status checked. Any status other than 200 fails
            // before any file or directory is created.
            if (conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing here flushes the data before the rename. Setting the stream to null keeps
            // the finally block from closing it a second time.
            out.close();
            out = null;
            // The result of the rename becomes the download result.
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always runs. After a successful rename the temporary file is already gone; after a
            // failure this removes the partial data.
            tmp.delete();
        }
    }
}
