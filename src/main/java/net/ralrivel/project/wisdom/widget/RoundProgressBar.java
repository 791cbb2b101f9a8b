/*
 * Draws a gauge-style ring: a background arc and a progress arc over 270 degrees, clockwise from
 * lower left to lower right, with start and end icons labelled 0% and 100% and a marker icon at
 * the current progress point, labelled with the whole percentage. Progress is set at once through
 * setProgress or in steps through drawProgress, whose ProgressThread adds a fixed amount every 100
 * ms and calls setProgress. setProgress is synchronized and redraws through postInvalidate, so the
 * worker thread can drive it. setNoProgress stops that thread and greys the marker.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;

/**
 * <p>
 * 顾名思义，圆形进度条，通过设置进度值，可以实现一定的动画效果<br>
 * 风格分为STROKE(空心)和FILL（实心）<br>
 * background-color - 背景环的颜色<br>
 * color - 进度环颜色 <br>
 * bottom-percent-size - 底部开始和结尾百分之几的字号<br>
 * text-size - 中间进度文字大小<br>
 * text-color - 中间文字颜色<br>
 * style - 风格 : 0 STROKE 1 FILL<br>
 * max - 最大进度
 * <br>
 */
public class RoundProgressBar extends View {

    //圆画笔
    private Paint paint;

    // 圆环的颜色
    private int roundColor;

    // 圆环进度的颜色
    private int roundProgressColor;

    // 进度百分比圆盘颜色
    private int percentBackgroundColor;

    // 中间进度百分比的字符串的颜色
    private int textColor;

    // 底部开始和结尾百分之几的字符串的颜色
    private int bottomPercentTextColor;

    // 中间进度百分比的字符串的字体
    private float textSize;

    // 底部开始的百分之0的字符串的字体
    private float bottomPercentTextSize;

    // 圆环的宽度
    private float roundWidth;

    // 最大进度
    private int max;

    // 当前进度
    private float progress;

    // 进度的风格，实心或者空心
    private int style;
    //起始角
    private int startAngle = 135;

    //总角度
    private int sweepAngle = 270;

    //结束角
    private int endAngle = 45;

    //是否显示进度
    private boolean showProgress = true;

    //停止接着画
    private boolean continueProgress = true;

    /**
     * STROKE draws progress as an arc along the ring and is the only style that shows the
     * percentage text; FILL draws a pie wedge from the centre.
     */
    public static final int STROKE = 0;

    public static final int FILL = 1;

    //起始点图
    private Bitmap mBitmapStart;

    //结束点图
    private Bitmap mBitmapEnd;

    //移动点图
    private Bitmap mBitmapMove;

    private Context mContext;

    //分次接着画时的剩余值
    private float remainder;

    //分次接着画时  目前值
    private float currentProgress;

    private ProgressThread progressThread;

    public RoundProgressBar(Context context) {
        this(context, null);
        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        paint = new Paint();

        // Attributes are read by index into the RoundProgressBar styleable array, so each index
        // must match the attribute order declared there; the size defaults are raw pixels.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值（按RoundProgressBar属性数组的下标读取）
        roundColor = mTypedArray.getColor(0, Color.RED);
        roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
        percentBackgroundColor = mTypedArray.getColor(8, Color.WHITE);
        textColor = mTypedArray.getColor(3, Color.GREEN);
        bottomPercentTextColor = mTypedArray.getColor(9, Color.LTGRAY);
        textSize = mTypedArray.getDimension(4, 15);
        bottomPercentTextSize = mTypedArray.getDimension(10, 16);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);
        style = mTypedArray.getInt(7, 0);
        mTypedArray.recycle();
        //开始的图片
        mBitmapStart = ((BitmapDrawable) getResources().getDrawable(R.mipmap.round_progress_bar_start)).getBitmap();
        //结束的图片
        mBitmapEnd = ((BitmapDrawable) getResources().getDrawable(R.mipmap.round_progress_bar_end)).getBitmap();
        //滑动的图片
        mBitmapMove = ((BitmapDrawable) getResources().getDrawable(R.mipmap.round_progress_bar_move)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reselected on every draw so the marker turns grey after setNoProgress and returns to
        // colour when drawProgress sets showProgress again.
        mBitmapMove = showProgress ? ((BitmapDrawable) getResources().getDrawable(R.mipmap.round_progress_bar_move)).getBitmap() : ((BitmapDrawable) getResources().getDrawable(R.mipmap.round_progress_bar_move_gray)).getBitmap();
        int center = getWidth() / 2; //获取圆心的x坐标
        // Only the width sets the geometry: the centre is (width/2, width/2) and 50 px plus half
        // the stroke are left for icons and labels. A 400 px wide view with a 10 px ring gives
        // centre 200, radius 145 and an oval from 55 to 345.
        int radius = (int) (center - roundWidth / 2 - 50); //圆环的半径
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); //用于定义的圆弧的形状和大小的界限
        PointF centerPf = new PointF(oval.centerX(), oval.centerY());
        /**正常圆**/
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        //圆弧
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);


        //设置进度是显示为实心还是空心
        paint.setColor(roundProgressColor); //设置进度的颜色
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE); //设置空心
                // Canvas angles run clockwise from three o'clock, so the arc starts at lower left
                // and covers progress/max of 270 degrees; 50 of 100 sweeps 135 degrees, ending at
                // the top.
                canvas.drawArc(oval, startAngle, sweepAngle * progress / max, false, paint); //根据进度画圆弧
                break;
            }
        case FILL: {
            paint.setStyle(Paint.Style.FILL_AND_STROKE); //设置实心
            // With useCenter true the arc becomes a wedge from the centre; nothing is drawn at
            // zero progress.
            if (progress != 0) {
                canvas.drawArc(oval, startAngle, sweepAngle * progress / max, true, paint); //根据进度画圆弧
            }
            break;
        }
        }

        /**显示开始和结束时的圆环***/

        //开始位置的图标
        paint.setStrokeWidth(0);
        paint.setTextSize(bottomPercentTextSize);
        paint.setColor(bottomPercentTextColor);
        //底部的百分比的字符串
        PointF pf = getCircleAngleToPoint(centerPf, radius, -startAngle);
        // getCircleAngleToPoint counts angles the other way, so canvas angles are passed negated;
        // each icon is centred on its point by subtracting half its size.
        canvas.drawBitmap(mBitmapStart, pf.x - mBitmapStart.getWidth() / 2,
                pf.y - mBitmapStart.getHeight() / 2, paint);
        paint.setColor(getResources().getColor(R.color.common_text_color_black_middle));
        float textWidth = paint.measureText("0%");
        // The 0% label starts at the point's x, while the 100% label below is centred on its point
        // by half its measured width.
        canvas.drawText("0%", pf.x, pf.y -mBitmapStart.getHeight()/2 + mBitmapMove.getHeight(), paint);

        //结束位置的图标
        pf = getCircleAngleToPoint(centerPf, radius, -endAngle);
        canvas.drawBitmap(mBitmapEnd, pf.x - mBitmapEnd.getWidth() / 2,
                pf.y - mBitmapEnd.getHeight() / 2, paint);
        pf = getCircleAngleToPoint(centerPf, radius, -endAngle);
        textWidth = paint.measureText("100%");
        canvas.drawText("100%", pf.x - textWidth / 2, pf.y -mBitmapEnd.getHeight()/2 + mBitmapMove.getHeight(), paint);

        //滑动中的
        pf = getCircleAngleToPoint(centerPf, radius, -(startAngle + sweepAngle * (progress / max)));
        canvas.drawBitmap(mBitmapMove, pf.x - mBitmapMove.getWidth() / 2,
                pf.y - mBitmapMove.getHeight()/2, paint);

        /**
         * 画出进度百分比
         */
        paint.setStrokeWidth(0);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // Truncated, not rounded: 33.9 of 100 shows 33.
        int percent = (int) ((progress / (float) max) * 100);
        String percentStr = String.valueOf(percent);
        //百分比字符宽度
        if (style == STROKE && showProgress) {
            // The number and the % sign are stacked on the marker, their baselines 2*space apart
            // around pf.y + textSize/2.
            float space = AndroidUtils.dip2px(mContext, getResources().getDimension(R.dimen.setting_length_5));
            textWidth = paint.measureText(percentStr);
            //百分比数值
            canvas.drawText(percentStr, pf.x - textWidth / 2,
                    pf.y + textSize / 2 - space, paint);

            //百分比符号
            textWidth = paint.measureText("%");
            canvas.drawText("%", pf.x - textWidth / 2, pf.y + textSize / 2 + space, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(float progress) {
        // Negative values throw and values above max are clamped, so with max 100 a call with 130
        // stores 100. postInvalidate queues the redraw on the UI thread, which is what lets
        // ProgressThread call this.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * 分次画进度条
     *
     * @param progress 总共要画多少
     * @param each     每次画多少
     */
    public synchronized void drawProgress(float progress, float each) {
        // State is reset before validation, so every call restarts the animation from zero with a
        // coloured marker rather than from the current value.
        this.continueProgress = false;
        showProgress = true;
        currentProgress = 0;
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        // A zero target is shown at once; the thread started below then has no steps and no
        // remainder to add.
        if (progress == 0)
            setProgress(currentProgress);
        if (progress <= max) {
            try {
                // A running thread is flagged and interrupted out of its sleep, then this call
                // waits 100 ms, still holding the view's lock, before starting the next one.
                if (progressThread != null) {
                    progressThread.stopRunning();
                    progressThread.interrupt();
                    progressThread = null;
                    Thread.sleep(100);
                }
                progressThread = new ProgressThread();
                progressThread.setValues(progress, each);
                progressThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到一个值在一个圆上的位置
     *
     * @param cpt   圆心坐标
     * @param r     半径
     * @param angle 角度
     */
    public PointF getCircleAngleToPoint(PointF cpt, float r, float angle) {
        // Angles are in degrees counter-clockwise from the positive x axis, and the sine is
        // subtracted because screen y grows downwards. Centre (200,200), r 145 and angle -270 give
        // (200,55), the top of the ring.
        PointF pt = new PointF();
        float arg = angle * (float) (Math.PI / 180.0f);// 角度换算成弧度
        pt.x = cpt.x + (float) Math.cos(arg) * r;
        pt.y = cpt.y - (float) Math.sin(arg) * r;
        return pt;
    }

    /***
     * 得到绘制文本的宽度
     *
     * @param text
     * @return
     */
    public Rect getTextRect(String text) {
        // A fresh Paint is used, so the bounds reflect the default text size, not textSize; they
        // are relative to the baseline.
        Paint pFont = new Paint();
        Rect rect = new Rect();
        pFont.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        // These colour and size setters only store the value; it shows on the next redraw, as none
        // of them invalidates.
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * 上报的进度为零，界面不显示进度
     */
    public void setNoProgress() {
        // Stops any stepping thread and zeroes progress so the next draw shows an empty ring, a
        // grey marker and no percentage.
        showProgress = false;
        progress = 0;
        try {
            if (progressThread != null) {
                progressThread.stopRunning();
                progressThread.interrupt();
                progressThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postInvalidate();
    }


    /**
     * 按次数画进度条的线程
     */
    class ProgressThread extends Thread {

        //循环次数
        private float count;

        //值
        private float each;

        private boolean isRunning = true;

        /**
         * Splits the target into whole steps plus a remainder kept in the view's remainder field:
         * target 75 with each 10 gives remainder 5 and count 70, so run adds 10 seven times and
         * then 5.
         */
        public void setValues(float progress, float each) {
            this.each = each;
            remainder = progress % each;
            count = (progress - remainder);
        }

        public void stopRunning() {
            this.isRunning = false;
        }

        @Override
        public void run() {
            super.run();
            // Each pass adds each to the shared currentProgress, pushes it through setProgress and
            // sleeps 100 ms; an interrupt only cuts the sleep short, and the loop ends if
            // stopRunning was called.
            while (isRunning && currentProgress < count) {
                currentProgress += each;
                setProgress(currentProgress);
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The remainder is added once, so the last value equals the target, unless the thread
            // was stopped.
            if (isRunning && remainder != 0) {
                currentProgress += remainder;
                setProgress(currentProgress);
            }
        }
    }
}
