/*
 * Static bitmap helpers. drawable2Bitmap turns any Drawable into a Bitmap. toRoundCornerImage
 * redraws a bitmap through a shader onto a new ARGB bitmap shaped as a rounded rectangle.
 */
package net.ralrivel.project.wisdom.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片工具
 */
public class CutRoundImageView {

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, so nothing has to be drawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1 (a plain color drawable, for example),
        // so it gets a 1x1 bitmap instead of an invalid size passed to createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把位图切成圆角，pixels为圆角半径(px)
     */
    public static Bitmap toRoundCornerImage(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels, but the rectangle covers exactly the bitmap, so only the
        // corners outside the rounded shape stay transparent.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
        return output;
    }
}
