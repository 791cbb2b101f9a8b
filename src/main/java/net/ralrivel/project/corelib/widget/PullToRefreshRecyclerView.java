/*
 * Adds pull-to-refresh to a RecyclerView declared in XML. After inflation, the first RecyclerView
 * child becomes the content and the hint views are attached around it. Top and bottom are tested
 * with canScrollVertically. Each refresh hook forwards to its listener, which must later call
 * onRefreshComplete. With no listener, the refresh ends immediately.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 包裹布局中RecyclerView子视图的上下拉刷新控件
 */
public class PullToRefreshRecyclerView extends PullRefreshLayout {

    private RecyclerView mRecyclerView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first RecyclerView child is used. If none is found, both position checks return
        // false and no pull can start. setAdapter requires that a RecyclerView child was found.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) child;
                // attachHintViews inserts a child at index 0, shifting the indices. The loop
                // breaks right away, so the shift does not affect it.
                attachHintViews(child);
                break;
            }
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.mOnFooterRefreshListener = listener;
    }

    /**
     * 刷新/加载完成
     */
    public void onRefreshComplete() {
        completeRefresh();
    }

    @Override
    boolean isContentAtTop() {
        // If the list cannot scroll up any further, its content is at the top.
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    boolean isContentAtBottom() {
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(1);
    }

    @Override
    void onPullDownRefresh() {
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else {
            // Ending at once keeps the layout from staying stuck in the refreshing state when no
            // one is listening.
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
        void onHeaderRefresh(PullToRefreshRecyclerView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshRecyclerView view);
    }
}
