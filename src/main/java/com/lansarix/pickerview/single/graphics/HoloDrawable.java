/*
 * Fills the wheel background, then draws a border line above and below the middle row.
 */
package com.lansarix.pickerview.single.graphics;

import android.graphics.Canvas;

import com.lansarix.pickerview.single.view.WheelView;

/**
 * Holo皮肤：居中选中行上下各画一条边线
 */
public class HoloDrawable extends WheelDrawable {

    private final int mWheelSize;
    private final int mItemH;

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        this.mWheelSize = wheelSize;
        this.mItemH = itemH;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Same middle-row position as the Common skin. Example: wheelSize 5 and itemH 50 put the
        // lines at 100 and 150.
        int top = mItemH * (mWheelSize / 2);
        mPaint.setColor(mStyle.holoBorderColor);
        // Set on the shared paint after the background is drawn; that background uses the fill
        // style, which ignores stroke width.
        mPaint.setStrokeWidth(3);
        canvas.drawLine(0, top, mWidth, top, mPaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mPaint);
    }
}
