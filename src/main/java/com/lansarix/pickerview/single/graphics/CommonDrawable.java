/*
 * Fills the wheel background, then paints the middle row with the selected background color.
 */
package com.lansarix.pickerview.single.graphics;

import android.graphics.Canvas;

import com.lansarix.pickerview.single.view.WheelView;

/**
 * Common皮肤：背景上把居中选中行填成选中背景色
 */
public class CommonDrawable extends WheelDrawable {

    private final int mWheelSize;
    private final int mItemH;

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        this.mWheelSize = wheelSize;
        this.mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer division picks the middle row. Example: wheelSize 5 and itemH 50 give top 100
        // and a band from 100 to 150, the third row.
        int top = mItemH * (mWheelSize / 2);
        mPaint.setColor(mStyle.selectedBackgroundColor);
        canvas.drawRect(0, top, mWidth, top + mItemH, mPaint);
    }
}
