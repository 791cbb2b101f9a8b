/*
 * Adds pull-to-refresh to an AdapterView. The only constructor passes null attributes, so the view
 * is built in code. The caller adds the AdapterView child and then calls initContentAdapterView.
 * Top and bottom are judged from the positions of the child views. When a pull-down refresh
 * starts, the header can also show last-updated text.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 包裹AdapterView子视图的上下拉刷新控件
 */
public class PullToRefreshView extends PullRefreshLayout {

    AdapterView<?> mAdapterView;
    /**
     * Appended under the header text at the start of the next pull-down refresh. It is set by
     * setLastUpdated or by the onHeaderRefreshComplete overload that takes text.
     */
    private CharSequence mLastUpdated;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context, null);
    }

    /**
     * 子视图中的AdapterView加入后调用
     */
    public void initContentAdapterView() {
        // Uses the first AdapterView child. Until this runs, mAdapterView is null, both position
        // checks return false, and no pull can start.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) child;
                attachHintViews(child);
                break;
            }
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.mOnFooterRefreshListener = listener;
    }

    /**
     * 设置下拉提示中的更新时间文本
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        this.mLastUpdated = lastUpdated;
    }

    public void onHeaderRefreshComplete() {
        completeRefresh();
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        // The text is stored before the refresh ends, so it appears on the next pull-down.
        setLastUpdated(lastUpdated);
        completeRefresh();
    }

    public void onFooterRefreshComplete() {
        completeRefresh();
    }

    @Override
    boolean isContentAtTop() {
        if (mAdapterView == null) {
            return false;
        }
        View first = mAdapterView.getChildAt(0);
        // With no children, for example an empty adapter, the view counts as at the top. Otherwise
        // the first adapter item must be visible and its top must not sit above the top padding,
        // so a list scrolled even 1 px counts as not at the top.
        return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
    }

    @Override
    boolean isContentAtBottom() {
        if (mAdapterView == null) {
            return false;
        }
        int count = mAdapterView.getChildCount();
        // With no children, count - 1 is -1, getChildAt returns null, and the view counts as at
        // the bottom.
        View last = mAdapterView.getChildAt(count - 1);
        // At the bottom when the last adapter item is visible and its bottom lies within the
        // height minus the bottom padding.
        return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
    }

    @Override
    void onPullDownRefresh() {
        if (mLastUpdated != null) {
            // onTouchEvent has already set the refreshing text, so the time goes on a new line
            // below it. The next pull's move event replaces the whole text.
            mHeaderView.append("\n" + mLastUpdated);
        }
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else {
            completeRefresh();
        }
    }

    @Override
    void onPullUpRefresh() {
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        } else {
            completeRefresh();
        }
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
