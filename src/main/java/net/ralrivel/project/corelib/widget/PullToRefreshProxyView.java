/*
 * FrameLayout that shows one of three layers: the list, a progress bar, or a message text. The
 * list is either an AdapterView inflated from layout_adapter_view, or that layout placed inside a
 * PullToRefreshView when use_pulltorefreshview is set. setAdapter takes a
 * PullToRefreshBaseAdapter; if that adapter loads its own data, the view shows the loading state
 * and calls loadData with itself as the callback. onSuccess and onFailure attach the adapter on
 * the first result, choose the state and end any header or footer refresh. Pulls record
 * PULL_STATE_UP or PULL_STATE_DOWN in mPullState, which steers how results are merged and which
 * completion runs, and finishing a refresh resets it to 0.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.R;
import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.corelib.network.http.ServiceCallback;

/**
 * 下拉刷新 基础代理 <code>PullToRefreshProxyView</code>包含两种布局模式.
 *
 */
public class PullToRefreshProxyView extends FrameLayout implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ServiceCallback {

	/** 无加载状态 */
	public static final int PULL_STATE_DEFAULT = 0;
	/** 向上加载所有记录 */
	public static final int PULL_STATE_UP = 1;
	/** 向下加载所有记录 */
	public static final int PULL_STATE_DOWN = 2;
	/** 正常状态 */
	public final static int QUERY_STATE_NORMAL = 1;
	/** 加载状态 */
	public final static int QUERY_STATE_LOADING = 2;
	/** 空记录状态 */
	public final static int QUERY_STATE_NODATA = 3;
	/** 空状态 */
	public final static int EMPTY_STATE = 0;
	/** 设备上下文 */
	private Context mContext;
	/** pullToRefreshView布局ID */
	private int mAdapterViewLayoutId;
	/** 是否使用pullToRefreshView */
	private boolean mIsUsePullToRefreshView;
	/** PullToRefreshView控件 */
	private PullToRefreshView mPullToRefreshView;
	/** 包裹AdapterView 与布局文件中的AdapterView一致 */
	private AdapterView<?> mWrapAdapterView;
	/** 进度条 */
	private ProgressBar mPgbLoad;
	/** 提示 */
	private TextView mTvText;
	/** 适配器 */
	private PullToRefreshBaseAdapter mAdapter;
	/** 区分是否首次加载 */
	private boolean mIsFirstLoad;
	/** 加载状态 */
	private int mPullState = PULL_STATE_DEFAULT;
	/** 下拉刷新监听 */
	private OnPullToRefreshListener mOnPullToRefreshListener;

	/**
	 * This constructor leaves the layout id at 0, so only the progress bar and the text are added.
	 */
	public PullToRefreshProxyView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PullToRefreshProxyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefreshProxyView);

		// If this is 0, no list layout is inflated and setState for the normal or no-data state
		// will hit null views.
		mAdapterViewLayoutId = typedArray.getResourceId(
				R.styleable.PullToRefreshProxyView_layout_adapter_view, 0);
		// Without this attribute the plain AdapterView mode is used.
		mIsUsePullToRefreshView = typedArray.getBoolean(
				R.styleable.PullToRefreshProxyView_use_pulltorefreshview, false);
		initView();
	}

	/**
	 * 设置下拉刷新监听
	 * 
	 * @param onPullToRefreshListener
	 */
	public void setOnPullToRefreshListener(
			OnPullToRefreshListener onPullToRefreshListener) {
		mOnPullToRefreshListener = onPullToRefreshListener;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 加载AdapterView布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mAdapterViewLayoutId != 0) {
			if (mIsUsePullToRefreshView) {
				mPullToRefreshView = new PullToRefreshView(mContext);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				addView(mPullToRefreshView, lp);

				// The content is inflated into PullToRefreshView before initContentAdapterView
				// runs, so it exists when that method looks for it.
				inflater.inflate(mAdapterViewLayoutId, mPullToRefreshView);
				mPullToRefreshView.initContentAdapterView();

				mPullToRefreshView.setOnHeaderRefreshListener(this);
				mPullToRefreshView.setOnFooterRefreshListener(this);
			} else {
				inflater.inflate(mAdapterViewLayoutId, this);

				// The inflated layout must have an AdapterView as its root, which becomes the last
				// child added.
				mWrapAdapterView = (AdapterView<?>) this
						.getChildAt(getChildCount() - 1);
			}
		}
		// 加载进度条布局
		inflater.inflate(R.layout.pulltorefresh_progressbar, this);
		// Each layer is found as the last child right after it is inflated, so the order list,
		// progress bar, text must be kept.
		mPgbLoad = (ProgressBar) this.getChildAt(getChildCount() - 1);

		// 加载提示布局
		inflater.inflate(R.layout.pulltorefresh_textview, this);
		mTvText = (TextView) this.getChildAt(getChildCount() - 1);

		// 默认为加载状态
		setState(QUERY_STATE_LOADING);
	}

	/**
	 * 设置空记录文本
	 *
	 * @param text
	 */
	public void setDataEmptyText(CharSequence text) {
		mTvText.setText(text);
	}

	/**
	 * 设置空记录文本资源
	 *
	 * @param resid
	 * @see #setDataEmptyText(CharSequence)
	 */
	public void setDataEmptyTextResource(int resid) {
		mTvText.setText(resid);
	}

	/**
	 * 设置状态，是否为加载状态或者空记录状态
	 *
	 * @param state
	 */
	public void setState(int state) {
		// Each known state shows exactly one layer. Any other value, such as EMPTY_STATE, changes
		// nothing.
		switch (state) {
		case QUERY_STATE_NORMAL:
			if (mIsUsePullToRefreshView) {
				mPullToRefreshView.setVisibility(View.VISIBLE);
			} else {
				mWrapAdapterView.setVisibility(View.VISIBLE);
				mWrapAdapterView.getWidth();
			}
			mPgbLoad.setVisibility(View.GONE);
			mTvText.setVisibility(View.GONE);
			break;
		case QUERY_STATE_LOADING:
			if (mIsUsePullToRefreshView) {
				mPullToRefreshView.setVisibility(View.GONE);
			} else if (mWrapAdapterView != null) {
				mWrapAdapterView.setVisibility(View.GONE);
			}
			mPgbLoad.setVisibility(View.VISIBLE);
			mTvText.setVisibility(View.GONE);
			break;
		case QUERY_STATE_NODATA:
			if (mIsUsePullToRefreshView) {
				mPullToRefreshView.setVisibility(View.GONE);
			} else {
				mWrapAdapterView.setVisibility(View.GONE);
			}
			mPgbLoad.setVisibility(View.GONE);
			mTvText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉状态
	 *
	 * @return
	 */
	public int getPullState() {
		return mPullState;
	}

	/**
	 * 获取加入到PullToRefreshProxyView中的AdapterView控件 <p>
	 * 一般情况下建议返回ListView
	 *
	 * @return 加入到PullToRefreshProxyView中的AdapterView
	 */
	public AdapterView<?> getAdapterView() {
		// In pull mode this returns the PullToRefreshView's mAdapterView field. Callers cast the
		// result to AbsListView.
		return (mIsUsePullToRefreshView ? mPullToRefreshView.mAdapterView
				: mWrapAdapterView);
	}

	/**
	 * 设置自定义的PullToRefreshBaseAdapter, 并加载数据
	 *
	 * @param adapter
	 *            PullToRefreshBaseAdapter
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(PullToRefreshBaseAdapter adapter) {
		this.mAdapter = adapter;
		// mIsFirstLoad makes the first onSuccess attach the adapter instead of only notifying it.
		mIsFirstLoad = true;
		// When the adapter does not load data, it is attached at once. The loading state set by
		// initView then lasts until the adapter's notifyDataSetChanged switches it.
		if (adapter.isLoadData()) {
			setState(PullToRefreshProxyView.QUERY_STATE_LOADING);
			adapter.loadData(PullToRefreshProxyView.PULL_STATE_DEFAULT, this);
		} else {
			((AbsListView) getAdapterView()).setAdapter(mAdapter);
		}
		adapter.setView(this);
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 下拉刷新，向上加载数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The state is set before loadData so the adapter merges by it and onSuccess knows which
		// refresh to finish.
		mPullState = PULL_STATE_UP;
		mAdapter.loadData(mPullState, this);
	}

	/**
	 * 下拉刷新，向下加载数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullState = PULL_STATE_DOWN;
		mAdapter.loadData(mPullState, this);
	}

	/**
	 * 设置下拉刷新的提示文本
	 * 
	 * @param lastUpdated
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		// This, and the refresh-complete methods below, work only in pull mode; otherwise
		// mPullToRefreshView is null.
		mPullToRefreshView.setLastUpdated(lastUpdated);
	}

	/**
	 * 顶部刷新完成
	 */
	public void onHeaderRefreshComplete() {
		// 0 equals PULL_STATE_DEFAULT, so the next callback is handled as a plain load unless
		// another pull starts.
		mPullState = 0;
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * 顶部刷新完成，并提示刷新时间点
	 * 
	 * @param lastUpdated
	 *            提示文本
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mPullState = 0;
		mPullToRefreshView.onHeaderRefreshComplete(lastUpdated);
	}

	/**
	 * 底部刷新完成
	 */
	public void onFooterRefreshComplete() {
		mPullState = 0;
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onSuccess(String request, Map<String, String> parames,
			Object... obj) {

		@SuppressWarnings("unchecked")
		List<BaseEntity> list = (List<BaseEntity>) obj[0];
		if (mIsFirstLoad) {
			((AbsListView) getAdapterView()).setAdapter(mAdapter);
			mIsFirstLoad = false;
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// For a default load, the state depends on whether this result was empty. For pulls, the
		// adapter's notifyDataSetChanged has already set the state from the whole list.
		if (mPullState == PULL_STATE_DEFAULT) {
			if (list == null || list.size() == 0) {
				setState(PullToRefreshProxyView.QUERY_STATE_NODATA);
			} else {
				setState(PullToRefreshProxyView.QUERY_STATE_NORMAL);
			}
		} else {
			if (list == null || list.size() == 0) {
				Toast.makeText(mContext, "没有更多的记录", 1000).show();
			}
			// The listener is told about every pull that finishes, whether or not it returned
			// records.
			if (mOnPullToRefreshListener != null) {
				mOnPullToRefreshListener.onPullToRefresh(mPullState);
			}
			if (mPullState == PullToRefreshProxyView.PULL_STATE_UP) {
				onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
			} else if (mPullState == PullToRefreshProxyView.PULL_STATE_DOWN) {
				onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onFailure(String request, String errorMessage) {
		// The adapter is not attached here, so after a failed first load the list stays without it
		// until a later success, even though the normal state is shown.
		Toast.makeText(mContext, R.string.queryhttp_failure, Toast.LENGTH_LONG)
				.show();
		setState(PullToRefreshProxyView.QUERY_STATE_NORMAL);

		// The pull state is left unchanged for default loads. Pulls end the same way as on
		// success, minus the no-records message.
		if (mPullState != PULL_STATE_DEFAULT) {
			// 回调通知
			if (mOnPullToRefreshListener != null) {
				mOnPullToRefreshListener.onPullToRefresh(mPullState);
			}

			if (mPullState == PullToRefreshProxyView.PULL_STATE_UP) {
				onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
			} else if (mPullState == PullToRefreshProxyView.PULL_STATE_DOWN) {
				onFooterRefreshComplete();
			}
		}
	}

	/**
	 * 下拉刷新回调方法
	 */
	public interface OnPullToRefreshListener {

		/**
		 * 回调方法
		 * 
		 * @param pullState
		 *            下拉刷新状
		 */
		void onPullToRefresh(int pullState);
	}
}
