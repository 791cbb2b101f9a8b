/*
 * Decodes an image file in two passes. The first pass reads only the dimensions. The second
 * decodes with a power-of-two sample size that keeps the width at least 480 and the height at
 * least 800 whenever the original allows it.
 */
package net.ralrivel.project.corelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 按480x800缩小采样读取本地图片，读取失败返回null
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, with a 2000x3000 image, halving gives 1000x1500, which passes, so the size
        // becomes 2. Quartering gives 750 in height, which is under 800, so the loop stops.
        // Decoding then yields 1000x1500.
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded, this second decode returns null.
        return BitmapFactory.decodeFile(path, options);
    }
}
