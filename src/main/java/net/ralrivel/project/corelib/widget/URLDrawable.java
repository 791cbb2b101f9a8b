/*
 * Wraps a swappable inner drawable: draw paints whichever inner drawable is current, and the
 * constructor starts it as the launcher icon with zero-size bounds from getDefaultImageBounds.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import net.ralrivel.project.corelib.R;

public class URLDrawable extends BitmapDrawable {

    /**
     * Package-visible so the image parser can replace it with a placeholder and later with the
     * downloaded image.
     */
    protected Drawable drawable;
    public static final int DEFAULT_WIDTH = 20;


    @SuppressWarnings("deprecation")
    public URLDrawable(Context context) {
        //默认图片
        drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        drawable.setBounds(getDefaultImageBounds(context));
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @SuppressWarnings("deprecation")
    public Rect getDefaultImageBounds(Context context) {
        Rect bounds = new Rect(0, 0, 0, 0);
        return bounds;
    }

}
