/*
 * Base list adapter for BaseEntity items that can fetch its own data by reflection. loadData calls
 * a static service method named by mIORequest, passing the shared query map plus a pullState and
 * an edge targetCode. The returned list is merged into mEntityList by replacing it, putting it in
 * front or adding it at the end, and then both the per-call callback and the constructor callback
 * are told the result. PullToRefreshProxyView passes itself in through setView, and
 * notifyDataSetChanged needs that view to switch between the no-data and normal states. Subclasses
 * supply getView and onLoadDataComplete.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.corelib.network.http.ServiceCallback;

/**
 * 下拉刷新 基础适配器
 *
 * @param <T>
 */
public abstract class PullToRefreshBaseAdapter<T extends BaseEntity> extends
		BaseAdapter {
	/** 设备上下文 */
	protected Context mContext;
	/** 数据列表 */
	protected List<T> mEntityList;
	/** 调用服务接口名称 */
	private String mIORequest;
	/** 查询条件 Key: 参数名 value:对应的值 */
	private Map<String, String> mParameMap;
	/** 是否加载数据 */
	private boolean mIsLoadData;
	/** 回调函数 */
	private ServiceCallback mCallback;

	/**
	 * 用于自定义数据及数据加载
	 * 
	 * @param context
	 */
	public PullToRefreshBaseAdapter(Context context) {
		// This constructor creates no list, so setEntityList must supply one before getCount is
		// called.
		this.mContext = context;
		this.mIsLoadData = false;
	}

	/**
	 * 自动加载数据
	 * 
	 * @param context
	 */
	public PullToRefreshBaseAdapter(Context context, String IORequest,
			Map<String, String> parameMap, ServiceCallback callback) {
		this.mContext = context;
		this.mIORequest = IORequest;
		this.mParameMap = parameMap;
		this.mCallback = callback;
		this.mIsLoadData = true;
		// The list starts empty so the first default load can fill it.
		this.mEntityList = new ArrayList<T>();
	}

	/**
	 * 加载数据
	 * 
	 * @param pullState
	 * @param callback
	 */
	void loadData(final int pullState, final ServiceCallback callback) {
		// When loading is off the call does nothing, and neither callback fires.
		if (mIsLoadData) {
			// mIORequest must have the form "Class.method". The class is looked up under
			// net.ralrivel.project.sns.service and the method must be a static method taking (Map,
			// ServiceCallback).
			String[] temp = mIORequest.split("[.]");
			// These lines run outside the try, so a request without a dot throws
			// ArrayIndexOutOfBoundsException to the caller instead of reaching the callbacks.
			String className = temp[0];
			String methodName = temp[1];
			// The caller's map is changed in place on every load. A targetCode from an earlier
			// pull stays in it for later default loads.
			mParameMap.put("pullState", String.valueOf(pullState));
			if (pullState == PullToRefreshProxyView.PULL_STATE_UP) {
				// An up pull sends the first item's targetCode and a down pull sends the last
				// one's. Both need a non-empty list, or get throws outside the try.
				mParameMap.put("targetCode", mEntityList.get(0).getTargetCode());
			} else if (pullState == PullToRefreshProxyView.PULL_STATE_DOWN) {
				mParameMap.put("targetCode", mEntityList
						.get(mEntityList.size() - 1).getTargetCode());
			}
			try {
				Class<?> c = Class
						.forName("net.ralrivel.project.sns.service." + className);
				Method m = c.getMethod(methodName, Map.class,
						ServiceCallback.class);

				// For a static method, Method.invoke ignores the receiver, so passing the Class
				// object works.
				m.invoke(c, mParameMap, new ServiceCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String request,
							Map<String, String> parames, Object... obj) {

						// The service must pass the result list as the first extra argument; this
						// cast is unchecked.
						List<T> list = (List<T>) obj[0];

						// The merge and the subclass hook run before either callback, so callbacks
						// see the updated list.
						refreshList(pullState, list);
						onLoadDataComplete(mEntityList, list);
						if (callback != null) {
							callback.onSuccess(request, parames, obj);
						}

						if (mCallback != null) {
							mCallback.onSuccess(request, parames, obj);
						}
					}

					@Override
					public void onFailure(String request, String errorMessage) {
						if (callback != null) {
							callback.onFailure(request, errorMessage);
						}

						if (mCallback != null) {
							mCallback.onFailure(request, errorMessage);
						}
					}
				});

			} catch (Exception e) {
				// A missing class or method, or an exception thrown by the service, reaches both
				// callbacks as a failure carrying the exception text. The rethrow below is caught
				// at once, so nothing leaves this method.
				e.printStackTrace();
				if (callback != null) {
					callback.onFailure(mIORequest, e.toString());
				}
				if (mCallback != null) {
					mCallback.onFailure(mIORequest, e.toString());
				}
				try {
					throw e;
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * 数据加载完成后执行
	 * 
	 * @param oldList
	 *            原始列表
	 * @param newList
	 *            新列表
	 */
	public abstract void onLoadDataComplete(Object oldList, Object newList);

	/**
	 * 更新界面显示列表
	 * 
	 * @param pullState
	 *            拉动状态
	 * @param newList
	 *            新列表
	 */
	private void refreshList(int pullState, List<T> newList) {
		// A null or empty result leaves the list as it is. Starting from [a,b]: an up pull
		// returning [x] gives [x,a,b], a down pull returning [y] gives [a,b,y], and a default load
		// returning [z] gives [z].
		if (newList != null && newList.size() > 0) {
			if (pullState == PullToRefreshProxyView.PULL_STATE_DEFAULT) {
				mEntityList.clear();
				mEntityList.addAll(newList);
			} else if (pullState == PullToRefreshProxyView.PULL_STATE_UP) {
				mEntityList.addAll(0, newList);
			} else if (pullState == PullToRefreshProxyView.PULL_STATE_DOWN) {
				mEntityList.addAll(newList);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

		// The state follows the whole list, not the last result, and setView must have run first.
		if (getCount() == 0) {
			mPullToRefreshProxyView
					.setState(PullToRefreshProxyView.QUERY_STATE_NODATA);
		} else {
			mPullToRefreshProxyView
					.setState(PullToRefreshProxyView.QUERY_STATE_NORMAL);
		}
	}

	@Override
	public int getCount() {
		return mEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each item's id is simply its position.
		return position;
	}

	public List<T> getEntityList() {
		return mEntityList;
	}

	public void setEntityList(List<T> entityList) {
		this.mEntityList = entityList;
	}

	@Override
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public String getIORequest() {
		return mIORequest;
	}

	public void setmIORequest(String mIORequest) {
		this.mIORequest = mIORequest;
	}

	public Map<String, String> getParameMap() {
		return mParameMap;
	}

	public void setmParameMap(Map<String, String> mParameMap) {
		this.mParameMap = mParameMap;
	}

	public boolean isLoadData() {
		return mIsLoadData;
	}

	public void setLoadData(boolean isLoadData) {
		this.mIsLoadData = isLoadData;
	}

	/**
	 * Like getEntityList, this returns the live list, not a copy.
	 */
	public List<T> getData() {
		return mEntityList;
	}

	private PullToRefreshProxyView mPullToRefreshProxyView;

	/**
	 * 设置 PullToRefreshProxyView
	 * 
	 * @param view
	 */
	void setView(PullToRefreshProxyView view) {
		// setView is called from PullToRefreshProxyView.setAdapter.
		this.mPullToRefreshProxyView = view;
	}

}
