/*
 * Fills a fixed width-by-height area with the style's background color and serves as the base for
 * the skin drawables, which draw on top after calling super.draw. The size comes from the
 * constructor, not from the drawable's bounds. One paint is shared with subclasses, so the alpha
 * and color filter set here also apply to their drawing.
 */
package com.lansarix.pickerview.single.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lansarix.pickerview.single.view.WheelView;

/**
 * 滚轮背景：按样式的背景色填充
 */
public class WheelDrawable extends Drawable {

    protected final int mWidth;
    protected final int mHeight;
    protected final WheelView.WheelViewStyle mStyle;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        this.mWidth = width;
        this.mHeight = height;
        this.mStyle = style;
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mStyle.backgroundColor);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the colors or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
