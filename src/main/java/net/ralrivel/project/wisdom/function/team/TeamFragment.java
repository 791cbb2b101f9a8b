/*
 * Builds the contacts home screen and routes each entry row to its own activity. Setup follows the
 * fragment lifecycle. onCreate sets up the header and fetches the preference store. onCreateView
 * inflates the root once and then returns that cached view. onActivityCreated finds the rows and
 * makes this fragment their click and touch listener. onResume then hides entries from students,
 * refreshes the friend-request badge, and sets the sync label from a stored preference. onClick
 * dispatches on the view id. onTouch measures the vertical drag between press and release on the
 * scroll view and rows, hiding the search bar on an upward swipe and showing it on a downward one.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.chat.NewFriendsMsgActivity;
import net.ralrivel.project.wisdom.function.common.SearchActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 联系人主界面
 * 
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Cached across view recreation; later onCreateView calls return this same instance, so
	 * onActivityCreated always looks up widgets in this one tree.
	 */
	private View mRootView;
	private RelativeLayout mLayoutSearch;
	private RelativeLayout mLayoutMyDept;
	private LinearLayout mLayoutMyDeptLin;
	private RelativeLayout mLayoutStudyGroup;
	private RelativeLayout mLayoutFriend;
	private RelativeLayout mlayoutContact;
	private RelativeLayout mLayoutDepartment;
	private RelativeLayout mLayoutGroupChat;
	private TextView mMyDept, mTvSubOrgPart;
	private UserManager mUserManager;
	private TextView mBtnSyncContact;
	private ScrollView mContactSv;
	/** 新的朋友*/
	private RelativeLayout mLayoutNewFriend;
	/** 未读消息*/
	private TextView mTvUnreadLabel;
	protected AppContext appContext;
	/** 是否已经同步通讯录*/ 
	private boolean mHaveSynchronizedContact;
	private SharedPreferences.Editor editor;
	/** 用户设置*/
	protected PreferenceService preference;
	private SharedPreferences syncContactsConfirmDialogSP;
	/** view被点击时纵坐标*/
	private int mLastMotionY;
	private final String HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    initLayout(false);
	    setControlVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
	    setHeaderTitle("联系人");
	    appContext = AppContext.getInstance();
	    // Fetched in onCreate so that onResume can read the sync flag from it.
	    preference = appContext.getPreference();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is produced.
		if (container == null) {
			return null;
		}
		if (mRootView != null) {
			return mRootView;
		} else {
			mRootView = inflater.inflate(
					R.layout.fragment_team, container, false);
			return mRootView;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLayoutSearch = (RelativeLayout) mRootView.findViewById(R.id.layout_search_rel);
		mLayoutSearch.setOnClickListener(this);

		mLayoutMyDept = (RelativeLayout) mRootView.findViewById(R.id.layout_my_dept);
		mLayoutMyDeptLin = (LinearLayout) mRootView.findViewById(R.id.layout_org);
		mLayoutMyDept.setOnClickListener(this);

		mLayoutStudyGroup = (RelativeLayout) mRootView.findViewById(R.id.layout_study_group);
		mLayoutStudyGroup.setOnClickListener(this);
		// Rows get both listeners; since onTouch returns false after a swipe, the row still
		// receives the event, so click handling is not blocked.
		mLayoutStudyGroup.setOnTouchListener(this);
		
		mLayoutFriend = (RelativeLayout) mRootView.findViewById(R.id.layout_friend);
		mLayoutFriend.setOnClickListener(this);  
		mLayoutFriend.setOnTouchListener(this);

		mLayoutDepartment = (RelativeLayout) mRootView.findViewById(R.id.layout_department);
		mLayoutDepartment.setOnClickListener(this);
		mLayoutDepartment.setOnTouchListener(this);
		
		mLayoutGroupChat = (RelativeLayout) mRootView.findViewById(R.id.layout_group_chat);
		mLayoutGroupChat.setOnClickListener(this);
		mLayoutGroupChat.setOnTouchListener(this);
		
		mlayoutContact = (RelativeLayout) mRootView.findViewById(R.id.layout_contact);
		mlayoutContact.setOnClickListener(this);
		mlayoutContact.setOnTouchListener(this);
		
		mBtnSyncContact = (TextView) mRootView.findViewById(R.id.btn_sync_contact);
		mBtnSyncContact.setOnClickListener(this);
		mBtnSyncContact.setOnClickListener(this);
		
		mLayoutNewFriend = (RelativeLayout) mRootView.findViewById(R.id.layout_new_friend);  
        mLayoutNewFriend.setOnClickListener(this);
        mLayoutNewFriend.setOnTouchListener(this);
        mTvUnreadLabel = (TextView) mRootView.findViewById(R.id.tv_unread_lable);
        mContactSv  = (ScrollView) mRootView.findViewById(R.id.contact_scrollview);
        // The scroll view itself also reports touches, so swipes over space between rows move the
        // search bar too.
        mContactSv.setOnTouchListener(this);
        mMyDept = (TextView) mRootView.findViewById(R.id.my_dept_txt);
        mUserManager = UserManager.getInstance();
        // The organisation name is set once here and is not refreshed on resume.
        mMyDept.setText(mUserManager.getCurrentUser().getOrgaName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//学生不能查看我的同学
		int RoleType = UserManager.getInstance().getCurrentUser().getRoleCode();
		// Students lose the organisation block and the department row.
		if(RoleType == RoleTypeEnum.Student.getValue()){
			mLayoutMyDeptLin.setVisibility(View.GONE);
			mLayoutDepartment.setVisibility(View.GONE);
		}
		updateUnreadAddressLable();
		String srpPrefix = "syncContactsConfirmDialog_";
		String spPrefixSize = srpPrefix+"size";
		// An empty or absent value under "syncContactsConfirmDialog_size" shows the not-synced
		// label; any stored value clears the text.
		if(StringUtil.isEmpty(preference.getString(spPrefixSize, ""))){
			mBtnSyncContact.setText("未同步");
		}else{
			mBtnSyncContact.setText("");
		}
	}

	@Override
	public void onClick(View v) {
			// The branches are checked in order and the first matching id wins; each opens a
			// separate activity with no extras.
			if(v.getId() == mLayoutSearch.getId()){
				Intent it = new Intent(getActivity(), SearchActivity.class);
				startActivity(it);
			} else if(v.getId() == mLayoutMyDept.getId()){
				Intent it = new Intent(getActivity(), ActivityTeamDetail.class);
				startActivity(it);
			} else if(v.getId() == mLayoutStudyGroup.getId()){
				Intent it = new Intent(getActivity(), ActivityStudyGroup.class);
				startActivity(it);
			} else if (v.getId() == mlayoutContact.getId()) {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
	        } else if (v.getId() == mLayoutFriend.getId()) {
	            //我的好友
                Intent it = new Intent(getActivity(), ActivityMyFriends.class);
                startActivity(it);
	        } else if (v.getId() == mLayoutNewFriend.getId()) {
	            //进入申请与通知页面
	        	User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
                    if (user != null) {
                        user.setUnreadMsgCount(0);
                    }
                startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
	        }else if (v.getId() == mLayoutGroupChat.getId()) {
	               startActivity(new Intent(getActivity(), GroupsActivity.class));
	        }else if (v.getId() == R.id.layout_department) {
	               Intent intent = new Intent(getActivity(), ActivityDepartment.class);
	               startActivity(intent);
	        }
	}
	
    /** 
     * 更新好友请求消息未读数
     */
    public void updateUnreadAddressLable() {
    	// The count is taken on the calling thread and captured as final so that the UI-thread
    	// runnable can use it. This method runs from onResume, while the activity is attached.
    	final int count = UserUtils.getUnreadAddressCountTotal();
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (count > 0) {
					mTvUnreadLabel.setText(String.valueOf(count));
					mTvUnreadLabel.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the badge's space, so the row layout does
					// not shift when the count drops to zero.
					mTvUnreadLabel.setVisibility(View.INVISIBLE);
				}
			}
		});
    } 

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录按下时候的坐标
				// 切记不可用 mLastMotionY = (int) event.getY(); 得到的是view里面的坐标
				mLastMotionY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:            
				break;
			case MotionEvent.ACTION_UP:
				int up_y = (int) event.getRawY();
				// A negative delta is an upward swipe. For example, a press at raw Y 800 and a
				// release at 700 give -100, which is below -60 and hides the search bar. A release
				// at 900 gives +100, which is above 60 and shows it. Anything from -60 to 60
				// changes nothing.
				int up_deltaY = up_y - mLastMotionY;
				if(up_deltaY < 0 && up_deltaY > -1){// 没有发生滑动
					return true;
				}
				if (up_deltaY < -60) {
					if(v.getId() == R.id.contact_scrollview ||
							v.getId() == R.id.layout_study_group || 
								v.getId() == R.id.layout_friend || 
									v.getId() == R.id.layout_department || 
										v.getId() == R.id.layout_group_chat || 
											v.getId() == R.id.layout_contact ||
												v.getId() == R.id.btn_sync_contact ||
													v.getId() == R.id.layout_new_friend){
						mLayoutSearch.setVisibility(View.GONE);
						// Returning false after toggling lets the touched view finish its own
						// handling of the release.
						return false;
					}
				}
				if(up_y > 0 && up_y < 1){
					return true;
				}
				if (up_deltaY > 60) {
					if(v.getId() == R.id.contact_scrollview ||
							v.getId() == R.id.layout_study_group  || 
								v.getId() == R.id.layout_friend || 
									v.getId() == R.id.layout_department || 
										v.getId() == R.id.layout_group_chat ||
											v.getId() == R.id.layout_contact ||
												v.getId() == R.id.btn_sync_contact ||
													v.getId() == R.id.layout_new_friend){
						mLayoutSearch.setVisibility(View.VISIBLE);
						return false;
					}
				}
				// Reached only when neither threshold fired, so the release point becomes the new
				// baseline.
				mLastMotionY = (int) event.getRawY();
				break;
			default:
				break;
		}
		return false;
	}
}
