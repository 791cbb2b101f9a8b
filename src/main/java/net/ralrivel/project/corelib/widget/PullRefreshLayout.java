/*
 * Decides before its content does whether a vertical drag is a pull. A move past touch slop while
 * the subclass reports the content at its top becomes a pull-down; at its bottom, a pull-up. The
 * layout then takes the gesture, shows the header or footer hint, and starts a refresh when
 * released at mRefreshDistance or farther. While refreshing, new gestures are ignored until
 * completeRefresh is called. Subclasses must call attachHintViews once the content view is a
 * child.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下拉刷新的手势基类：内容到顶时下拉、到底时上拉，拉够距离松手即开始刷新，刷新中显示头/尾提示
 */
abstract class PullRefreshLayout extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    final TextView mHeaderView;
    final TextView mFooterView;
    /**
     * The system touch slop stops small finger jitter from starting a pull.
     */
    private final int mTouchSlop;
    /**
     * 50 dp converted to pixels. At density 2.0 this is 100 px, which gives a hint padding of 20
     * px.
     */
    private final int mRefreshDistance;
    /**
     * The Y position at ACTION_DOWN; every pull distance is measured from here.
     */
    private float mDownY;
    private int mPullState = PULL_NONE;
    /**
     * True from a release that triggers a refresh until completeRefresh; it blocks new pulls.
     */
    private boolean mRefreshing;

    PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (50 * getResources().getDisplayMetrics().density);
        // These must be created after mRefreshDistance is set, because createHintView uses it for
        // padding.
        mHeaderView = createHintView();
        mFooterView = createHintView();
    }

    private TextView createHintView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int padding = mRefreshDistance / 5;
        view.setPadding(0, padding, 0, padding);
        view.setVisibility(GONE);
        return view;
    }

    /**
     * 内容视图已是子视图后调用：头、尾提示加在两端，内容占满其余高度
     */
    void attachHintViews(View content) {
        // Inserts the header at index 0 and appends the footer last. Giving the content height 0
        // with weight 1 lets it fill whatever height the hints leave.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    abstract boolean isContentAtTop();

    abstract boolean isContentAtBottom();

    abstract void onPullDownRefresh();

    abstract void onPullUpRefresh();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        // A DOWN event only resets the state. It is never intercepted, so the child still sees the
        // start of every gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullState = PULL_NONE;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A positive dy means the finger moved down the screen.
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && isContentAtTop()) {
                mPullState = PULL_DOWN;
            } else if (dy < -mTouchSlop && isContentAtBottom()) {
                mPullState = PULL_UP;
            }
        }
        // Once this returns true, later events go to onTouchEvent and Android sends the child an
        // ACTION_CANCEL.
        return mPullState != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no pull is active, or a refresh is already running, the event gets default
        // handling.
        if (mPullState == PULL_NONE || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        // Compares the absolute distance from the down point. With a 100 px threshold, a 120 px
        // drag is ready and a 60 px drag is not.
        boolean ready = Math.abs(ev.getY() - mDownY) >= mRefreshDistance;
        TextView hint = mPullState == PULL_DOWN ? mHeaderView : mFooterView;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                hint.setVisibility(VISIBLE);
                hint.setText(ready ? "松开刷新" : (mPullState == PULL_DOWN ? "下拉刷新" : "上拉加载更多"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP after enough distance starts a refresh; a CANCEL always hides the
                // hint.
                if (ready && ev.getAction() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    hint.setText(mPullState == PULL_DOWN ? "正在刷新..." : "正在加载...");
                    if (mPullState == PULL_DOWN) {
                        onPullDownRefresh();
                    } else {
                        onPullUpRefresh();
                    }
                } else {
                    hint.setVisibility(GONE);
                }
                // Reset so the next gesture has to qualify again from its own ACTION_DOWN.
                mPullState = PULL_NONE;
                break;
        }
        return true;
    }

    /**
     * 结束刷新，隐藏头、尾提示
     */
    void completeRefresh() {
        // Hides both hints, whichever one was showing.
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }
}
