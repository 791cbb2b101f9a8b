/*
 * Draws a vertical list of strings around one centered row and scrolls it by drag, fling or tap,
 * always settling on a whole row. All motion goes through mScrollY: drags set it directly, while
 * flings and snaps run on mScroller and computeScroll copies the scroller position back each
 * frame. When a fling finishes, computeScroll posts MSG_SMOOTH_SCROLL; when a snap finishes, it
 * posts MSG_ITEM_SELECTED. itemSelected turns mScrollY into the index passed to the listener. With
 * looping on, mScrollY is unbounded and indexes wrap modulo the list size; with it off, both are
 * clamped to the list.
 */
package com.lansarix.pickerview.loop.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lansarix.pickerview.loop.common.utils.LoopListener;
import com.lansarix.pickerview.loop.common.utils.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：拖动或快速滑动后停在最近的一项并回调LoopListener；可循环滚动，点击上下项可直接滚到该项
 */
public class LoopView extends View {

    /**
     * Message codes posted to mHandler from computeScroll: the first while the scroller is still
     * running, one of the other two once it finishes, chosen by mSnapping.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SMOOTH_SCROLL = 2000;
    private static final int MSG_ITEM_SELECTED = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final MessageHandler mHandler;
    private List<String> mItems = new ArrayList<String>();
    private LoopListener mListener;
    private boolean mCanLoop;
    protected boolean mItemClickable = true;
    protected int mVisibleCount = 5;
    private float mTextSize;
    /**
     * Row height in px, set to twice the text size in px; every conversion between scroll position
     * and index multiplies or divides by it.
     */
    private int mItemHeight;
    /** 滚动位置(px)：为 i*mItemHeight 时第i项居中 */
    private float mScrollY;
    /**
     * True from snapTo until the scroller finishes, so computeScroll can tell a finished snap (a
     * row is settled) from a finished fling (a snap is still needed).
     */
    private boolean mSnapping;
    /**
     * Index into mItems, kept in 0..size-1 (0 when the list is empty) by setInitPosition and
     * indexOf.
     */
    private int mSelectedIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mHandler = new MessageHandler(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap so the finger takes over from the current
                // position; clearing mSnapping keeps the interrupted snap from being treated as a
                // finished one.
                mScroller.forceFinished(true);
                mSnapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises mScrollY and brings
                // later rows toward the center.
                moveTo(mScrollY + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Looping flings get bounds at half the int range, so in practice they are
                // unbounded; otherwise the fling stops between the first and last row.
                int min = mCanLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = mCanLoop ? Integer.MAX_VALUE / 2 : maxScroll();
                // Velocity is negated because an upward fling has a negative velocityY but must
                // increase mScrollY.
                mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemClickable) {
                    // Adds the tap's offset from the middle, in whole rows, to the centered row.
                    // Example: row height 96, mScrollY 192 (row 2 centered), tap 100px below the
                    // middle, round(100/96) = 1, so it snaps to row 3.
                    snapTo(Math.round(mScrollY / mItemHeight) + Math.round((e.getY() - getHeight() / 2f) / mItemHeight));
                }
                return true;
            }
        });
        setTextSize(16);
    }

    public void setListener(LoopListener listener) {
        this.mListener = listener;
    }

    public void setDataList(List<String> list) {
        // Copies the caller's list, then keeps the previous selected index, clamped to the new
        // size.
        mItems = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        setInitPosition(mSelectedIndex);
    }

    /**
     * 直接定位到position项(不回调)
     */
    public void setInitPosition(int position) {
        mScroller.forceFinished(true);
        // With an empty list the inner min gives -1 and the outer max lifts it to 0.
        mSelectedIndex = Math.max(0, Math.min(position, mItems.size() - 1));
        mScrollY = mSelectedIndex * mItemHeight;
        invalidate();
    }

    public void setCanLoop(boolean canLoop) {
        this.mCanLoop = canLoop;
    }

    /**
     * @param size 文字大小(sp)
     */
    public void setTextSize(float size) {
        // Converts sp to px, and the row is twice that. Example: 16sp at scaledDensity 3 gives
        // 48px text and 96px rows.
        mTextSize = size * getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = (int) (mTextSize * 2);
        // Re-derives the scroll position from the selected index so the same row stays centered
        // after the row height changes.
        mScrollY = mSelectedIndex * mItemHeight;
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        return mSelectedIndex;
    }

    /**
     * 滚动停止后回调当前居中项
     */
    public void itemSelected() {
        if (mItems.isEmpty()) {
            return;
        }
        // Rounds to the nearest row, then maps it into range. Example: 5 looping items, 96px rows,
        // mScrollY -96 gives row -1, which maps to index 4.
        mSelectedIndex = indexOf(Math.round(mScrollY / mItemHeight));
        if (mListener != null) {
            mListener.onItemSelect(mSelectedIndex);
        }
    }

    /**
     * 平滑滚到最近的一项
     */
    public static void smoothScroll(LoopView view) {
        // Called from onTouchEvent when a gesture ends with no animation running; targets the row
        // nearest mScrollY.
        view.snapTo(Math.round(view.mScrollY / view.mItemHeight));
    }

    private void snapTo(int index) {
        if (!mCanLoop) {
            // Without looping, a target past either end lands on the first or last row.
            index = Math.max(0, Math.min(index, mItems.size() - 1));
        }
        int from = (int) mScrollY;
        mSnapping = true;
        // startScroll takes a start and a delta, so the delta is the distance to the target row's
        // exact position; 200 is the duration in ms.
        mScroller.startScroll(0, from, 0, index * mItemHeight - from, 200);
        invalidate();
    }

    private void moveTo(float scrollY) {
        mScrollY = mCanLoop ? scrollY : Math.max(0, Math.min(scrollY, maxScroll()));
        invalidate();
    }

    private int maxScroll() {
        // Scroll position of the last row; 0 for zero or one item.
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    private int indexOf(int position) {
        int n = mItems.size();
        // Looping also wraps negatives: ((p % n) + n) % n maps -1 to n-1. Both callers return
        // early on an empty list, so n is at least 1 here.
        return mCanLoop ? ((position % n) + n) % n : Math.max(0, Math.min(position, n - 1));
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        mScrollY = mScroller.getCurrY();
        invalidate();
        if (!mScroller.isFinished()) {
            mHandler.sendEmptyMessage(MSG_INVALIDATE);
        } else {
            // A finished snap means a row is settled; a finished fling still needs a snap to the
            // nearest row.
            mHandler.sendEmptyMessage(mSnapping ? MSG_ITEM_SELECTED : MSG_SMOOTH_SCROLL);
            mSnapping = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // After a fling starts the scroller is running and computeScroll handles its end, so only
        // a release with no animation snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            smoothScroll(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is mVisibleCount rows, resolved against the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * mVisibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        // The two lines bound the center row, half a row above and below the view's middle.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        if (mItems.isEmpty()) {
            return;
        }
        int center = Math.round(mScrollY / mItemHeight);
        // One extra row on each side so partly visible edge rows are drawn too. Example: 5 visible
        // rows draws rows center-3 through center+3.
        int half = mVisibleCount / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            if (!mCanLoop && (i < 0 || i >= mItems.size())) {
                continue;
            }
            // Row i sits i rows down the content; subtracting mScrollY turns that into view
            // coordinates.
            float y = centerY + i * mItemHeight - mScrollY;
            // Only the row within half a row of the middle is drawn darker and at full size.
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2f;
            mPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mPaint.setTextSize(selected ? mTextSize : mTextSize * 0.85f);
            // Shifting the baseline by half of descent+ascent centers the glyphs on y; indexOf
            // wraps i when looping.
            canvas.drawText(mItems.get(indexOf(i)), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
