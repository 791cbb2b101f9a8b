/*
 * Lets swipe paging be switched off. While it is off, the pager neither intercepts nor consumes
 * touches, so its children and parents get them; paging set from code still works.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes like a normal ViewPager until turned off.
     */
    private boolean mScrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, the super call is skipped, so ViewPager never starts tracking a
        // drag.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
