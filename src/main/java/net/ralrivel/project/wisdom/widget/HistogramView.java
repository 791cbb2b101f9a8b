/*
 * Bar view that fills a rectangle, gray by default, in proportion to progress. setProgress clamps
 * the value to 0..1. setOrientation selects a horizontal fill (0) or a bottom-up fill (any other
 * value). setAnim(true) runs an 800 ms animator that scales the drawn amount from 0 up to the full
 * progress, and onDraw multiplies progress by that scale.
 */
package net.ralrivel.project.wisdom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状进度条：按progress(0~1)填充宽度(方向0)或自下而上填充高度(方向1)，可带增长动画
 */
public class HistogramView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mProgress;
    /**
     * Animation scale; 1 means the full progress is drawn.
     */
    private float mShown = 1f;
    private int mOrientation;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    public void setProgress(double progress) {
        // For example, 1.4 is stored as 1 and -0.2 as 0.
        this.mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        invalidate();
    }

    public void setRateBackgroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setAnim(boolean anim) {
        if (!anim) {
            mShown = 1f;
            invalidate();
            return;
        }
        // Each call starts a fresh animator, which is not stored anywhere.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rate = (float) mProgress * mShown;
        if (mOrientation == 0) {
            canvas.drawRect(0, 0, getWidth() * rate, getHeight(), mPaint);
        } else {
            // The top edge rises from the bottom; at rate 0.25 on a 200 px tall view, the bar
            // spans y 150 to 200.
            canvas.drawRect(0, getHeight() * (1 - rate), getWidth(), getHeight(), mPaint);
        }
    }
}
