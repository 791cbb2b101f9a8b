/*
 * RelativeLayout that paints three expanding, fading circles behind its children while an endless
 * animation runs. startRippleAnimation drives mFraction from 0 to 1 every 3 seconds and
 * invalidates on each frame. dispatchDraw offsets each circle by a third of the cycle, draws the
 * circles, then draws the children on top. stopRippleAnimation cancels and drops the animator, so
 * the next draw shows no circles.
 */
package net.ralrivel.project.wisdom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 水波纹布局(录音时)：在子视图后面画3个由中心向外扩散并渐隐的圆
 */
public class RippleLayout extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#1B9EFC"));
        // Clears the no-draw flag that ViewGroups carry by default.
        setWillNotDraw(false);
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void startRippleAnimation() {
        // Prevents a second animator from being created while one is already running.
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isRippleAnimationRunning()) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                // Circle phases are spread by thirds; at mFraction 0.5 the circles sit at 0.5,
                // 0.833 and 0.167 of the maximum radius.
                float f = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
                // Opacity falls as the circle grows; for example, f = 0.5 gives alpha 127.
                mPaint.setAlpha((int) (255 * (1 - f)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
            }
        }
        // Children are drawn after the circles so they stay on top.
        super.dispatchDraw(canvas);
    }
}
