/*
 * A swipe row. The first child fills the view and the optional second child is laid out just past
 * its right edge, so scrolling the layout left by up to that child's width reveals it.
 * onInterceptTouchEvent and onTouchEvent share mDownX, mDownY, mLastX and mDragging. They move
 * scrollX with the finger, clamped to between zero and the menu width, and on release snap fully
 * open or closed through SimulateScroll.
 */
package net.ralrivel.project.corelib.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑条目：第一个子视图为内容，第二个为菜单(位于内容右侧)，左滑露出菜单
 */
public class CustomSwipeLayout extends ViewGroup {

    /**
     * The distance in pixels a finger must travel before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // At least one child is required, and the first child alone decides this view's size.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        View menu = getMenuView();
        if (menu != null) {
            // The menu may take any width it wants but is forced to exactly the row's height.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        View menu = getMenuView();
        if (menu != null) {
            // Placed outside the view's own bounds, starting at its right edge, so it shows only
            // while scrollX is positive.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    /**
     * @param type 0 展开菜单，1 收起菜单
     */
    public void SimulateScroll(int type) {
        // Any type other than 0 closes the menu; scrollTo jumps at once with no animation.
        scrollTo(type == 0 ? getMenuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag starts only once horizontal travel exceeds the slop and also exceeds
                // vertical travel, so mostly vertical gestures are left to the parent.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Stops ancestors from intercepting the rest of this gesture once the row owns
                    // it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left raises scrollX. For example, scrollX 30 with the
                    // finger going from x 100 to x 80 gives 50, which is then clamped to the menu
                    // width.
                    int x = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Snaps open when more than half the menu shows. With a 200 px menu, scrollX
                    // 101 opens it and 100 closes it.
                    SimulateScroll(getScrollX() > getMenuWidth() / 2 ? 0 : 1);
                }
                mDragging = false;
                break;
        }
        // Always consumes the event, so a DOWN landing on the row keeps receiving the MOVE and UP
        // events that follow.
        return true;
    }
}
