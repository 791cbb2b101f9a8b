/*
 * Lets the user pick notice receivers on three tabs (study groups, students, and colleagues
 * arranged in an org tree) and keeps the picks in the shared AppContext. The first time a tab is
 * shown it sends an asynchronous HTTP request. The handler turns each response into
 * NoticeChooseReceiverEntity rows, restores their checked state from the working lists and
 * recounts the total. Picks go into temp lists: the org tree is a shallow clone of the committed
 * tree, while teams and single users sit in the temp lists of ChooseReceiverResultEntity. The sure
 * button copies the temp lists into the committed ones; the back paths clear the temp data and put
 * back the tree snapshot taken in onCreate, including its checked states.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverOrgsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverStudentDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverTeamsEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailOrgListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverDetailTeamListAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 发通知选择接收人界面
 * 1.选学习组,2.选学生,3.选同事
 */
public class NoticeChooseReceiverActivity extends SubFragmentActivity implements View.OnClickListener, TabIndicatorView.OnIndicateChangeListener {

    // 选择接收人页面Tab切换控件
    private ViewPagerIndicatorView mViewPagerIndicatorView;
    // 选学习组TabView
    private ViewGroup mStudyGroupViewGroup;
    // 选学习组列表view
    private RecyclerView mStudyGroupRecyclerView;
    // 选学习组列表adapter
    private NoticeChooseReceiverDetailTeamListAdapter mTeamListAdapter;
    // 选学习组列表没有数据的提示
    private TextView mStudyGroupNoData;

    // 选学员TabView
    private ViewGroup mStudentViewGroup;
    // 选学员列表view
    private RecyclerView mStudentRecyclerView;
    // 选学员列表adapter
    private NoticeChooseReceiverDetailMemberListAdapter mStudentListAdapter;
    // 选学员界面根据所辖范围过滤view
    private RelativeLayout mRlayBLSSearch;
    // 选学员界面所辖范围Name
    private TextView mTvBLSName;
    // 选学员列表没有数据的提示
    private TextView mStudentNoData;
    // 选学员界面过滤搜索输入框
    private EditText mEtStudentSearch;
    // 选学员界面显示数据集
    List<NoticeChooseReceiverEntity> mStudentResultDataList;

    // 选同事TabView
    private ViewGroup mOrgViewGroup;
    // 选同事根据组织机构搜索输入框
    private EditText mEtOrgSearch;
    // 选同事记录view的scroll
    private ScrollView mSvOrg;
    // 选同事组织机构列表view
    private RecyclerView mOrgRecyclerView;
    // 选同事组织机构列表adapter
    private NoticeChooseReceiverDetailOrgListAdapter mOrgListAdapter;
    // 选同事中人员列表view
    private RecyclerView mOrgMembersRecyclerView;
    // 选同事中人员列表adapter
    private NoticeChooseReceiverDetailMemberListAdapter mMemberListAdapter;
    // 选同事中搜索人结果列表view
    private RecyclerView mOrgUsersRecyclerView;
    // 选同事中搜索人结果列表adapter
    private NoticeChooseReceiverDetailMemberListAdapter mOrgUserListAdapter;
    // 选同事列表没有数据的提示
    private TextView mOrgNoData;


    /**
     * Shows the running total from calculateCheckedTotalNum and opens the result screen when that
     * total is above zero; it is also passed to the org list adapter.
     */
    private Button mBtnSelectedNum;
    /**
     * Commits the temp picks through saveAndClearTempReceiver and hands the total back to the
     * calling screen.
     */
    private Button mBtnSure;

    // 接收人总数
    private int mTotalNum;
    // 根据条件搜索选学员界面列表的每页数量
    private int mPageSize = 10;
    // 根据条件搜索选学员界面列表的当前页数
    private int mPageNo = 1;
    /**
     * Total number of students reported by the last student response; mUserTotalPageNo is derived
     * from it.
     */
    private int mUserTotalCount = 0;
    /**
     * Page count, the ceiling of mUserTotalCount / mPageSize; paging on scroll stops once mPageNo
     * would pass it.
     */
    private int mUserTotalPageNo = 0;
    // 选同事界面顶级组织机构code
    private String mParentCode;
    /**
     * When true, the next student response replaces the adapter and its list instead of appending
     * a page. A keyboard search or a filter change sets it, and a non-empty response resets it.
     */
    private boolean mSearchStudent = false;
    private boolean mSearchOrgUser = false;
    /**
     * Tab whose data was last requested, or -1 for none. onTabChanged reloads only when the
     * reported tab differs, so a revisited tab keeps its list until onResume resets this.
     */
    private int mCurrentPosition = -1;
    /**
     * Comma-separated filter ids built by the filter dialog callback. Each is null until the
     * dialog is first confirmed and is sent only when not empty; the same holds for mLevelIds and
     * mSpecialtyIds.
     */
    private StringBuilder mBatchIds;
    private StringBuilder mLevelIds;
    private StringBuilder mSpecialtyIds;
    /**
     * Last text typed in either search box. Both text watchers write it, and onTabChanged copies
     * it into the box of the tab being shown, so a query carries across the student and colleague
     * tabs.
     */
    private String mSearchKey;
    // 打开时已确定的组织机构树和各项勾选状态：勾选改的是树中的同一批对象，返回时据此恢复
    private ArrayList<NoticeChooseReceiverEntity> mSavedTree = new ArrayList<>();
    /**
     * Parallel to mSavedTree by index: entry i holds the isChecked value that mSavedTree entry i
     * had when onCreate ran.
     */
    private ArrayList<Integer> mSavedChecks = new ArrayList<>();
    // 学习组、学员的临时列表只在打开时由已确定的数据填入
    private boolean mTempSeeded;

    /**
     * Builds the three tab pages, binds the buttons, takes the tree snapshot and seeds the temp
     * lists, all before any request is sent; the requests themselves start from onResume and
     * onTabChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_choose_receiver);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mTitle.setText("选择接收人");
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent; setupLayout receives them below as the tab pages.
        mStudyGroupViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.notice_choose_receiver_study_group, null);
        mStudentViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.notice_choose_receiver_student, null);
        mOrgViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.notice_choose_receiver_org, null);
        // LinkedHashMap keeps the titles in insertion order, which is the order in which
        // onTabChanged treats positions 0, 1 and 2.
        Map<String, View> titleViewMap = new LinkedHashMap<>();
        titleViewMap.put("选学习组", mStudyGroupViewGroup);
        titleViewMap.put("选学员", mStudentViewGroup);
        titleViewMap.put("选同事", mOrgViewGroup);
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.activity_notice_choose_receiver_viewPagerIndicatorView);
        mViewPagerIndicatorView.setupLayout(titleViewMap);
        // Tab switches are reported to this activity's onTabChanged.
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        mBtnSelectedNum = (Button) findViewById(R.id.activity_notice_choose_receiver_selected_num_btn);
        mBtnSelectedNum.setOnClickListener(this);
        mBtnSure = (Button) findViewById(R.id.activity_notice_choose_receiver_sure_btn);
        mBtnSure.setOnClickListener(this);
        // The current user's org code becomes the parent code of every top-level org and colleague
        // row, and the orgaCode sent with a colleague search.
        mParentCode = userManager.getCurrentUser().getOrgaCode();
        initStudyGroupView();
        initStudentView();
        initOrgView();
        // Snapshot of the committed tree and of each entry's check, taken ahead of the first
        // response. It has to come first: later clicks change isChecked on these same entity
        // objects, and addOrgReceiverToTreeList appends to the same committed list, so
        // restoreOrgTree can undo both only from this copy.
        if (appContext.getReceiveOrgTreeList() != null) {
            for (NoticeChooseReceiverEntity entity : appContext.getReceiveOrgTreeList()) {
                mSavedTree.add(entity);
                mSavedChecks.add(entity.getIsChecked());
            }
        }
        // Seeds the temp lists from the committed picks. As this call sets mTempSeeded, it is the
        // only one that copies the team and user lists, and it runs before any response so the
        // handlers can restore checked rows from those temp lists.
        addCheckedToTempList();
    }

    /**
     * Undoes this visit's checkbox changes by writing each saved isChecked back onto the same
     * entity object. It then makes the snapshot list the committed tree again, so rows that
     * addOrgReceiverToTreeList appended during the visit are dropped. An empty snapshot restores
     * null.
     */
    private void restoreOrgTree() {
        for (int i = 0; i < mSavedTree.size(); i++) {
            mSavedTree.get(i).setIsChecked(mSavedChecks.get(i));
        }
        appContext.setReceiveOrgTreeList(mSavedTree.isEmpty() ? null : mSavedTree);
    }

    /**
     * Resetting mCurrentPosition to -1 lifts the guard in onTabChanged, so the tab reported next,
     * here tab 0, fetches its data again whenever the activity comes back to the front. That
     * includes the return from the result screen when it closes without finishing this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCurrentPosition = -1;
        mViewPagerIndicatorView.onTabChanged(0);
    }

    /**
     * Binds the study group list and its empty-state text; rows arrive only through the handler.
     */
    private void initStudyGroupView() {
        mStudyGroupRecyclerView = (RecyclerView) mStudyGroupViewGroup.findViewById(R.id.notice_choose_receiver_study_group_rv);
        mStudyGroupRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mStudyGroupNoData = (TextView) mStudyGroupViewGroup.findViewById(R.id.notice_choose_receiver_study_group_no_data);
    }

    /**
     * Wires the student tab: keyboard search, the filter button, and paging on scroll.
     */
    private void initStudentView() {

        mEtStudentSearch = (EditText) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_search_et);
        mEtStudentSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard search restarts at page 1 and sets mSearchStudent, so the response
                // replaces the list rather than being appended.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPageNo = 1;
                    mSearchStudent = true;
                    initStudentData();
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        mEtStudentSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored for onTabChanged, which copies it into the other tab's search box.
                mSearchKey = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRlayBLSSearch = (RelativeLayout) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_bls_rlay);
        // A tap on the filter row is handled by the notice_choose_receiver_student_bls_rlay case
        // in onClick.
        mRlayBLSSearch.setOnClickListener(this);

        mTvBLSName = (TextView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_bls_name);

        mStudentRecyclerView = (RecyclerView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_users_rv);
        final AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(this);
        mStudentRecyclerView.setLayoutManager(layoutManager);
        // Paging: when scrolling stops with the last row visible, the next page is requested.
        mStudentRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                        // Moves to the next page first and steps back if that passes
                        // mUserTotalPageNo, so mPageNo never points beyond the last page. Example:
                        // with 23 students and mPageSize 10 there are 3 pages; pages 2 and 3 load,
                        // and another scroll to the end raises mPageNo to 4, sets it back to 3 and
                        // shows the toast.
                        mPageNo++;
                        if (mPageNo > mUserTotalPageNo) {
                            mPageNo--;
                            Toast.makeText(NoticeChooseReceiverActivity.this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
                        } else {
                            // mSearchStudent is false here, so once an adapter exists this page is
                            // appended to it.
                            initStudentData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mStudentNoData = (TextView) mStudentViewGroup.findViewById(R.id.notice_choose_receiver_student_no_data);
    }

    /**
     * Wires the colleague tab: a keyboard search and three lists inside one ScrollView (org rows,
     * member rows and search-result rows). The handlers show either the first two or only the
     * last.
     */
    private void initOrgView() {

        mEtOrgSearch = (EditText) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_search_et);
        mEtOrgSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // initOrgData sends the box's text as a search; with an empty box it loads the
                // initial org list instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchOrgUser = true;
                    initOrgData();
                    return true;
                }
                return false;
            }
        });
        mEtOrgSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shares mSearchKey with the student search box.
                mSearchKey = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSvOrg = (ScrollView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_sv);

        mOrgRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_orgs_rv);
        mOrgRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));

        mOrgMembersRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_members_rv);
        mOrgMembersRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        
        mOrgUsersRecyclerView = (RecyclerView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_users_rv);
        mOrgUsersRecyclerView.setLayoutManager(new AdapterHeightLinearLayoutManager(this));

        mOrgNoData = (TextView) mOrgViewGroup.findViewById(R.id.notice_choose_receiver_org_no_data);
    }

    /**
     * Requests the current user's study teams; no request goes out when there is no current user.
     * The literal 589847 is the request code matched by the handler's first case, so the two must
     * change together.
     */
    private void initStudyGroupData() {
        LoadingProgressDialog.showLoadingProgressDialog(NoticeChooseReceiverActivity.this);
        Map<String, String> params = new HashMap<>();
        User user = userManager.getCurrentUser();
        if (user != null) {
            params.put("userId", userManager.getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_MY_TEAM, Configs.VERSION_1, params, this.handler,
                    589847, NoticeReceiverDataEntity.class);
        }
    }

    /**
     * Requests page mPageNo of the students in the current user's scope, with mPageSize rows per
     * page. The optional params narrow the result: param1 carries the search text, and batchIds,
     * levelIds and specialtyIds carry the comma lists from the filter dialog. A null builder, or
     * one whose text fails StringUtil.isNotEmpty, is not sent. The response comes back to the
     * handler under Vars.USER_TUTORUSERS_REQUEST.
     */
    private void initStudentData() {
        LoadingProgressDialog.showLoadingProgressDialog(NoticeChooseReceiverActivity.this);
        Map<String, String> params = new HashMap<>();
        User user = userManager.getCurrentUser();
        if (user != null) {
            params.put("pageNo", String.valueOf(mPageNo));
            params.put("pageSize", String.valueOf(mPageSize));
            params.put("userId", userManager.getCurrentUser().getUserId());
            // TextUtils.isEmpty covers both a null and a zero-length Editable, so searchVal is
            // never null.
            String searchVal = TextUtils.isEmpty(mEtStudentSearch.getText()) ? "" : mEtStudentSearch.getText().toString();
            if (StringUtil.isNotEmpty(searchVal)) {
                params.put("param1", searchVal);
            }
            if (null != mBatchIds && StringUtil.isNotEmpty(mBatchIds.toString())) {
                params.put("batchIds", mBatchIds.toString());
            }
            if (null != mLevelIds && StringUtil.isNotEmpty(mLevelIds.toString())) {
                params.put("levelIds", mLevelIds.toString());
            }
            if (null != mSpecialtyIds && StringUtil.isNotEmpty(mSpecialtyIds.toString())) {
                params.put("specialtyIds", mSpecialtyIds.toString());
            }
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_TUTORUSERS_URI, Configs.VERSION_1, params, this.handler,
                    Vars.USER_TUTORUSERS_REQUEST, NoticeReceiverStudentDataEntity.class);
        }
    }

    /**
     * Picks the colleague request from the search box. With text, it searches the users under
     * mParentCode and gets back a bare list, parsed through a TypeToken. Without text, it loads
     * the initial orgs and users for the current user as one NoticeReceiverDataEntity. Both
     * requests use Configs.VERSION_2 but answer under different request codes, which tells the
     * handler which shape msg.obj has.
     */
    private void initOrgData() {
        LoadingProgressDialog.showLoadingProgressDialog(NoticeChooseReceiverActivity.this);
        Map<String, String> params = new HashMap<>();
        User user = userManager.getCurrentUser();
        final String searchVal = TextUtils.isEmpty(mEtOrgSearch.getText()) ? "" : mEtOrgSearch.getText().toString();
        if (StringUtil.isNotEmpty(searchVal)) {//调起查询接口
            params.put("orgaCode", mParentCode);
            params.put("param1", searchVal);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI, Configs.VERSION_2, params, this.handler,
                    Vars.NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST, new TypeToken<List<NoticeReceiverUsersEntity>>() {
                    });
        } else {//调取初始化接口
            // Only the initial load needs the current user; the search branch above sends no user
            // id.
            if (user != null) {
                params.put("userId", userManager.getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI, Configs.VERSION_2, params, this.handler,
                        Vars.NOTICE_CHOOSE_RECEIVER_REQUEST, NoticeReceiverDataEntity.class);
            }
        }
    }

    /**
     * 将接收人添加到接收人组织机构树形列表中去
     * @param entity
     */
    private void addOrgReceiverToTreeList(NoticeChooseReceiverEntity entity) {
        // Membership is decided through indexOf, so by NoticeChooseReceiverEntity.equals. A row
        // equal to one already in the tree is not added again: the first object stays in the tree,
        // and the new one only copies its checked state.
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> receivers = appContext.getReceiveOrgTreeList();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = null;
        // No committed tree yet, so a new list is started with this row and stored as the
        // committed tree below.
        if (receivers == null) {
            receivers = new ArrayList<>();
            receivers.add(entity);
        } else {
            int index = receivers.indexOf(entity);
            if (index == -1) {
                receivers.add(entity);
            } else {
                // Only a True state is carried over. The displayed row and the tree entry remain
                // separate objects, which is why checkOrgReceiverTree finds tree entries by org
                // code or id rather than by reference.
                if (receivers.get(index).getIsChecked() == BooleanEnum.True.getValue()) {
                    entity.setIsChecked(BooleanEnum.True.getValue());
                }
            }
        }
        // From here on the temp tree and the committed tree are the same list object. The
        // handler's later call to addCheckedToTempList puts a clone back in as the temp tree.
        appContext.setReceiveOrgTreeList(receivers);
        tempReceivers = receivers;
        appContext.setTempReceiveOrgTreeList(tempReceivers);
    }

    /**
     * 选同事中勾选选中的组织机构或个人
     * @param isChecked
     * @param result
     */
    private void checkOrgReceiverTree(boolean isChecked, final NoticeChooseReceiverEntity result) {
        // Applies one checkbox change to the temp tree, and does nothing while that tree is null
        // or empty. An org row is matched by org code and a user row by id, since the clicked row
        // may not be the object held in the tree. An org change spreads down through its subtree
        // and then up through its ancestors; a user change only goes up. Every branch ends with a
        // recount.
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            // The comparator calls compareTo on parentOrgCode, so every entry needs a non-null
            // parent code; the rows built in this class's handler all get mParentCode.
            Collections.sort(tempReceivers, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            if (result.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                if (isChecked) {
                    for (NoticeChooseReceiverEntity item : tempReceivers) {
                        if (result.getOrgCode().equals(item.getOrgCode())) {
                            item.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // Checking an org checks its whole loaded subtree; its parent then becomes
                    // checked only if none of the parent's children is left unchecked.
                    checkChildReceiverForChecked(result.getOrgCode());
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    appContext.setTempReceiveOrgTreeList(tempReceivers);
                    calculateCheckedTotalNum();
                } else {
                    for (NoticeChooseReceiverEntity item : tempReceivers) {
                        if (result.getOrgCode().equals(item.getOrgCode())) {
                            item.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    checkChildReceiverForUnChecked(result.getOrgCode());
                    // Unchecking clears the subtree and every ancestor up the chain, since a
                    // parent cannot stay fully checked with one child off.
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    appContext.setTempReceiveOrgTreeList(tempReceivers);
                    calculateCheckedTotalNum();
                }
            } else if (result.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                if (isChecked) {
                    for (NoticeChooseReceiverEntity item : tempReceivers) {
                        if (result.getId().equals(item.getId())) {
                            item.setIsChecked(BooleanEnum.True.getValue());
                        }
                    }
                    // A user has no subtree, so only the parent chain is re-evaluated.
                    checkParentOrgReceiverForChecked(result.getParentOrgCode());
                    appContext.setTempReceiveOrgTreeList(tempReceivers);
                    calculateCheckedTotalNum();
                } else {
                    for (NoticeChooseReceiverEntity item : tempReceivers) {
                        if (result.getId().equals(item.getId())) {
                            item.setIsChecked(BooleanEnum.False.getValue());
                        }
                    }
                    checkParentOrgReceiverForUnChecked(result.getParentOrgCode());
                    appContext.setTempReceiveOrgTreeList(tempReceivers);
                    calculateCheckedTotalNum();
                }
            }
        }
    }

    /**
     * 将全局正式选中的数据赋值给临时变量
     */
    private void addCheckedToTempList() {
        // Runs in onCreate and again after every response. Each run with a non-empty committed
        // tree re-clones it into the temp tree. The team and user lists are copied only on the
        // first run, because mTempSeeded is set at the end whatever happened, so later runs never
        // overwrite the team and user picks made during this visit.
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> receivers = appContext.getReceiveOrgTreeList();

        ArrayList<NoticeChooseReceiverEntity> tempReceivers = null;
        // With no committed tree, the temp tree is left untouched.
        if (receivers != null && !receivers.isEmpty()) {
            // Shallow clone: the temp list holds the same entity objects, so toggling isChecked on
            // a temp entry also changes the committed entry (leaving restores the saved checks).
            tempReceivers = (ArrayList<NoticeChooseReceiverEntity>) receivers.clone();
            appContext.setTempReceiveOrgTreeList(tempReceivers);
        }

        ChooseReceiverResultEntity receiverResultEntity = appContext.getChooseReceiverResult();
        if (receiverResultEntity != null && !mTempSeeded) {
            ArrayList<NoticeChooseReceiverEntity> teamList = receiverResultEntity.getReceiveTeamList();
            if (teamList != null && !teamList.isEmpty()) {
                // Also a shallow clone: the temp team list holds the same entities as the
                // committed one, but adding or removing entries changes only the clone.
                ArrayList<NoticeChooseReceiverEntity> tempTeamList = (ArrayList<NoticeChooseReceiverEntity>) teamList.clone();
                receiverResultEntity.setTempReceiveTeamList(tempTeamList);
            }

            ArrayList<NoticeChooseReceiverEntity> users = receiverResultEntity.getReceiveUserList();
            if (users != null && !users.isEmpty()) {
                ArrayList<NoticeChooseReceiverEntity> tempUsers = (ArrayList<NoticeChooseReceiverEntity>) users.clone();
                if (tempReceivers != null && !tempReceivers.isEmpty()) {
                    for (Iterator<NoticeChooseReceiverEntity> iterator = tempUsers.iterator(); iterator.hasNext(); ) {
                        NoticeChooseReceiverEntity checkedEntity = iterator.next();
                        // Users ticked in the org tree are dropped from the temp user list, so
                        // calculateCheckedTotalNum does not count them twice; an unticked entry
                        // (loaded when its org was opened) counts and sends nowhere, so it stays.
                        if (tempReceivers.contains(checkedEntity)
                                && tempReceivers.get(tempReceivers.indexOf(checkedEntity)).getIsChecked() != BooleanEnum.False.getValue()) {
                            // Iterator.remove drops the entry without the
                            // ConcurrentModificationException a direct list removal would cause
                            // inside this loop.
                            iterator.remove();
                        }
                    }
                }
                receiverResultEntity.setTempReceiveUserList(tempUsers);
            }
            // Stores the same holder back, now carrying the temp lists set on it above.
            appContext.setChooseReceiverResult(receiverResultEntity);
        }
        mTempSeeded = true;
    }

    /**
     * Walks up from orgCode: unchecks the org entry with that code, then repeats for that entry's
     * parent. The recursion ends at the first code that no entry carries as its orgCode. If
     * several entries share the code, the loop keeps the last one.
     */
    private void checkParentOrgReceiverForUnChecked(String orgCode) {
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            NoticeChooseReceiverEntity entity = null;
            for (NoticeChooseReceiverEntity item : tempReceivers) {
                if (orgCode.equals(item.getOrgCode())) {
                    entity = item;
                }
            }
            if (entity != null) {
                int index = -1;
                // entity was taken from this list, so indexOf finds the first entry equal to it,
                // which is the one whose flag is changed.
                if ((index = tempReceivers.indexOf(entity)) == -1) {
                    return;
                }
                tempReceivers.get(index).setIsChecked(BooleanEnum.False.getValue());
                checkParentOrgReceiverForUnChecked(entity.getParentOrgCode());
            }
            appContext.setTempReceiveOrgTreeList(tempReceivers);
        }
    }

    /**
     * Walks up from orgCode: the org entry with that code is checked only when none of the entries
     * whose parent is orgCode is unchecked, and then the same test runs for its parent. Example:
     * org X holds users u1 (checked) and u2 (unchecked). Checking u2 calls this with X's code; the
     * scan finds no unchecked child, so X is checked and X's parent is tried next. Had u1 been
     * unchecked, X would keep its state and the walk would stop.
     */
    private void checkParentOrgReceiverForChecked(String orgCode) {
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            boolean hasUnChecked = false;
            NoticeChooseReceiverEntity entity = null;
            for (NoticeChooseReceiverEntity item : tempReceivers) {
                // Only the exact False value counts as unchecked; any other value is treated as
                // checked, the same rule calculateCheckedTotalNum uses.
                if (item.getParentOrgCode().equals(orgCode) && item.getIsChecked() == BooleanEnum.False.getValue()) {
                    hasUnChecked = true;
                }
                if (orgCode.equals(item.getOrgCode())) {
                    entity = item;
                }
            }
            // The walk stops at the first level that still has an unchecked child; that level and
            // the levels above keep their state.
            if (!hasUnChecked) {
                if (entity != null) {
                    int index = -1;
                    if ((index = tempReceivers.indexOf(entity)) == -1) {
                        return;
                    }
                    tempReceivers.get(index).setIsChecked(BooleanEnum.True.getValue());
                    checkParentOrgReceiverForChecked(entity.getParentOrgCode());
                }
                appContext.setTempReceiveOrgTreeList(tempReceivers);
            }
        }
    }

    /**
     * Depth-first over the subtree under parentOrgCode: every direct child is unchecked, and each
     * child that is an org is expanded by its own org code, while users end the descent. The loop
     * changes only flags, never the list, so the nested loops of the recursion over the same list
     * are allowed.
     */
    private void checkChildReceiverForUnChecked(String parentOrgCode) {
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            for (NoticeChooseReceiverEntity item : tempReceivers) {
                if (parentOrgCode.equals(item.getParentOrgCode())) {
                    item.setIsChecked(BooleanEnum.False.getValue());
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                        checkChildReceiverForUnChecked(item.getOrgCode());
                    }
                }
            }
            appContext.setTempReceiveOrgTreeList(tempReceivers);
        }
    }

    /**
     * Mirror of checkChildReceiverForUnChecked that sets True. The recursion reaches only children
     * already loaded into the temp tree, so descendants that were never fetched stay out of it.
     */
    private void checkChildReceiverForChecked(String parentOrgCode) {
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            for (NoticeChooseReceiverEntity item : tempReceivers) {
                if (parentOrgCode.equals(item.getParentOrgCode())) {
                    item.setIsChecked(BooleanEnum.True.getValue());
                    if (item.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                        checkChildReceiverForChecked(item.getOrgCode());
                    }
                }
            }
            appContext.setTempReceiveOrgTreeList(tempReceivers);
        }
    }

    /**
     * 计算选择的接收人总数
     */
    private void calculateCheckedTotalNum() {
        // Recomputes mTotalNum from scratch from three sources: checked temp-tree entries not
        // covered by a checked parent, the userCount of every temp team and the userCount of every
        // temp user. Example: teams of 5 and 8 members plus 3 single students add 16 to whatever
        // the tree gives. The result is shown on mBtnSelectedNum through the
        // notice_choose_receiver_selected_num format string.
        mTotalNum = 0;
        AppContext appContext = AppContext.getInstance();
        // 选同事组织机构树中选中的人数
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            // Sorting by parent code groups siblings together; the skip check below looks up each
            // entry's parent org in the list.
            Collections.sort(tempReceivers, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity lhs, NoticeChooseReceiverEntity rhs) {
                    return lhs.getParentOrgCode().compareTo(rhs.getParentOrgCode());
                }
            });
            for (NoticeChooseReceiverEntity entry : tempReceivers) {
                // As in the parent walks, any value other than False counts as checked.
                if (entry.getIsChecked() != BooleanEnum.False.getValue()) {
                    // An entry whose parent org is checked is skipped, since that org's userCount
                    // already covers its descendants. Checked users outside it still add their
                    // own count.
                    if (!NoticeChooseReceiverOrgDetailActivity.isParentOrgChecked(tempReceivers, entry.getParentOrgCode())) {
                        mTotalNum += entry.getUserCount();
                    }
                }
            }
        }
        // 学习组总人数和单独选中人员的人数
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        if (chooseReceiverResultEntity != null) {
            ArrayList<NoticeChooseReceiverEntity> tempTeamList = chooseReceiverResultEntity.getTempReceiveTeamList();
            if (tempTeamList != null && !tempTeamList.isEmpty()) {
                for (NoticeChooseReceiverEntity entry : tempTeamList) {
                    mTotalNum += entry.getUserCount();
                }
            }
            ArrayList<NoticeChooseReceiverEntity> tempUsers = chooseReceiverResultEntity.getTempReceiveUserList();
            if (tempUsers != null && !tempUsers.isEmpty()) {
                for (NoticeChooseReceiverEntity entry : tempUsers) {
                    mTotalNum += entry.getUserCount();
                }
            }
        }
        mBtnSelectedNum.setText(String.format(getString(R.string.notice_choose_receiver_selected_num), mTotalNum));
    }

    /**
     * 重新组合结果列表
     * @param isChecked
     * @param result
     */
    private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity result) {
        // Handles a click on a study team or student row; Student and OrgUser entries go to the
        // user lists. A checked user is appended to the temp user list, while an unchecked one is
        // added to the invert list and removed from the temp list. A team is added to or removed
        // from the temp team list. Removal goes by equals, so an equal entity loaded again still
        // removes the stored one.
        AppContext appContext = AppContext.getInstance();
        ChooseReceiverResultEntity entity = appContext.getChooseReceiverResult();
        // Starts a result holder when none exists yet; each branch that changes it stores it in
        // AppContext.
        if (entity == null) {
            entity = new ChooseReceiverResultEntity();
        }
        if ((result.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) || (result.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue())) {
            ArrayList<NoticeChooseReceiverEntity> tempReceiverUser = entity.getTempReceiveUserList();
            ArrayList<NoticeChooseReceiverEntity> invertReceiver = entity.getReceiveInvertUserList();
            if (isChecked) {
                if (tempReceiverUser == null) {
                    tempReceiverUser = new ArrayList<>();
                }
                // Appended without a contains check; calculateCheckedTotalNum adds one userCount
                // for each entry in this list.
                tempReceiverUser.add(result);
                entity.setTempReceiveUserList(tempReceiverUser);
                appContext.setChooseReceiverResult(entity);
                calculateCheckedTotalNum();
                return;
            } else {
                // An unchecked user is recorded in the invert list even if it was never in the
                // temp list.
                if (invertReceiver == null) {
                    invertReceiver = new ArrayList<>();
                }
                invertReceiver.add(result);
                entity.setReceiveInvertUserList(invertReceiver);
                appContext.setChooseReceiverResult(entity);
                if (tempReceiverUser == null) {
                    // With no temp user list there is nothing to remove, and the method returns
                    // before the recount.
                    return;
                }
                tempReceiverUser.remove(result);
            }
        }
        // After a user removal, control falls through to here; the type test fails for users, so
        // only the final recount runs.
        if (result.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
            ArrayList<NoticeChooseReceiverEntity> tempReceiverTeam = entity.getTempReceiveTeamList();
            if (isChecked) {
                if (tempReceiverTeam == null) {
                    tempReceiverTeam = new ArrayList<>();
                }
                tempReceiverTeam.add(result);
                entity.setTempReceiveTeamList(tempReceiverTeam);
                appContext.setChooseReceiverResult(entity);
                calculateCheckedTotalNum();
                return;
            } else {
                if (tempReceiverTeam == null) {
                    // With no temp team list the method returns without a recount.
                    return;
                }
                tempReceiverTeam.remove(result);
            }
        }
        calculateCheckedTotalNum();
    }

    /**
     * On a first back press (not a key repeat), discards this visit: the temp data is cleared,
     * restoreOrgTree puts back the snapshot tree and its checks, and the activity finishes without
     * setting a result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            appContext.clearNoticeTempReceiver();
            restoreOrgTree();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super.onClick runs first, then the buttons handled here are dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 标题栏中的返回按钮
            case R.id.base_back_btn:
                appContext.clearNoticeTempReceiver();
                restoreOrgTree();
                finish();
                break;
            // 底部已选接收人按钮（需要跳转至选择结果页面）
            case R.id.activity_notice_choose_receiver_selected_num_btn:
                // The result screen opens only when something is counted; its request code 1221 is
                // matched in onActivityResult.
                if (mTotalNum <= 0) {
                    Toast.makeText(NoticeChooseReceiverActivity.this, "请先选择接收人!", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(NoticeChooseReceiverActivity.this, NoticeChooseReceiverResultActivity.class);
                    intent.putExtra("totalNum", mTotalNum);
                    intent.putExtra("sourceType", NoticeChooseReceiverResultActivity.FIRST_SOURCE_TYPE);
                    startActivityForResult(intent, 1221);
                }
                break;
            // 底部确定按钮
            case R.id.activity_notice_choose_receiver_sure_btn:
                //保存正式数据和清空临时数据
                saveAndClearTempReceiver();
                // The total returned is the one last computed by calculateCheckedTotalNum. Result
                // code 1206 is the same one the forwarding paths in onActivityResult use.
                Intent data = new Intent();
                data.putExtra("totalNum", mTotalNum);
                setResult(1206, data);
                finish();
                break;
            // 选学员中点击过滤搜索按钮
            case R.id.notice_choose_receiver_student_bls_rlay:
                // The dialog callback rebuilds all three id builders from scratch, so a filter
                // left empty in the dialog is dropped from the next request.
                ChooseReceiverFilterDialog chooseReceiverFilterDialog = new ChooseReceiverFilterDialog(this);
                chooseReceiverFilterDialog.setOnClickListener(new ChooseReceiverFilterDialog.OnClickListener() {
                    @Override
                    public void onClick(List<NoticeReceiverFilterEntity> batchList, List<NoticeReceiverFilterEntity> levelList, List<NoticeReceiverFilterEntity> specialtyList) {
                        mSearchStudent = true;
                        // isFirst turns true once an id has been written, so a comma goes before
                        // every id except the first.
                        boolean isFirst = false;
                        StringBuilder blsNames = new StringBuilder();
                        mBatchIds = new StringBuilder();
                        mLevelIds = new StringBuilder();
                        mSpecialtyIds = new StringBuilder();
                        if (null != batchList && !batchList.isEmpty()) {
                            for (NoticeReceiverFilterEntity entity : batchList) {
                                blsNames.append(entity.getName() + "/");
                                if (isFirst) {
                                    mBatchIds.append(",");
                                }
                                mBatchIds.append(entity.getId());
                                isFirst = true;
                            }
                            if (blsNames.toString().endsWith("/")) {
                                blsNames.deleteCharAt(blsNames.lastIndexOf("/"));
                            }
                            blsNames.append("|");
                        }
                        isFirst = false;
                        if (null != levelList && !levelList.isEmpty()) {
                            for (NoticeReceiverFilterEntity entity : levelList) {
                                blsNames.append(entity.getName() + "/");
                                if (isFirst) {
                                    mLevelIds.append(",");
                                }
                                mLevelIds.append(entity.getId());
                                isFirst = true;
                            }
                            if (blsNames.toString().endsWith("/")) {
                                blsNames.deleteCharAt(blsNames.lastIndexOf("/"));
                            }
                            blsNames.append("|");
                        }
                        isFirst = false;
                        if (null != specialtyList && !specialtyList.isEmpty()) {
                            for (NoticeReceiverFilterEntity entity : specialtyList) {
                                blsNames.append(entity.getName() + "/");
                                if (isFirst) {
                                    mSpecialtyIds.append(",");
                                }
                                mSpecialtyIds.append(entity.getId());
                                isFirst = true;
                            }
                            if (blsNames.toString().endsWith("/")) {
                                blsNames.deleteCharAt(blsNames.lastIndexOf("/"));
                            }
                        }
                        // Example: batches A and B with ids 1 and 2, level C with id 5 and no
                        // specialty give mBatchIds "1,2", mLevelIds "5" and an empty
                        // mSpecialtyIds. The names build up as "A/B|" and then "A/B|C|", and the
                        // trailing bar is removed here to leave "A/B|C".
                        if (blsNames.toString().endsWith("|")) {
                            blsNames.deleteCharAt(blsNames.lastIndexOf("|"));
                        }

                        if (StringUtil.isNotEmpty(blsNames.toString())) {
                            String text = blsNames.toString();
                            String fontStr = "|";
                            SpannableStringBuilder builder = new SpannableStringBuilder(text);
                            // Colours the first and the last bar. With two groups there is one bar
                            // and both spans fall on it; with three groups they mark the two
                            // separators.
                            if (text.contains(fontStr)) {
                                //设置颜色：黑色
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
                                builder.setSpan(colorSpan, text.indexOf(fontStr), text.indexOf(fontStr) + fontStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan colorSpanBlack = new ForegroundColorSpan(getResources().getColor(R.color.black));
                                builder.setSpan(colorSpanBlack, text.lastIndexOf(fontStr), text.lastIndexOf(fontStr) + fontStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTvBLSName.setText(builder);
                        } else {
                            // With no filter chosen, the label is cleared.
                            mTvBLSName.setText("");
                        }
                        // Reloads with the new filters from page 1. mSearchStudent makes the
                        // response replace the list.
                        mPageNo = 1;
                        initStudentData();
                    }
                });
                chooseReceiverFilterDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Commits this visit. The temp tree becomes the committed tree as a new list of the same
     * entities, and the temp team and user lists are copied to the committed ones, where an empty
     * or null temp list commits null. An empty temp tree leaves the committed tree as it was. The
     * temp data is cleared only after all copies are taken, since the copies read it. The snapshot
     * in mSavedTree is not used on this path, so the checkbox changes stay.
     */
    private void saveAndClearTempReceiver() {
        AppContext appContext = AppContext.getInstance();
        ArrayList<NoticeChooseReceiverEntity> tempReceivers = appContext.getTempReceiveOrgTreeList();
        ArrayList<NoticeChooseReceiverEntity> receivers = null;
        if (tempReceivers != null && !tempReceivers.isEmpty()) {
            receivers = (ArrayList<NoticeChooseReceiverEntity>) tempReceivers.clone();
            appContext.setReceiveOrgTreeList(receivers);
        }
        ChooseReceiverResultEntity receiverResultEntity = appContext.getChooseReceiverResult();
        if (receiverResultEntity != null) {
            ArrayList<NoticeChooseReceiverEntity> tempTeamList = receiverResultEntity.getTempReceiveTeamList();
            if (tempTeamList != null && !tempTeamList.isEmpty()) {
                ArrayList<NoticeChooseReceiverEntity> teamList = (ArrayList<NoticeChooseReceiverEntity>) tempTeamList.clone();
                receiverResultEntity.setReceiveTeamList(teamList);
            } else {
                receiverResultEntity.setReceiveTeamList(null);
            }
            ArrayList<NoticeChooseReceiverEntity> tempUsers = receiverResultEntity.getTempReceiveUserList();
            if (tempUsers != null && !tempUsers.isEmpty()) {
                ArrayList<NoticeChooseReceiverEntity> users = (ArrayList<NoticeChooseReceiverEntity>) tempUsers.clone();
                receiverResultEntity.setReceiveUserList(users);
            } else {
                receiverResultEntity.setReceiveUserList(null);
            }
        }
        appContext.clearNoticeTempReceiver();
    }

    private void clearChooseReceiverDataAndExit() {
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        if (chooseReceiverResultEntity != null) {
            ArrayList<NoticeChooseReceiverEntity> orgList = chooseReceiverResultEntity.getReceiveOrgList();
            if (orgList != null && !orgList.isEmpty()) {
                orgList.clear();
            }
            ArrayList<NoticeChooseReceiverEntity> invertOrgList = chooseReceiverResultEntity.getReceiveInvertOrgList();
            if (invertOrgList != null && !invertOrgList.isEmpty()) {
                invertOrgList.clear();
            }
            ArrayList<NoticeChooseReceiverEntity> userList = chooseReceiverResultEntity.getReceiveUserList();
            if (userList != null && !userList.isEmpty()) {
                userList.clear();
            }
            ArrayList<NoticeChooseReceiverEntity> invertUserList = chooseReceiverResultEntity.getReceiveInvertUserList();
            if (invertUserList != null && !invertUserList.isEmpty()) {
                invertUserList.clear();
            }
            ArrayList<NoticeChooseReceiverEntity> teamList = chooseReceiverResultEntity.getReceiveTeamList();
            if (teamList != null && !teamList.isEmpty()) {
                teamList.clear();
            }
            finish();
        }
    }

    /**
     * Receives every response on the main thread's looper, since this field is initialised while
     * the activity is constructed. msg.arg1 is the request code given to WisdomHttpUtil. arg2 == 0
     * means success, with msg.obj holding the parsed result; otherwise msg.obj is a message string
     * shown in a toast. The loading dialog is cancelled before the switch, for successes and
     * failures alike.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                //选学习组
                case 589847:
                    Object o_findMyTeam = msg.obj;
                    if (msg.arg2 == 0) {
                        NoticeReceiverDataEntity result_findMyTeam = (NoticeReceiverDataEntity) o_findMyTeam;
                        List<NoticeReceiverTeamsEntity> teamList = result_findMyTeam.getTeamList();
                        final List<NoticeChooseReceiverEntity> teamResultDataList = new ArrayList<>();
                        boolean hasTeamChecked = true;
                        ChooseReceiverResultEntity resultEntity = AppContext.getInstance().getChooseReceiverResult();
                        ArrayList<NoticeChooseReceiverEntity> checkedList = null;
                        // checkedList is read only when hasTeamChecked is true, which keeps a null
                        // holder or a null list from being dereferenced.
                        if (resultEntity == null) hasTeamChecked = false;
                        else {
                            checkedList = resultEntity.getTempReceiveTeamList();
                            if (checkedList == null || checkedList.isEmpty()) hasTeamChecked = false;
                        }
                        if (teamList != null && !teamList.isEmpty()) {
                            for (NoticeReceiverTeamsEntity entry : teamList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                entity.setId(entry.getId());
                                entity.setName(entry.getName());
                                // A team counts as its member count, both in its row and in
                                // calculateCheckedTotalNum.
                                entity.setUserCount(entry.getMemberCount());
                                entity.setReceiveType(NoticeReceiveTypeEnum.StudyTeam.getValue());
                                if (hasTeamChecked) {
                                    // Restores the checked state of teams chosen so far, using the
                                    // entity's equals.
                                    if (checkedList.contains(entity)) {
                                        entity.setIsChecked(BooleanEnum.True.getValue());
                                    }
                                }
                                teamResultDataList.add(entity);
                            }
                            mTeamListAdapter = new NoticeChooseReceiverDetailTeamListAdapter(NoticeChooseReceiverActivity.this, teamResultDataList, new NoticeChooseReceiverDetailTeamListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    // position indexes teamResultDataList, the list the adapter
                                    // was built with.
                                    NoticeChooseReceiverEntity result = teamResultDataList.get(position);
                                    NoticeChooseReceiverActivity.this.resetResultList(isChecked, result);
                                }
                            });
                            mStudyGroupRecyclerView.setAdapter(mTeamListAdapter);
                            // Re-clones the committed tree into the temp tree (the team and user
                            // lists were seeded in onCreate), then recounts with the restored
                            // checks.
                            addCheckedToTempList();
                            calculateCheckedTotalNum();
                        } else {
                            addCheckedToTempList();
                            calculateCheckedTotalNum();
                            // The recount above still runs, so checks from the other tabs stay in
                            // the total when there are no teams.
                            mStudyGroupRecyclerView.setVisibility(View.GONE);
                            mStudyGroupNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msgInfo_findMyTeam = (String) o_findMyTeam;
                        Toast.makeText(NoticeChooseReceiverActivity.this, msgInfo_findMyTeam, Toast.LENGTH_SHORT).show();
                    }
                    break;
                //选学员
                case Vars.USER_TUTORUSERS_REQUEST:
                    Object o_tutorUsers = msg.obj;
                    if (msg.arg2 == 0) {
                        NoticeReceiverStudentDataEntity result_tutorUsers = (NoticeReceiverStudentDataEntity) o_tutorUsers;
                        List<NoticeChooseReceiverEntity> studentResultDataList = null;
                        if (result_tutorUsers != null) {
                            studentResultDataList = result_tutorUsers.getAppTutorScope();
                            mUserTotalCount = result_tutorUsers.getUserTotalCount();
                            // Ceiling division. Example: 23 students at 10 per page give 23 % 10 =
                            // 3, so 2 + 1 = 3 pages; 20 students give exactly 2; 0 give 0, so the
                            // scroll listener never loads a second page.
                            mUserTotalPageNo = (mUserTotalCount % mPageSize == 0) ? mUserTotalCount / mPageSize : (mUserTotalCount / mPageSize) + 1;
                        }

                        boolean hasUserChecked = true;
                        ChooseReceiverResultEntity resultEntity = AppContext.getInstance().getChooseReceiverResult();
                        ArrayList<NoticeChooseReceiverEntity> checkedList = null;
                        if (resultEntity == null) hasUserChecked = false;
                        else {
                            checkedList = resultEntity.getTempReceiveUserList();
                            if (checkedList == null || checkedList.isEmpty()) hasUserChecked = false;
                        }

                        if (studentResultDataList != null && !studentResultDataList.isEmpty()) {
                            for (NoticeChooseReceiverEntity item : studentResultDataList) {
                                // The response objects are used directly as rows. Each student
                                // counts as one receiver and is matched against the temp user list
                                // by equals.
                                item.setName(item.getRealName());
                                item.setUserCount(1);
                                item.setReceiveType(NoticeReceiveTypeEnum.Student.getValue());
                                if (hasUserChecked) {
                                    if (checkedList.contains(item)) {
                                        item.setIsChecked(BooleanEnum.True.getValue());
                                    }
                                }
                            }
                            mStudentRecyclerView.setVisibility(View.VISIBLE);
                            mStudentNoData.setVisibility(View.GONE);
                            // The adapter and mStudentResultDataList are replaced on the first
                            // load and after a search or filter change; otherwise the page is
                            // appended through addDataList. The click callback reads
                            // mStudentResultDataList by position.
                            if (mStudentListAdapter == null || mSearchStudent) {
                                mStudentResultDataList = studentResultDataList;
                                mStudentListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, mStudentResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                    @Override
                                    public void OnItemChecked(int position, boolean isChecked) {
                                        NoticeChooseReceiverEntity result = mStudentResultDataList.get(position);
                                        NoticeChooseReceiverActivity.this.resetResultList(isChecked, result);
                                    }
                                });
                                mStudentRecyclerView.setAdapter(mStudentListAdapter);
                            } else {
                                mStudentListAdapter.addDataList(studentResultDataList);
                            }
                            // Reset only on a non-empty response; after an empty one
                            // mSearchStudent stays true, so the next non-empty response still
                            // replaces the list.
                            mSearchStudent = false;
                            addCheckedToTempList();
                            calculateCheckedTotalNum();
                        } else {
                            addCheckedToTempList();
                            calculateCheckedTotalNum();
                            mStudentRecyclerView.setVisibility(View.GONE);
                            mStudentNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msgInfo_tutorUsers = (String) o_tutorUsers;
                        Toast.makeText(NoticeChooseReceiverActivity.this, msgInfo_tutorUsers, Toast.LENGTH_SHORT).show();
                    }
                    break;
                //选同事中初始化
                case Vars.NOTICE_CHOOSE_RECEIVER_REQUEST:
                    Object o_sendNotice = msg.obj;
                    if (msg.arg2 == 0) {
                        // Zeroed first, so the org adapter below is built with 0; the recount at
                        // the end of this case sets the real total.
                        mTotalNum = 0;
                        NoticeReceiverDataEntity result_sendNotice = (NoticeReceiverDataEntity) o_sendNotice;
                        List<NoticeReceiverOrgsEntity> orgList = result_sendNotice.getOrgaList();
                        List<NoticeReceiverUsersEntity> userList = result_sendNotice.getUserList();
                        final List<NoticeChooseReceiverEntity> orgResultDataList = new ArrayList<>();
                        final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<>();
                        mSvOrg.setVisibility(View.VISIBLE);
                        mOrgRecyclerView.setVisibility(View.VISIBLE);
                        mOrgMembersRecyclerView.setVisibility(View.VISIBLE);
                        mOrgUsersRecyclerView.setVisibility(View.GONE);
                        mOrgNoData.setVisibility(View.GONE);
                        if (orgList != null && !orgList.isEmpty()) {
                            for (NoticeReceiverOrgsEntity item : orgList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                entity.setId(item.getId());
                                entity.setOrgCode(item.getCode());
                                // Top-level rows get the user's org code as their parent, which
                                // links them for the parent walks and the sort.
                                entity.setParentOrgCode(mParentCode);
                                entity.setName(item.getName());
                                entity.setUserCount(item.getUserCount());
                                // Example: an org with 4 users gets isParent True; an org with 0
                                // users gets False.
                                entity.setIsParent((item.getUserCount() > 0) ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
                                entity.setReceiveType(NoticeReceiveTypeEnum.Org.getValue());
                                // The tree keeps the first equal entity, so the row added to the
                                // list here may be a different object that only copied a True
                                // check.
                                addOrgReceiverToTreeList(entity);
                                orgResultDataList.add(entity);
                            }
                        }
                        if (userList != null && !userList.isEmpty()) {
                            for (NoticeReceiverUsersEntity item : userList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                // Colleague rows use the user id as id, which is the key
                                // checkOrgReceiverTree matches for OrgUser rows.
                                entity.setId(item.getUserId());
                                entity.setName(item.getRealName());
                                entity.setUserCount(1);
                                entity.setImgUrl(item.getAvatar());
                                entity.setParentOrgCode(mParentCode);
                                entity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                addOrgReceiverToTreeList(entity);
                                userResultDataList.add(entity);
                            }
                        }
                        if (orgResultDataList != null && !orgResultDataList.isEmpty()) {
                            mOrgListAdapter = new NoticeChooseReceiverDetailOrgListAdapter(NoticeChooseReceiverActivity.this, orgResultDataList, new NoticeChooseReceiverDetailOrgListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    // A click changes the matching tree entry through
                                    // checkOrgReceiverTree rather than the resetResultList lists,
                                    // so colleagues picked here are counted from the tree.
                                    NoticeChooseReceiverEntity result = orgResultDataList.get(position);
                                    NoticeChooseReceiverActivity.this.checkOrgReceiverTree(isChecked, result);
                                }
                            }, mBtnSelectedNum, mTotalNum);
                            mOrgRecyclerView.setAdapter(mOrgListAdapter);
                        }
                        if (userResultDataList != null && !userResultDataList.isEmpty()) {
                            mMemberListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, userResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    NoticeChooseReceiverEntity result = userResultDataList.get(position);
                                    NoticeChooseReceiverActivity.this.checkOrgReceiverTree(isChecked, result);
                                }
                            });
                            mOrgMembersRecyclerView.setAdapter(mMemberListAdapter);
                        }
                        // Re-clones the committed tree, which now includes the rows added above,
                        // into the temp tree, then recounts.
                        addCheckedToTempList();
                        calculateCheckedTotalNum();
                    } else {
                        String msgInfo_sendNotice = (String) o_sendNotice;
                        Toast.makeText(NoticeChooseReceiverActivity.this, msgInfo_sendNotice, Toast.LENGTH_SHORT).show();
                    }
                    break;
                //选同事中人员搜索
                case Vars.NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST:
                    Object o_orgUnder = msg.obj;
                    if (msg.arg2 == 0) {
                        List<NoticeReceiverUsersEntity> userList = (List<NoticeReceiverUsersEntity>) o_orgUnder;
                        boolean hasOrgUserChecked = true;
                        ChooseReceiverResultEntity resultEntity = AppContext.getInstance().getChooseReceiverResult();
                        ArrayList<NoticeChooseReceiverEntity> checkedList = null;
                        if (resultEntity == null) hasOrgUserChecked = false;
                        else {
                            // Checks are restored from the committed user list of the result
                            // holder.
                            checkedList = resultEntity.getReceiveUserList();
                            if (checkedList == null || checkedList.isEmpty()) hasOrgUserChecked = false;
                        }
                        final List<NoticeChooseReceiverEntity> userResultDataList = new ArrayList<>();
                        if (userList != null && !userList.isEmpty()) {
                            for (NoticeReceiverUsersEntity item : userList) {
                                NoticeChooseReceiverEntity entity = new NoticeChooseReceiverEntity();
                                entity.setId(item.getUserId());
                                entity.setName(item.getRealName());
                                entity.setUserCount(1);
                                entity.setImgUrl(item.getAvatar());
                                // Search results get mParentCode as their parent. A click goes
                                // through checkOrgReceiverTree, which matches them by id against
                                // the temp tree.
                                entity.setParentOrgCode(mParentCode);
                                entity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                if (hasOrgUserChecked) {
                                    if (checkedList.contains(entity)) {
                                        entity.setIsChecked(BooleanEnum.True.getValue());
                                    }
                                }
                                userResultDataList.add(entity);
                            }
                        }
                        // Search mode hides the org and member lists; the result list or the empty
                        // text takes their place.
                        mOrgRecyclerView.setVisibility(View.GONE);
                        mOrgMembersRecyclerView.setVisibility(View.GONE);
                        if (userResultDataList != null && !userResultDataList.isEmpty()) {
                            mOrgUserListAdapter = new NoticeChooseReceiverDetailMemberListAdapter(NoticeChooseReceiverActivity.this, userResultDataList, new NoticeChooseReceiverDetailMemberListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    NoticeChooseReceiverEntity result = userResultDataList.get(position);
                                    NoticeChooseReceiverActivity.this.checkOrgReceiverTree(isChecked, result);
                                }
                            });
                            mOrgUsersRecyclerView.setAdapter(mOrgUserListAdapter);
                            mSvOrg.setVisibility(View.VISIBLE);
                            mOrgUsersRecyclerView.setVisibility(View.VISIBLE);
                            mOrgNoData.setVisibility(View.GONE);
                        } else {
                            // With no match, the whole ScrollView is hidden and only the empty
                            // text remains.
                            mSvOrg.setVisibility(View.GONE);
                            mOrgUsersRecyclerView.setVisibility(View.GONE);
                            mOrgNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msgInfo = (String) o_orgUnder;
                        Toast.makeText(NoticeChooseReceiverActivity.this, msgInfo, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the totalNum extra, 0 when it is missing, to this screen's caller under result
        // code 1206, then finishes.
        if (requestCode == 1213 && resultCode == 1214) {
            Intent intent = new Intent();
            intent.putExtra("totalNum", data.getIntExtra("totalNum", 0));
            setResult(1206, intent);
            finish();
        }
        // Result from the selected-receivers screen opened with 1221: finishes with result code
        // 1206 and an intent that has no totalNum extra.
        if (requestCode == 1221 && resultCode == 1222) {
            Intent intent = new Intent();
            setResult(1206, intent);
            finish();
        }
    }

    /**
     * Called when the indicator switches tabs. A tab requests its data only when it differs from
     * mCurrentPosition, so moving back and forth between tabs does not refetch; onResume sets -1
     * to force one load.
     */
    @Override
    public void onTabChanged(int currentPosition) {
        switch (currentPosition) {
            case 0:
                if (mCurrentPosition != 0) {
                    mCurrentPosition = 0;
                    initStudyGroupData();
                }
                break;
            case 1:
                // Runs before the guard, so the shared search text is put into the box on every
                // switch. setText fires the text watcher, which stores the same text back into
                // mSearchKey.
                mEtStudentSearch.setText(mSearchKey);
                if (mCurrentPosition != 1) {
                    mCurrentPosition = 1;
                    // Entering the student tab starts over at page 1 with the held list emptied.
                    // mSearchStudent is not set here, so once an adapter exists the response is
                    // appended through addDataList.
                    mPageNo = 1;
                    if (null != mStudentResultDataList && !mStudentResultDataList.isEmpty()) {
                        mStudentResultDataList.clear();
                    }
                    initStudentData();
                }
                break;
            case 2:
                mEtOrgSearch.setText(mSearchKey);
                if (mCurrentPosition != 2) {
                    mCurrentPosition = 2;
                    // initOrgData reads the box just filled, so a query typed on the student tab
                    // runs here as a colleague search.
                    initOrgData();
                }
                break;
            default:
                break;
        }
    }
}
