/*
 * Shows two tabs of the current user's activities, attended and managed, each fetched from the
 * server one page at a time. Selecting a tab resets that tab's list, adapter and paging state,
 * then requests page one. Scrolling to the end of a list while it is idle asks for the next page
 * until the total page count is reached. Replies come back through handleMessage, which routes
 * them by request code to a handler that appends rows, builds the adapter on first data, or shows
 * the empty-state layout. Both tabs share one set of paging fields, so paging state belongs to the
 * tab selected last.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MyActivityEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.ActiveDetailOperatorActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.mineactivity.adapter.MineAttendActivityAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Description: 我的活动页面
 *
 */
public class MineActivity extends SubFragmentActivity implements IActivityHandleMessage, TabIndicatorView.OnIndicateChangeListener{
	/** 我参与的活动*/
	public static final int ME_ATTEND_ACTIVITY = 1;
	/** 我管理的活动*/
	public static final int ME_MANAGE_ACTIVITY = 2;
	
	/**我参与的活动*/
	private LinearLayout mMeAttendActivityTab;
	/**我管理的活动*/
	private LinearLayout mMeManageActivityTab;
	/** 多标签页 */
	private ViewPagerIndicatorView mViewPagerIndicatorView;
	
	/** 我参与的活动ListView */
	private ListView mAttendActivityLv;
	/** 我参与的活动适配器*/
	private MineAttendActivityAdapter mAttendActivityAdapter;
	/** 我参与的活动数据源*/
	private List<PaginateDataListEntity> mAttendActivityList;
	/** 我参与的活动无数据*/
	private LinearLayout mAttendActivityNoDataLl;
	
	/** 我管理的活动ListView */
	private ListView mManageActivityLv;
	/** 我管理的活动适配器*/
	private MineAttendActivityAdapter mManageActivityAdapter;
	/** 我管理的活动数据源*/
	private List<PaginateDataListEntity> mManageActivityList;
	/** 我管理的活动无数据*/
	private LinearLayout mManageActivityNoDataLl;
	
	
	/** 当前页数 */
	private int mPageNo = 1;
	/** 最后一个可见条目的位置*/
	private int mLastItem;
    /** 每页显示数量 */
	private int mPageSize = 10;
	/** 总页数 */
	private int mTotalPageNum;
	/** 总数量 */
	private int mTotalItemCount;
	
	/**
	 * Starts at -1 so the first onTabChanged call is never taken as a repeat of the current tab
	 * and always triggers a load.
	 */
	int mCurrentTab = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle(getString(R.string.mine_activity));
		mMeAttendActivityTab = (LinearLayout) getLayoutInflater().inflate(R.layout.me_attend_activity, null);
		mMeManageActivityTab = (LinearLayout) getLayoutInflater().inflate(R.layout.me_manage_activity, null);
		mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.mine_activity_vp);
		 // LinkedHashMap keeps insertion order, so the attended tab becomes position 0 and the
		 // managed tab position 1, matching the branches in onTabChanged.
		 Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
		 titleViewMap.put(getString(R.string.me_attend_activity), mMeAttendActivityTab);
		 titleViewMap.put(getString(R.string.me_manage_activity), mMeManageActivityTab);
		 mViewPagerIndicatorView.setupLayout(titleViewMap);
		 mViewPagerIndicatorView.setIndicateChangeListener(this);
		 // The list views are assigned only in initView below, so they are still null at this
		 // point.
		 mViewPagerIndicatorView.onPageSelected(0);
		 
		 // Must run after the tab layouts are inflated above, because it looks its views up inside
		 // them.
		 initView();
		
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		// Views are found inside the separately inflated tab layouts, not through the activity's
		// own findViewById, because those layouts are not part of the content view until the pager
		// hosts them.
		mAttendActivityLv = (ListView) mMeAttendActivityTab.findViewById(R.id.me_attend_activity_lv);
		mAttendActivityNoDataLl = (LinearLayout) mMeAttendActivityTab.findViewById(R.id.attend_activity_no_data_ll);
		mManageActivityLv = (ListView) mMeManageActivityTab.findViewById(R.id.me_manage_activity_lv);
		mManageActivityNoDataLl = (LinearLayout) mMeManageActivityTab.findViewById(R.id.manage_activity_no_data_ll);
		
		//我参与的活动
		mAttendActivityLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// mLastItem equals the adapter count only when the last row is on screen; for
				// example, 10 rows with first visible 4 and 6 visible gives 10, so a next-page
				// load starts once scrolling stops.
				if (mLastItem == mAttendActivityAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mPageNo++;
					// With 3 total pages, scrolling at page 3 makes mPageNo 4, which exceeds the
					// total, so it is put back to 3 and only the toast shows.
					if (mPageNo > mTotalPageNum) {
						mPageNo--;
						Toast.makeText(MineActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
						return;
					}
					initDataMyAttend();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Records one past the last visible position for the idle check above; it shares
				// this field with the managed list.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
		
		//我管理的活动
		mManageActivityLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Same paging check as the attended list, using the same shared mPageNo and
				// mTotalPageNum.
				if (mLastItem == mManageActivityAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mPageNo++;
					if (mPageNo > mTotalPageNum) {
						mPageNo--;
						Toast.makeText(MineActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
						return;
					}
					initDataMyOrganization();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}
	
	
	/**
	 * 请求我参与的活动
	 */
	private void initDataMyAttend() {
		// The paging fields are added only when a user is logged in; otherwise the request is sent
		// with an empty parameter map.
		Map<String, String> params = new HashMap<String, String>();
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null) {
			params.put("userId", user.getUserId());
			params.put("pageNo", String.valueOf(mPageNo));
			params.put("pageSize", String.valueOf(mPageSize));
		}
		WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_MYATTEND_URI,
				Configs.VERSION_1, params,
				getActivityHandler(this), Vars.ACTIVITY_MYATTEND_REQUEST, MyActivityEntity.class);
		
		// The dialog is dismissed in handleMessage when the reply for this request arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	
	/**
	 * 请求我管理的活动
	 */
	private void initDataMyOrganization() {
		Map<String, String> params = new HashMap<String, String>();
		User user = UserManager.getInstance().getCurrentUser();
		if(user != null) {
			params.put("userId", user.getUserId());
			params.put("pageNo", String.valueOf(mPageNo));
			params.put("pageSize", String.valueOf(mPageSize));
		}
		WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_MYORGANIZATION_URI,
				Configs.VERSION_1, params,
				getActivityHandler(this), Vars.ACTIVITY_MYORGANIZATION_REQUEST, MyActivityEntity.class);
		
		LoadingProgressDialog.showLoadingProgressDialog(this);
	}
	
	/**
	 * 处理我参与的活动数据
	 */
	private void activityMyAttendHandle(Message msg) {
		// A non-zero arg2 marks a failed request, and obj then carries the message text; a failure
		// past page 1 undoes the page increment so the next scroll retries the same page.
		if (msg.arg2 != 0) {
			String m = (String) msg.obj;
			Toast.makeText(MineActivity.this, m, Toast.LENGTH_SHORT).show();
			if (mPageNo > 1) {
				mPageNo--;
			} else {
				mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
				mAttendActivityLv.setVisibility(View.GONE);
			}
		} else {
			try {
				MyActivityEntity entity = (MyActivityEntity) msg.obj;
			    // A null entity shows the empty state only on page 1; on later pages execution
			    // falls into the else branch.
			    if (entity == null && mPageNo == 1) {
			    	mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
			    	mAttendActivityLv.setVisibility(View.GONE);
				} else {
			    	//总页数
				   mTotalPageNum = entity.getTotalPages();
				   List<PaginateDataListEntity> list = entity.getPaginateData();
				   // Because && binds tighter than ||, this reads as "the page has rows, or an
				   // adapter already exists", so later pages keep the list visible even when a
				   // page comes back empty.
				   if (list != null && !list.isEmpty() || mAttendActivityAdapter != null) {
					  mAttendActivityNoDataLl.setVisibility(View.GONE);
					  mAttendActivityLv.setVisibility(View.VISIBLE);
					  // Rows are appended to the same list the adapter was given, so
					  // notifyDataSetChanged picks up the new rows without a new adapter.
					  mAttendActivityList.addAll(list);
					  if (mAttendActivityAdapter == null) {
						  // ME_ATTEND_ACTIVITY tells the shared adapter class which of the two
						  // lists it serves.
						  mAttendActivityAdapter = new MineAttendActivityAdapter(MineActivity.this, mAttendActivityList, ME_ATTEND_ACTIVITY);
						 mAttendActivityLv.setAdapter(mAttendActivityAdapter);
						 
						 mAttendActivityAdapter.setOnItemClickListener(new MineAttendActivityAdapter.OnItemClickListener() {
							
							@Override
							public void onItemClick(PaginateDataListEntity entity) {
								//点击列表,进入活动详情页面
								Intent intent = new Intent(MineActivity.this, StudentActivityDetailActivity.class);
								
								// These extra keys have to match the ones the detail screen reads,
								// and each value is copied from the tapped row.
								intent.putExtra("activityId", entity.getActivityId());
								intent.putExtra("taskId", entity.getTaskId());
								intent.putExtra("organizeMode", entity.getOrganizeMode());
								intent.putExtra("memberNum", entity.getMemberNum());
								intent.putExtra("maxMemberNum", entity.getMaxMemberNum());
								intent.putExtra("taskName", entity.getTaskName());
								intent.putExtra("startTime", entity.getStartTime());
								intent.putExtra("endTime", entity.getEndTime());
								intent.putExtra("imageUrl", entity.getImageUrl());
								intent.putExtra("isInterDay", entity.getIsInterDay());
								intent.putExtra("placeStartTime", entity.getPlaceStartTime());
								intent.putExtra("placeEndTime", entity.getPlaceEndTime());
								startActivity(intent);
						   }
							});
					  } else {
						// On later pages the adapter already exists, so it is only told that its
						// backing list has grown.
						mAttendActivityAdapter.notifyDataSetChanged();
					}
				
				} else {
					// Reached when the first reply has no rows and no adapter exists yet.
					mAttendActivityNoDataLl.setVisibility(View.VISIBLE);
			    	mAttendActivityLv.setVisibility(View.GONE);
				}
			}
				
		} catch (Exception e) {
				// Errors are only logged, and the views keep whatever state they had before this
				// reply.
				e.printStackTrace();
		}
	}
}
	
	/**
	 * 处理我管理的活动数据
	 */
	private void activityMyOrganizationHandle(Message msg) {
		if (msg.arg2 != 0) {
			String m = (String) msg.obj;
			Toast.makeText(MineActivity.this, m, Toast.LENGTH_SHORT).show();
			if (mPageNo > 1) {
				mPageNo--;
			} else {
				mManageActivityNoDataLl.setVisibility(View.VISIBLE);
				mManageActivityLv.setVisibility(View.GONE);
			}
		} else {
			try {
				MyActivityEntity entity = (MyActivityEntity) msg.obj;
			    if (entity == null && mPageNo == 1) {
			    	mManageActivityNoDataLl.setVisibility(View.VISIBLE);
			    	mManageActivityLv.setVisibility(View.GONE);
				} else {
			    	//总页数
				   mTotalPageNum = entity.getTotalPages();
				   List<PaginateDataListEntity> list = entity.getPaginateData();
				   if (list != null && !list.isEmpty() || mManageActivityAdapter != null) {
					  mManageActivityNoDataLl.setVisibility(View.GONE);
					  mManageActivityLv.setVisibility(View.VISIBLE);
					  mManageActivityList.addAll(list);
					  if (mManageActivityAdapter == null) {
						  // Same adapter class as the attended list, switched by
						  // ME_MANAGE_ACTIVITY, and backed by the managed list so appends show up
						  // on notify.
						  mManageActivityAdapter = new MineAttendActivityAdapter(MineActivity.this, mManageActivityList, ME_MANAGE_ACTIVITY);
						  mManageActivityAdapter.setOnItemClickListener(new MineAttendActivityAdapter.OnItemClickListener() {
							
							@Override
							public void onItemClick(PaginateDataListEntity entity) {
								// Managed activities open the operator detail screen, and unlike
								// the attended list no organizeMode extra is passed.
								Intent intent = new Intent(MineActivity.this, ActiveDetailOperatorActivity.class);
								intent.putExtra("activityId", entity.getActivityId());
								intent.putExtra("taskId", entity.getTaskId());
								intent.putExtra("taskName", entity.getTaskName());
								intent.putExtra("startTime", entity.getStartTime());
								intent.putExtra("endTime", entity.getEndTime());
								intent.putExtra("maxMemberNum", entity.getMaxMemberNum());
								intent.putExtra("memberNum", entity.getMemberNum());
								intent.putExtra("imageUrl", entity.getImageUrl());
								intent.putExtra("isInterDay", entity.getIsInterDay());
								intent.putExtra("placeStartTime", entity.getPlaceStartTime());
								intent.putExtra("placeEndTime", entity.getPlaceEndTime());
								startActivity(intent);
							}
						});
						 // The click listener is set before the adapter is attached, so rows are
						 // clickable from the first page on.
						 mManageActivityLv.setAdapter(mManageActivityAdapter);
					  } else {
						  mManageActivityAdapter.notifyDataSetChanged();
				}
			   } else {
				   mManageActivityNoDataLl.setVisibility(View.VISIBLE);
			       mManageActivityLv.setVisibility(View.GONE);
			   }
			  }
		   } catch (Exception e) {
			   e.printStackTrace();
		  }
		}
		
	}
	
	@Override
	public void onTabChanged(int position) {
		// Reselecting the current tab returns early and keeps the rows already loaded.
		if (mCurrentTab == position) {
			return;
		}
		mCurrentTab = position;
		if (position == 0) {
			// A fresh list and a null adapter make the next reply build a new adapter from page
			// one; the paging fields are reset because the other tab may have changed them.
			mAttendActivityList = new ArrayList<PaginateDataListEntity>();
			mAttendActivityAdapter = null;
			mPageNo = 1;
			mLastItem = 0;
			mTotalPageNum = 0;
			// 我参与的活动
			initDataMyAttend();
			
		} else if (position == 1) {
			mManageActivityList = new ArrayList<PaginateDataListEntity>();
			mManageActivityAdapter = null;
			mPageNo = 1;
			mLastItem = 0;
			mTotalPageNum = 0;
			//我管理的活动
			initDataMyOrganization();
		}
	}
	

	@Override
	public void handleMessage(Message msg, Activity activity) {
		// The loading dialog is closed before routing, so it goes away for both success and
		// failure replies.
		LoadingProgressDialog.cancelLoadingDialog();
		// arg1 holds the request code that was passed to sendAsyncPostRequest, which ties each
		// reply to its list.
		switch(msg.arg1) {
		//我参与的活动
		case Vars.ACTIVITY_MYATTEND_REQUEST:
			activityMyAttendHandle(msg);
			break;
		//我管理的活动
		case Vars.ACTIVITY_MYORGANIZATION_REQUEST:
			activityMyOrganizationHandle(msg);
			break;
		// Replies with any other request code are ignored.
		default:
			break;
		}
	}

}
