/*
 * Measures sizes on disk, formats byte counts for display and copies one file to another.
 * getFileSize walks directories recursively and adds up File.length of every entry that is not a
 * directory. saveFile streams the bytes in 8 KB chunks and reports 0 for success or -1 for
 * failure.
 */
package net.ralrivel.project.corelib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {

    /**
     * 文件或目录(含子目录)的字节数，不存在时为0
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            // listFiles returns null when a directory cannot be read, so that directory
            // contributes 0.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        // File.length returns 0 for a missing path, which gives the "0 when absent" result.
        return file.length();
    }

    /**
     * 字节数转 B/KB/MB/GB，如 1536 -> "1.50KB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are 1024, 1024² and 1024³. For example, 3145728 bytes divided by
        // 1048576.0 gives 3.0, which prints as "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * 复制文件，成功返回0，失败返回-1
     */
    public static int saveFile(String fromPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File to = new File(toPath);
            // Creates any missing parent directories of the target. getParentFile is null for a
            // bare file name, so nothing is created then.
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            in = new FileInputStream(fromPath);
            // FileOutputStream truncates an existing target before writing.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on both success and failure. A failure while closing is printed but does not
            // change the 0 or -1 already returned.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
