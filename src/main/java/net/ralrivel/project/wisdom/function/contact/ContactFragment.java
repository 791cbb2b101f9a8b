/*
 * Contacts tab screen: a fragment whose rows open contact-related activities such as search, own
 * team, study group, friends, new-friend requests, group chats, organisation and contact lookup.
 * The inflated view is cached in mRootView and reused on later onCreateView calls, and
 * onActivityCreated binds listeners to it, so onCreateView must run first. onResume refreshes
 * per-visit state: the unread request badge, the sync-contacts label from stored preferences, and
 * whether the organisation rows show for the current user's role. One touch listener, shared by
 * the scroll view and the rows, records where a press starts and hides or shows the search bar
 * after a vertical drag of more than 60 pixels.
 */
package net.ralrivel.project.wisdom.function.contact;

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
import net.ralrivel.project.wisdom.function.team.ActivityDepartment;
import net.ralrivel.project.wisdom.function.team.ActivityMyFriends;
import net.ralrivel.project.wisdom.function.team.ActivityStudyGroup;
import net.ralrivel.project.wisdom.function.team.ActivityTeamDetail;
import net.ralrivel.project.wisdom.function.team.ContactActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class ContactFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    protected AppContext appContext;
    private SharedPreferences syncContactsConfirmDialogSP;
    private View mRootView;
    //未读
    private TextView mTvUnreadLabel;
    //部门
    private TextView mTvSubOrgPart;
    /**
     * Shows the current tenant's organisation alias, set once in onActivityCreated.
     */
    private TextView mTvOrgSub;
    private UserManager mUserManager;

    private final String HAVE_SYNCHRONIZED_CONTACT = "have_synchronized_contact";
    // 判断是否同步过联系人

    private boolean mHaveSynchronizedContact;
    private SharedPreferences.Editor editor;
    /**
     * Read in onResume to decide the sync button text; assigned in onCreate, which runs before any
     * onResume.
     */
    protected PreferenceService preference;

    /**
     * 同步联系人
     **/
    private TextView mBtnSyncContact;

    //搜索的按钮
    private RelativeLayout mLayoutSearch;

    //班组的按钮
    private RelativeLayout mLayoutMyDept;

    //部门
    private LinearLayout mLayoutMyDeptLin;

    /**
     * 学习圈
     **/
    private RelativeLayout mLayoutStudyGroup;
    /**
     * 新的朋友
     **/
    private RelativeLayout mLayoutNewFriend;
    /**
     * 找朋友
     **/
    private RelativeLayout mLayoutFriend;

    /**
     * 机构
     **/
    private RelativeLayout mLayoutDepartment;

    /**
     * 群聊
     **/
    private RelativeLayout mLayoutGroupChat;
    /**
     * 找联系人
     **/
    private RelativeLayout mlayoutContact;

    /**
     * Filled with the current user's organisation name on every resume.
     */
    private TextView mMyDept;
    /**
     * scroll滑动
     **/
    private ScrollView mContactSv;
    /**
     * 上一次y坐标
     **/
    private int mLastMotionY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(false);
        setControlVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("联系人");
        // Fetched here, not in onResume, because onResume needs preference to be set already and
        // onCreate always runs first.
        appContext = AppContext.getInstance();
        preference = appContext.getPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        // Reusing the cached view keeps the same widget instances across view recreation, so the
        // fields bound in onActivityCreated keep pointing at what is on screen.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(
                R.layout.fragment_team, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lookup goes through the cached mRootView, so repeated passes find the same
        // widgets.
        mLayoutSearch = (RelativeLayout) mRootView.findViewById(R.id.layout_search_rel);
        mLayoutSearch.setOnClickListener(this);
        mLayoutMyDept = (RelativeLayout) mRootView.findViewById(R.id.layout_my_dept);
        mLayoutMyDeptLin = (LinearLayout) mRootView.findViewById(R.id.layout_org);

        mLayoutMyDept.setOnClickListener(this);
        mLayoutStudyGroup = (RelativeLayout) mRootView.findViewById(R.id.layout_study_group);
        mLayoutStudyGroup.setOnClickListener(this);
        // Rows get both a click and a touch listener; onTouch returns false on its reachable
        // paths, so the click still fires after the swipe check.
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
        mLayoutNewFriend = (RelativeLayout) mRootView
                .findViewById(R.id.layout_new_friend);
        mLayoutNewFriend.setOnClickListener(this);
        mLayoutNewFriend.setOnTouchListener(this);
        mTvUnreadLabel = (TextView) mRootView
                .findViewById(R.id.tv_unread_lable);
        mContactSv = (ScrollView) mRootView.findViewById(R.id.contact_scrollview);
        // Listening on the scroll view as well lets drags that start between rows toggle the
        // search bar too.
        mContactSv.setOnTouchListener(this);
        mMyDept = (TextView) mRootView.findViewById(R.id.my_dept_txt);
        mUserManager = UserManager.getInstance();
        mTvOrgSub = (TextView) mRootView.findViewById(R.id.tv_org_sub);
        mTvOrgSub.setText(TenantManager.getInstance().getCurrentTenant().getOrgAlias());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume so the badge reflects requests handled on other screens.
        updateUnreadAddressLable();
        String spPrefixSize = "syncContactsConfirmDialog_size";
        // A missing or empty value under syncContactsConfirmDialog_size shows the un-synced text;
        // any stored value blanks the button text.
        if (StringUtil.isEmpty(preference.getString(spPrefixSize, ""))) {
            mBtnSyncContact.setText(getString(R.string.un_sync_contact));
        } else {
            mBtnSyncContact.setText("");
        }
        //老师端 学生端显示不同
        User user = UserManager.getInstance().getCurrentUser();
        // With no current user, the organisation rows and department text keep whatever state they
        // last had.
        if (user != null) {
            int RoleType = user.getRoleCode();
            // Students lose both the organisation section and the department row; every other role
            // code shows them.
            if (RoleType == RoleTypeEnum.Student.getValue()) { //学生
                mLayoutMyDeptLin.setVisibility(View.GONE);
                mLayoutDepartment.setVisibility(View.GONE);
            } else {
                mLayoutMyDeptLin.setVisibility(View.VISIBLE);
                mLayoutDepartment.setVisibility(View.VISIBLE);
            }
            //我的部门
            mMyDept.setText(user.getOrgaName());
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == mLayoutSearch.getId()) {
            Intent it = new Intent(getActivity(), SearchActivity.class);
            startActivity(it);
        } else if (v.getId() == mLayoutMyDept.getId()) {
            //点击跳转到教学班部
            Intent it = new Intent(getActivity(), ActivityTeamDetail.class);
            startActivity(it);

        } else if (v.getId() == mLayoutStudyGroup.getId()) {
            Intent it = new Intent(getActivity(), ActivityStudyGroup.class);
            startActivity(it);
        } else if (v.getId() == mlayoutContact.getId()) {
            //点击找联系人
            Intent intent = new Intent(getActivity(), ContactActivity.class);
            startActivity(intent);
        } else if (v.getId() == mLayoutFriend.getId()) {
            Intent it = new Intent(getActivity(), ActivityMyFriends.class);
            startActivity(it);
        } else if (v.getId() == mLayoutNewFriend.getId()) {
            // 进入申请与通知页面
            User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList()
                    .get("item_new_friends");
            if (user != null) {
                user.setUnreadMsgCount(0);
            }
            startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));

        } else if (v.getId() == mLayoutGroupChat.getId()) {
            startActivity(new Intent(getActivity(), GroupsActivity.class));

        } else if (v.getId() == R.id.layout_department) {
            //跳入新的Activity页面
            Intent intent = new Intent(getActivity(), ActivityDepartment.class);
            startActivity(intent);
        }
    }

    /**
     * 刷新申请与通知消息数
     */
    public void updateUnreadAddressLable() {
        // The count is read on the calling thread and only the widget update is posted to the UI
        // thread; getActivity() must be non-null, so the fragment has to be attached when this
        // runs.
        final int count = UserUtils.getUnreadAddressCountTotal();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero hides the badge with INVISIBLE rather than GONE, so it keeps its layout
                // space and the row does not shift.
                if (count > 0) {
                    mTvUnreadLabel.setText(String.valueOf(count));
                    mTvUnreadLabel.setVisibility(View.VISIBLE);
                } else {
                    mTvUnreadLabel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is screen-relative, so one stored start point works across all the views
                // sharing this listener, even while the scroll content moves under the finger.
                mLastMotionY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int up_y = (int) event.getRawY();
                // A negative delta means the finger moved up; for example a press at 800 and
                // release at 700 gives -100.
                int up_deltaY = up_y - mLastMotionY;
                if (up_deltaY < 0 && up_deltaY > -1) {
                    return true;
                }
                // The id list is exactly the set of views given this listener; -100 passes the -60
                // threshold here, so the search bar is hidden on an upward swipe.
                if (up_deltaY < -60 && (v.getId() == R.id.contact_scrollview ||
                        v.getId() == R.id.layout_study_group || v.getId() == R.id.layout_friend ||
                        v.getId() == R.id.layout_department || v.getId() == R.id.layout_group_chat ||
                        v.getId() == R.id.layout_contact || v.getId() == R.id.btn_sync_contact ||
                        v.getId() == R.id.layout_new_friend)) {
                    mLayoutSearch.setVisibility(View.GONE);
                    // Returning false leaves the event to the scroll view and to click handling.
                    return false;
                }
                if (up_y > 0 && up_y < 1) {
                    return true;
                }
                // Mirror of the upward case: a press at 800 and release at 900 gives +100, above
                // 60, so the search bar comes back.
                if (up_deltaY > 60 && (v.getId() == R.id.contact_scrollview ||
                        v.getId() == R.id.layout_study_group || v.getId() == R.id.layout_friend ||
                        v.getId() == R.id.layout_department || v.getId() == R.id.layout_group_chat ||
                        v.getId() == R.id.layout_contact || v.getId() == R.id.btn_sync_contact ||
                        v.getId() == R.id.layout_new_friend)) {
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    return false;
                }
                // A release within 60 pixels of the start leaves the bar as it is and becomes the
                // new reference point.
                mLastMotionY = up_y;
                return false;
            default:
                break;
        }
        return false;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
