/*
 * A RecyclerView that asks for more data when scrolling stops at the bottom. onScrollStateChanged
 * checks its guards, sets mLoading and calls onLoadMore. The caller must clear mLoading through
 * loadMoreComplete or setNoMore before another request can fire.
 */
package net.ralrivel.project.corelib.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 上拉加载更多的RecyclerView：滚动停止在最后一条且未在加载、未到底时回调onLoadMore
 */
public class XRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoading;
    private boolean mNoMore;
    private int mLoadingMoreProgressStyle;
    private OnLoadMoreListener mOnLoadMoreListener;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.mLoadingMoreEnabled = enabled;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.mLoadingMoreProgressStyle = style;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * 是否已没有更多数据；同时结束加载状态
     */
    public void setNoMore(boolean noMore) {
        this.mNoMore = noMore;
        this.mLoading = false;
    }

    public void loadMoreComplete() {
        this.mLoading = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only on reaching idle with a listener set, load-more enabled, no request in flight
        // and more data still expected.
        if (state != SCROLL_STATE_IDLE || mOnLoadMoreListener == null || !mLoadingMoreEnabled || mLoading || mNoMore) {
            return;
        }
        Adapter adapter = getAdapter();
        // canScrollVertically(1) false means nothing is left below; an empty adapter never
        // triggers a load.
        if (adapter != null && adapter.getItemCount() > 0 && !canScrollVertically(1)) {
            // Set before the callback, so another idle event during loading does nothing.
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
