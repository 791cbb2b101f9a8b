/*
 * Reports free space on external storage as available blocks times block size.
 */
package net.ralrivel.project.corelib.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡工具类
 */
public class SDCardUtil {

    /**
     * SD卡可用字节数
     */
    public static long getSDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long happens before the multiply so large cards do not overflow int.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
