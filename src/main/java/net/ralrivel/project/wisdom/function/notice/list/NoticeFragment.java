/*
 * Shows notice lists: three tabs (released, unreleased, received) for non-students and a single
 * received list for students, kept current by pulls, push commands and a local broadcast.
 * releaseReceiveType names the list that each load, pull and search targets, so tab changes, the
 * broadcast and onActivityResult set it before loading. Unreleased rows come synchronously from
 * NoticeDao; the others come from an asynchronous POST whose reply reaches the handler field. Both
 * paths merge rows into the list's adapter by pullState: replace on a full load, prepend newer
 * rows on a header pull, append older ones on a footer pull.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.PullToRefreshRecyclerView;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeReceivedListAdapter;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeReleasedListAdapter;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeUnReleasedListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通知公告页面
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener,
        TabIndicatorView.OnIndicateChangeListener, PullToRefreshRecyclerView.OnHeaderRefreshListener,
        PullToRefreshRecyclerView.OnFooterRefreshListener, View.OnTouchListener {
    /** 广播的action */
    private static final String ACTION_RECV_MSG = "net.ralrivel.project.intent.action.RECEIVE_MESSAGE";

    /**
     * Set to the hosting activity in onCreate and used to build intents, adapters, layout managers
     * and toasts.
     */
    private Context context;
    /** 用户信息 */
    private User mUserInfo;
    /** 主根view */
    private View mRootView;
    /** 通知列表适配器 */
    private NoticeReleasedListAdapter mNoticeReleasedListAdapter;
    /**
     * Each adapter is created on the first non-empty result for its list and then reused, so later
     * loads merge rows into it rather than replacing it. Null means that list has not shown rows
     * yet; the unreleased one is also cleared when a full reload comes back empty.
     */
    private NoticeUnReleasedListAdapter mNoticeUnReleasedListAdapter;
    private NoticeReceivedListAdapter mNoticeReceivedListAdapter;
    /** 1：表示下拉刷新，2：表示点击加载更多 */
    private static int PULL_DOWN = 1;
    /**
     * Stored into pullState below, where 0 means a full load that replaces a list's rows.
     */
    private static int PULL_UP = 2;
    /**
     * Set by onHeaderRefresh and onFooterRefresh and reset to 0 by onResume and onTabChanged. The
     * merge code and the handler read it to choose between prepend, append or reset, and to decide
     * whether a pull animation has to be ended.
     */
    private int pullState = 0;
    /** 当前用户角色 */
    private int mRoleType = 0;
    /**
     * Found in onCreateView for both roles, but only non-students show it and listen to its tab
     * changes. The broadcast, push and activity-result paths call it, so they need the view to
     * have been created.
     */
    private  ViewPagerIndicatorView viewPagerIndicatorView;
    /** 表示发送的通知（1：已发布；2：未发布；3：收到的） */
    private int releaseReceiveType = ReleaseReceiveTypeEnum.Release.getValue();

    private int mReceivedIndex = 0;
    /** 判断是否来收到新消息 */
    private boolean isNotify = false;
    /** 记录通知项 */
    private int mIndex = 0;
    /** 监听收到新消息的广播 */
    private  BroadcastReceiver broadcastReceiver;

    // 已发布
    private LinearLayout releasedEditTextParent;
    /**
     * The three tab pages are inflated on their own and handed to the indicator, so their children
     * are looked up inside these groups rather than in mRootView.
     */
    private ViewGroup releasedViewGroup;
    private RecyclerView releasedRecyclerView;
    private LinearLayoutManager releasedLayoutManager;
    private PullToRefreshRecyclerView releasedPullToRefreshRecyclerView;
    private TextView releasedNoData;

    // 未发布
    private LinearLayout unReleasedEditTextParent;
    private ViewGroup unReleasedViewGroup;
    private RecyclerView unReleasedRecyclerView;
    private LinearLayoutManager unReleasedLayoutManager;
    private PullToRefreshRecyclerView unReleasedPullToRefreshRecyclerView;
    private TextView unReleasedNoData;

    // 收到的
    private LinearLayout receivedEditTextParent;
    private ViewGroup receivedViewGroup;
    private RecyclerView receivedRecyclerView;
    private LinearLayoutManager receivedLayoutManager;
    private PullToRefreshRecyclerView receivedPullToRefreshRecyclerView;
    private TextView receivedNoData;

    // 学生收到的
    private LinearLayout stuReceivedEditTextParent;
    /**
     * Student widgets sit directly in mRootView; this parent is shown only for students.
     */
    private LinearLayout stuReceivedParent;
    private RecyclerView stuReceivedRecyclerView;
    private LinearLayoutManager stuReceivedLayoutManager;
    private PullToRefreshRecyclerView stuReceivedPullToRefreshRecyclerView;
    private TextView stuReceivedNoData;

    /**
     * Runs before onCreateView, so it sets the role, the starting list type and the layout
     * managers that the init view methods attach. Students start on the received type and get one
     * manager; others start on released, get three managers and register the broadcast receiver
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(false);
        // 头部
        setHeaderTitle(AppContext.getInstance().getNoticeAlias());
        // The header's right button is the publish entry that onClick handles.
        mRightImageBtn.setImageResource(R.mipmap.add_white);
        mRightImageBtn.setOnClickListener(this);

        context = getActivity();
        mUserInfo = UserManager.getInstance().getCurrentUser();
        // mRoleType has to be set before any isStudent call, including the one in the next
        // statement.
        mRoleType = mUserInfo.getRoleCode();
        // 区分用户角色赋值
        setControlVisible(0, View.GONE, 0, (isStudent() ? View.GONE : View.VISIBLE), View.GONE);
        if (isStudent()) {// 学生
            releaseReceiveType = ReleaseReceiveTypeEnum.Receive.getValue();
            // 已收到
            stuReceivedLayoutManager = new LinearLayoutManager(context);
            stuReceivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            releaseReceiveType = ReleaseReceiveTypeEnum.Release.getValue();
            // 已发布
            releasedLayoutManager = new LinearLayoutManager(context);
            releasedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // 未发布
            unReleasedLayoutManager = new LinearLayoutManager(context);
            unReleasedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // 收到的
            receivedLayoutManager = new LinearLayoutManager(context);
            receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // 注册广播
            registerReceiver();
            
        }
    }
    
    // 广播监听新消息
    private void registerReceiver() {
        // On each broadcast the sendSuccess extra picks the list: true selects released (tab 0),
        // false or a missing extra selects unreleased (tab 1). releaseReceiveType is set before
        // loadData so the load targets that list. The receiver is registered on mainActivity, and
        // onDestroyView unregisters it from the same activity.
        IntentFilter intentFilter = new IntentFilter(ACTION_RECV_MSG);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        //创建一个广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean sendSuccess = intent.getBooleanExtra("sendSuccess", false);
                releaseReceiveType = sendSuccess ? ReleaseReceiveTypeEnum.Release.getValue() : ReleaseReceiveTypeEnum.UnRelease.getValue();
                viewPagerIndicatorView.onTabChanged(sendSuccess ? 0 : 1);
                loadData();
            }
        };
        //注册广播
        mainActivity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Returns null when there is no container, before any inflation. The receiver check comes
     * before the cached-view return so it runs even when the tree is reused. Because mRootView
     * survives onDestroyView, later calls return the same tree and skip the init view methods,
     * keeping listeners and adapters set earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 显示界面
        if (container == null) {
            return null;
        }

        // The receiver is released in onDestroyView, so a re-created view registers it again.
        if (!isStudent() && broadcastReceiver == null) {
            registerReceiver();
        }

        if (mRootView != null) {
            return mRootView;
        }
        if (isStudent()) {// 学生
            // Both roles inflate the same layout; the role only switches which of its two areas is
            // visible.
            mRootView = inflater.inflate(R.layout.activity_notice, container, false);

            stuReceivedParent = (LinearLayout) mRootView.findViewById(R.id.notice_fragment_received_stu_parent);
            viewPagerIndicatorView = (ViewPagerIndicatorView) mRootView.findViewById(R.id.notice_fragment_viewPagerIndicatorView);
            viewPagerIndicatorView.setVisibility(View.GONE);
            stuReceivedParent.setVisibility(View.VISIBLE);
            initStuReceivedView();
        } else {
            mRootView = inflater.inflate(R.layout.activity_notice, container, false);

            stuReceivedParent = (LinearLayout) mRootView.findViewById(R.id.notice_fragment_received_stu_parent);
            viewPagerIndicatorView = (ViewPagerIndicatorView) mRootView.findViewById(R.id.notice_fragment_viewPagerIndicatorView);
            viewPagerIndicatorView.setVisibility(View.VISIBLE);
            stuReceivedParent.setVisibility(View.GONE);

            // Inflated without a parent because setupLayout3 places them. The LinkedHashMap keeps
            // insertion order, so titles and pages line up as tabs 0, 1 and 2, the positions
            // onTabChanged maps to released, unreleased and received.
            releasedViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_released_list, null);
            unReleasedViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_unreleased_list, null);
            receivedViewGroup = (ViewGroup) inflater.inflate(R.layout.notice_received_list, null);
            Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
            titleViewMap.put("已发布", releasedViewGroup);
            titleViewMap.put("未发布", unReleasedViewGroup);
            titleViewMap.put("收到的", receivedViewGroup);
            viewPagerIndicatorView.setupLayout3(titleViewMap);
            viewPagerIndicatorView.setIndicateChangeListener(this);
            
            // Must run after the three page groups are inflated, since each init method searches
            // inside its group.
            initReleasedView();
            initUnReleasedView();
            initReceivedView();
        }
        
        return mRootView;
    }

    /**
     * Wires the student list: the search bar opens search, and the pull-to-refresh widget reports
     * pulls and touches to this fragment. The layout manager comes from onCreate and must exist
     * before this runs.
     */
    private void initStuReceivedView() {
        stuReceivedParent = (LinearLayout) mRootView.findViewById(R.id.notice_fragment_received_stu_parent);
        stuReceivedEditTextParent = (LinearLayout) mRootView.findViewById(R.id.notice_fragment_received_txt_parent);
        stuReceivedEditTextParent.setOnClickListener(this);
        stuReceivedPullToRefreshRecyclerView = (PullToRefreshRecyclerView) mRootView.findViewById(R.id.notice_fragment_received_pullToRefreshRecyclerView);
        stuReceivedPullToRefreshRecyclerView.setOnHeaderRefreshListener(this);
        stuReceivedPullToRefreshRecyclerView.setOnFooterRefreshListener(this);
        stuReceivedPullToRefreshRecyclerView.setOnTouchListener(this);
        stuReceivedRecyclerView = (RecyclerView) mRootView.findViewById(R.id.notice_fragment_received_recyclerView);
        stuReceivedRecyclerView.setLayoutManager(stuReceivedLayoutManager);
        stuReceivedNoData = (TextView) mRootView.findViewById(R.id.notice_fragment_received_no_data);
    }

    /**
     * Same wiring for the released page. The three page init methods differ only in the group
     * searched and the ids used; onTouch tells the lists apart by comparing view ids.
     */
    private void initReleasedView() {
        releasedEditTextParent = (LinearLayout) releasedViewGroup.findViewById(R.id.notice_released_txt_parent);
        releasedEditTextParent.setOnClickListener(this);
        releasedPullToRefreshRecyclerView = (PullToRefreshRecyclerView) releasedViewGroup.findViewById(R.id.notice_released_pullToRefreshRecyclerView);
        releasedPullToRefreshRecyclerView.setOnHeaderRefreshListener(this);
        releasedPullToRefreshRecyclerView.setOnFooterRefreshListener(this);
        releasedPullToRefreshRecyclerView.setOnTouchListener(this);
        releasedRecyclerView = (RecyclerView) releasedViewGroup.findViewById(R.id.notice_released_recyclerView);
        releasedRecyclerView.setLayoutManager(releasedLayoutManager);
        releasedNoData = (TextView) releasedViewGroup.findViewById(R.id.notice_released_no_data);
    }

    /**
     * Unreleased page wiring; its pulls end in refreshUnReleased rather than a network request.
     */
    private void initUnReleasedView() {
        unReleasedEditTextParent = (LinearLayout) unReleasedViewGroup.findViewById(R.id.notice_unreleased_txt_parent);
        unReleasedEditTextParent.setOnClickListener(this);
        unReleasedPullToRefreshRecyclerView = (PullToRefreshRecyclerView) unReleasedViewGroup.findViewById(R.id.notice_unreleased_pullToRefreshRecyclerView);
        unReleasedPullToRefreshRecyclerView.setOnHeaderRefreshListener(this);
        unReleasedPullToRefreshRecyclerView.setOnFooterRefreshListener(this);
        unReleasedPullToRefreshRecyclerView.setOnTouchListener(this);
        unReleasedRecyclerView = (RecyclerView) unReleasedViewGroup.findViewById(R.id.notice_unreleased_recyclerView);
        unReleasedRecyclerView.setLayoutManager(unReleasedLayoutManager);
        unReleasedNoData = (TextView) unReleasedViewGroup.findViewById(R.id.notice_unreleased_no_data);
    }

    /**
     * Received page wiring for non-students; the handler's received branch chooses this list or
     * the student one by role, since both share mNoticeReceivedListAdapter.
     */
    private void initReceivedView() {
        receivedEditTextParent = (LinearLayout) receivedViewGroup.findViewById(R.id.notice_received_txt_parent);
        receivedEditTextParent.setOnClickListener(this);
        receivedPullToRefreshRecyclerView = (PullToRefreshRecyclerView) receivedViewGroup.findViewById(R.id.notice_received_pullToRefreshRecyclerView);
        receivedPullToRefreshRecyclerView.setOnHeaderRefreshListener(this);
        receivedPullToRefreshRecyclerView.setOnFooterRefreshListener(this);
        receivedPullToRefreshRecyclerView.setOnTouchListener(this);
        receivedRecyclerView = (RecyclerView) receivedViewGroup.findViewById(R.id.notice_received_recyclerView);
        receivedRecyclerView.setLayoutManager(receivedLayoutManager);
        receivedNoData = (TextView) receivedViewGroup.findViewById(R.id.notice_received_no_data);
    }

    /**
     * Reloads the current list on every resume unless a push just patched it in place (isNotify),
     * in which case one reload is skipped and the flag cleared. pullState is reset first so the
     * load replaces rows instead of merging.
     */
    @Override
    public void onResume() {
        super.onResume();

        pullState = 0;
        if (!isNotify) {
            LoadingProgressDialog.showLoadingProgressDialog(mainActivity);
            loadData();
            
            // mIndex 0 means no pending tab. It only becomes non-zero for non-students, so the
            // hidden student indicator is never switched here; it is reset so the recorded tab is
            // opened once.
            if(mIndex != 0){
                viewPagerIndicatorView.onTabChanged(mIndex);
                mIndex = 0;
            }
        }
        isNotify = false;
    }

    /**
     * Loads the list named by releaseReceiveType. Unreleased notices are read synchronously from
     * NoticeDao and the loading dialog is closed in finally even if the query throws. Other types
     * go through an async POST with the handler; the handler closes the dialog and switches on
     * msg.arg1 against the released and received request ids.
     */
    private void loadData() {
        if (releaseReceiveType == ReleaseReceiveTypeEnum.UnRelease.getValue()) {// 未发布
            try {
                NoticeDao noticeDao = new NoticeDao(mainActivity);
                setUnReleasedData(noticeDao.findUnReleasedNoticeList());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", mUserInfo.getUserId());
            // Sent as a decimal string; pull requests send the same key and value.
            params.put("sendReceive", releaseReceiveType + "");

            // The anonymous TypeToken keeps the List<NoticeEntity> type at runtime so the reply
            // can be parsed as a typed list, which the handler casts back.
            WisdomHttpUtil.sendAsyncPostRequest(
                    Urls.NOTICE_LIST_URI,
                    Configs.VERSION_1,
                    params,
                    handler,
                    ReleaseReceiveTypeEnum.parse(releaseReceiveType).getVarValue(),
                    new TypeToken<List<NoticeEntity>>() {});
        }
    }

    /**
     * Handles a push command. With isRefresh false it only records which tab onResume should open:
     * received commands pick tab 2, any other type tab 0. With isRefresh true it patches the
     * visible list in place and sets isNotify so the following onResume skips its full reload.
     */
    public void initCmdData(NoticeCmdEntity notice, boolean isRefresh) {
        int cmdType = notice.getCmdType();
        if (!isRefresh) {
            if (!isStudent()) {
                mIndex = cmdType == NoticeCmdTypeEnum.Received.getValue() ? 2 : 0;
            }
        } else {
            isNotify = true;
            if (isStudent()) {
                // The pushed notice is put at the top because it is the newest item; before the
                // first received reply there is no adapter, so the list is loaded instead.
                addReceivedCmd(notice);
            } else {
                // What a command changes depends on the tab on screen: only the visible list is
                // edited, and other tabs are signalled through refreshViewNew with false.
                int index = viewPagerIndicatorView.getCurrentIndex();
                switch (index) {
                    case 0:// 已发布
                        // Sign and read commands carry new totals, copied into every released row
                        // whose resId matches; for example a row with signNum 3 and a command with
                        // signNum 4 ends at 4. The adapter is notified per match, and nothing
                        // changes when the adapter is null or empty.
                        if (cmdType == NoticeCmdTypeEnum.Sign.getValue() || cmdType == NoticeCmdTypeEnum.Read.getValue()) {// 签收、阅读
                            List<NoticeEntity> list = null;
                            if (mNoticeReleasedListAdapter != null) {
                                list = mNoticeReleasedListAdapter.getDatas();
                            }
                            if (list != null && !list.isEmpty()) {
                                for (NoticeEntity item : list) {
                                    // The command's resId is the receiver of equals, so a sign or
                                    // read command has to carry one.
                                    if (notice.getResId().equals(item.getResId())) {
                                        if (cmdType == NoticeCmdTypeEnum.Sign.getValue()) {// 签收
                                            item.setSignNum(notice.getSignNum());
                                        }
                                        if (cmdType == NoticeCmdTypeEnum.Read.getValue()) {// 阅读
                                            item.setReadNum(notice.getReadNum());
                                        }
                                        mNoticeReleasedListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        if (cmdType == NoticeCmdTypeEnum.Received.getValue()) {// 收到
                            viewPagerIndicatorView.refreshViewNew(2, false);
                        }
                        break;
                    case 1:// 未发布
                        // The unreleased list is local, so no command edits it; received commands
                        // signal tab 2 and any other command signals tab 0.
                        viewPagerIndicatorView.refreshViewNew(cmdType == NoticeCmdTypeEnum.Received.getValue() ? 2 : 0, false);
                        break;
                    case 2:// 收到的
                        // Sign and read totals belong to released notices, so tab 0 is signalled
                        // instead of editing the visible received list.
                        if (cmdType == NoticeCmdTypeEnum.Sign.getValue() || cmdType == NoticeCmdTypeEnum.Read.getValue()) {// 签收、阅读
                            viewPagerIndicatorView.refreshViewNew(0, false);
                        }
                        if (cmdType == NoticeCmdTypeEnum.Received.getValue()) {// 收到
                            addReceivedCmd(notice);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Inserts at position 0 and notifies only that position, so the newest notice appears on top
     * without rebinding the rest. With no adapter yet, it falls back to loadData for whatever list
     * releaseReceiveType names.
     */
    private void addReceivedCmd(NoticeCmdEntity notice) {
        if (mNoticeReceivedListAdapter == null) {
            loadData();
            return;
        }
        mNoticeReceivedListAdapter.getDatas().add(0, getNoticeEntity(notice));
        mNoticeReceivedListAdapter.notifyItemInserted(0);
    }

    /**
     * Turns a push command into a row for the received adapter. The sender's real name fills both
     * author and realName, sendTime becomes createTime and voiceUrl becomes url; sign and read
     * flags start as False.
     */
    private NoticeEntity getNoticeEntity(NoticeCmdEntity notice) {
        NoticeEntity entity = new NoticeEntity();
        entity.setResId(notice.getResId());
        entity.setTitle(notice.getTitle());
        entity.setAuthor(notice.getSendUserRealName());
        entity.setSendNum(notice.getSendNum());
        entity.setReadNum(notice.getReadNum());
        entity.setSignNum(notice.getSignNum());
        entity.setNeedSign(notice.getNeedSign());
        entity.setAttachCount(notice.getAttachCount());
        entity.setCreateTime(notice.getSendTime());
        entity.setSequence(notice.getSequence());
        entity.setAvatar(notice.getAvatar());
        entity.setRealName(notice.getSendUserRealName());
        entity.setContentType(notice.getContentType());
        entity.setContent(notice.getContent());
        entity.setVoiceLength(notice.getVoiceLength());
        entity.setUrl(notice.getVoiceUrl());
        // 赋予默认值
        entity.setSignFlag(BooleanEnum.False.getValue());
        entity.setReadFlag(BooleanEnum.False.getValue());
        return entity;
    }
    
    /**
     * Every search bar opens NoticeSearchActivity with the current releaseReceiveType, so the
     * search targets the list on screen. The header button instead starts NoticeReleaseActivity
     * for request code 1201 and returns early, so the shared startActivity at the end does not run
     * for it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.notice_fragment_received_txt_parent:
            intent = new Intent(context, NoticeSearchActivity.class);
            intent.putExtra("releaseReceiveType", releaseReceiveType);
            break;

        case R.id.base_header_right_image_btn:// 发布通知
            intent = new Intent(context, NoticeReleaseActivity.class);
            startActivityForResult(intent, 1201);
            return;
        case R.id.notice_received_txt_parent:
            intent = new Intent(context, NoticeSearchActivity.class);
            intent.putExtra("releaseReceiveType", releaseReceiveType);
            break;
        case R.id.notice_released_txt_parent:
            intent = new Intent(context, NoticeSearchActivity.class);
            intent.putExtra("releaseReceiveType", releaseReceiveType);
            break;
        case R.id.notice_unreleased_txt_parent:
            intent = new Intent(context, NoticeSearchActivity.class);
            intent.putExtra("releaseReceiveType", releaseReceiveType);
            break;
        }
        startActivity(intent);
    }

    /**
     * Pauses any playing voice notice, resets pullState so the new tab's rows are replaced, maps
     * the position to a list type and then runs the same local-or-remote load as loadData. A
     * position outside 0 to 2 leaves releaseReceiveType as it was and reloads that list.
     */
    @Override
    public void onTabChanged(int position) {
        LoadingProgressDialog.showLoadingProgressDialog(mainActivity);
        
        // 暂停当前语音播放
        VoiceMediaPlayer.pauseCurrentMediaResource();
        pullState = 0;
        if (!isStudent()) {
            // Only non-students have a visible indicator; the tab being opened gets true here,
            // while push handling passes false for other tabs.
            viewPagerIndicatorView.refreshViewNew(position, true);
        }
        
        // 0：已发布，1：未发布，2：收到的
        switch (position) {
            case 0:
                releaseReceiveType = ReleaseReceiveTypeEnum.Release.getValue();
                break;
            case 1:
                releaseReceiveType = ReleaseReceiveTypeEnum.UnRelease.getValue();
                break;
            case 2:
                releaseReceiveType = ReleaseReceiveTypeEnum.Receive.getValue();
                break;
        }
        
        if (releaseReceiveType == ReleaseReceiveTypeEnum.UnRelease.getValue()) {// 未发布
            try {
                NoticeDao noticeDao = new NoticeDao(mainActivity);
                setUnReleasedData(noticeDao.findUnReleasedNoticeList());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", mUserInfo.getUserId());
            params.put("sendReceive", releaseReceiveType + "");

            WisdomHttpUtil.sendAsyncPostRequest(
                    Urls.NOTICE_LIST_URI,
                    Configs.VERSION_1,
                    params,
                    handler,
                    ReleaseReceiveTypeEnum.parse(releaseReceiveType).getVarValue(),
                    new TypeToken<List<NoticeEntity>>() {});
        }
    }

    // 设置未发布数据（查询本地数据库的数据）
    private void setUnReleasedData(List<NoticeEntity> entityList) {
        // Shows rows read from NoticeDao in the unreleased tab. The first non-empty result creates
        // the adapter with its click and delete listeners; later results prepend on PULL_DOWN,
        // append on PULL_UP or replace on a full load. For example rows with sequences [10, 8] and
        // a pull-down result [12] give [12, 10, 8].
        if (entityList != null && !entityList.isEmpty()) {
            unReleasedPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            unReleasedNoData.setVisibility(View.GONE);
            if (mNoticeUnReleasedListAdapter == null) {
                mNoticeUnReleasedListAdapter = new NoticeUnReleasedListAdapter(context, entityList, new NoticeUnReleasedListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        NoticeEntity result = mNoticeUnReleasedListAdapter.getDatas().get(position);
                        // A notice still being released cannot be opened for editing; a toast
                        // naming the notice alias explains this.
                        if (result.getReleaseState() == ReleaseStateEnum.Releasing.getValue()) {// 发布中
                            Toast.makeText(mainActivity, appContext.getNoticeString(R.string.notice_releasing, appContext.getNoticeAlias()), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Opens the editor with the local id and the UnReleased target, under the
                        // request code 1201 that onActivityResult checks.
                        Intent intent = new Intent(context, NoticeReleaseActivity.class);
                        intent.putExtra("noticeId", result.getId());
                        intent.putExtra("comTarget", ReleasedNoticeTargetEnum.UnReleased.getValue());
                        startActivityForResult(intent, 1201);
                    }
                }, new NoticeUnReleasedListAdapter.OnItemDeleteClickListener() {
                    @Override
                    public void onItemDeleteClick(int position) {
                        // Removes the row from the adapter's own list, which is then passed back
                        // to resetData. When the last row goes, the list and its search bar are
                        // hidden and the empty view is shown.
                        List<NoticeEntity> noticeEntities = mNoticeUnReleasedListAdapter.getDatas();
                        noticeEntities.remove(position);
                        mNoticeUnReleasedListAdapter.notifyItemRemoved(position);
                        mNoticeUnReleasedListAdapter.resetData(noticeEntities);
                        Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
                        if (noticeEntities == null || noticeEntities.isEmpty()) {
                            unReleasedPullToRefreshRecyclerView.setVisibility(View.GONE);
                            unReleasedEditTextParent.setVisibility(View.GONE);
                            unReleasedNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
                unReleasedRecyclerView.setAdapter(mNoticeUnReleasedListAdapter);
            } else {
                if (pullState == PULL_DOWN) {
                    mNoticeUnReleasedListAdapter.getDatas().addAll(0, entityList);
                } else if (pullState == PULL_UP) {
                    mNoticeUnReleasedListAdapter.getDatas().addAll(entityList);
                } else {
                    mNoticeUnReleasedListAdapter.resetData(entityList);
                }
                mNoticeUnReleasedListAdapter.notifyDataSetChanged();
            }
        } else {
            if (pullState == 0) {// 重新加载时已没有未发布的通知：丢掉旧的列表
                // Because the adapter is discarded, the next non-empty result builds a new adapter
                // with fresh listeners rather than resetting the old one.
                mNoticeUnReleasedListAdapter = null;
            }
            unReleasedPullToRefreshRecyclerView.setVisibility(View.GONE);
            unReleasedNoData.setVisibility(View.VISIBLE);
        }
        // These checks run after the merge and set the final visibility: no adapter and no rows
        // shows the empty view, while an existing adapter (after a pull) keeps the list shown and
        // reports that nothing more came.
        if (mNoticeUnReleasedListAdapter == null && (entityList == null || entityList.isEmpty())) {
            unReleasedPullToRefreshRecyclerView.setVisibility(View.GONE);
            unReleasedNoData.setVisibility(View.VISIBLE);
        }
        if (mNoticeUnReleasedListAdapter != null) {
            unReleasedPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            unReleasedNoData.setVisibility(View.GONE);

            if (entityList == null || entityList.isEmpty()) {
                Toast.makeText(context, "没有更多的数据了！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for rows newer than the first row shown: its sequence goes out as biggerThanSeq, so a
     * top sequence of 10 requests sequences above 10, which the handler prepends. Expects the
     * current list's adapter to exist with at least one row. Unreleased pulls read the database
     * through refreshUnReleased and return without a request.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(mainActivity);
        pullState = PULL_DOWN;
        Map<String, String> params = new HashMap<String, String>();
        int sequence = 0;
        // The cases use the literal values 1, 2 and 3 for released, unreleased and received, as
        // the field comment lists; any other type sends sequence 0.
        switch (releaseReceiveType) {
            case 1:// 已发布
                sequence = mNoticeReleasedListAdapter.getDatas().get(0).getSequence();
                break;

            case 2:// 未发布
                sequence = mNoticeUnReleasedListAdapter.getDatas().get(0).getSequence();
                refreshUnReleased(sequence);
                return;

            case 3:// 收到的
                sequence = mNoticeReceivedListAdapter.getDatas().get(0).getSequence();
                break;
        }
        params.put("biggerThanSeq", sequence + "");
        params.put("sendReceive", releaseReceiveType + "");
        params.put("userId", mUserInfo.getUserId());

        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.NOTICE_LIST_URI,
                Configs.VERSION_1,
                params,
                handler,
                ReleaseReceiveTypeEnum.parse(releaseReceiveType).getVarValue(),
                new TypeToken<List<NoticeEntity>>() {});
    }

    /**
     * Mirror of onHeaderRefresh for older rows: the last row's sequence, at index getItemCount() -
     * 1, goes out as smallerThanSeq and the result is appended. For example five rows whose last
     * sequence is 3 request sequences below 3.
     */
    @Override
    public void onFooterRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(mainActivity);
        pullState = PULL_UP;
        Map<String, String> params = new HashMap<String, String>();
        int sequence = 0;
        int index;
        switch (releaseReceiveType) {
            case 1:// 已发布
                index = mNoticeReleasedListAdapter.getItemCount() - 1;
                sequence = mNoticeReleasedListAdapter.getDatas().get(index).getSequence();
                break;

            case 2:// 未发布
                index = mNoticeUnReleasedListAdapter.getItemCount() - 1;
                sequence = mNoticeUnReleasedListAdapter.getDatas().get(index).getSequence();
                refreshUnReleased(sequence);
                return;

            case 3:// 收到的
                index = mNoticeReceivedListAdapter.getItemCount() - 1;
                sequence = mNoticeReceivedListAdapter.getDatas().get(index).getSequence();
                break;
        }
        params.put("smallerThanSeq", sequence + "");
        params.put("sendReceive", releaseReceiveType + "");
        params.put("userId", mUserInfo.getUserId());

        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.NOTICE_LIST_URI,
                Configs.VERSION_1,
                params,
                handler,
                ReleaseReceiveTypeEnum.parse(releaseReceiveType).getVarValue(),
                new TypeToken<List<NoticeEntity>>() {});
    }

    /**
     * Queries the DAO with the boundary sequence and pullState, then merges through
     * setUnReleasedData, which reads the same pullState. The pull animation is ended only when the
     * query and merge succeed; the loading dialog is closed in every case.
     */
    private void refreshUnReleased(int sequence) {
        NoticeDao noticeDao = new NoticeDao(mainActivity);
        try {
            setUnReleasedData(noticeDao.findUnReleasedNoticeListBySequence(sequence, pullState));

            if (unReleasedPullToRefreshRecyclerView != null) {
                unReleasedPullToRefreshRecyclerView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    // 请求回来的数据交给Handler来处理
    private Handler handler = new Handler() {

        // Built with the no-argument Handler constructor, so replies are handled on the thread
        // that created the fragment. Each reply closes the loading dialog, then msg.arg1 picks the
        // list; arg2 0 means success with a List<NoticeEntity> in obj, any other arg2 carries an
        // error string that is toasted.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_RELEASED_LIST_REQUEST: {// 已发布
                    // A pull is in progress only when pullState is non-zero, so full loads do not
                    // end a pull animation that never started.
                    if (releasedPullToRefreshRecyclerView != null && pullState != 0) {
                        // 表示下拉刷新完成
                        releasedPullToRefreshRecyclerView.onRefreshComplete();
                    }
                    if (msg.arg2 == 0) {
                        // 成功的回调
                        List<NoticeEntity> list = (List<NoticeEntity>) msg.obj;
                        if (list != null && !list.isEmpty()) {
                            // Same merge as the unreleased list, but an empty result never clears
                            // rows here: with an adapter in place the old rows stay visible and
                            // the "no more data" toast is shown, even after a full reload.
                            if (mNoticeReleasedListAdapter == null) {
                                mNoticeReleasedListAdapter = new NoticeReleasedListAdapter(context, list);
                                mNoticeReleasedListAdapter.setOnItemClickListener(new NoticeReleasedListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        NoticeEntity result = mNoticeReleasedListAdapter.getDatas().get(position);
                                        // Released rows open the detail screen by server resId,
                                        // not the local id used for unreleased rows.
                                        Intent intent = new Intent(context, NoticeReleasedDetailActivity.class);
                                        intent.putExtra("resId", result.getResId());// 已发布
                                        startActivity(intent);
                                    }
                                });
                                releasedRecyclerView.setAdapter(mNoticeReleasedListAdapter);
                            } else {
                                if (pullState == PULL_DOWN) {
                                    mNoticeReleasedListAdapter.getDatas().addAll(0, list);
                                } else if (pullState == PULL_UP) {
                                    mNoticeReleasedListAdapter.getDatas().addAll(list);
                                } else {
                                    mNoticeReleasedListAdapter.resetData(list);
                                }
                                mNoticeReleasedListAdapter.notifyDataSetChanged();
                            }
                        }
                        if (mNoticeReleasedListAdapter == null && (list == null || list.isEmpty())) {
                            releasedPullToRefreshRecyclerView.setVisibility(View.GONE);
                            releasedNoData.setVisibility(View.VISIBLE);
                        }
                        if (mNoticeReleasedListAdapter != null) {
                            releasedPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                            releasedNoData.setVisibility(View.GONE);

                            if (list == null || list.isEmpty()) {
                                Toast.makeText(context, "没有更多的数据了！", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // 失败的回调
                        String m = (String) msg.obj;
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case Vars.NOTICE_RECEIVED_LIST_REQUEST: {// 收到的
                    // Both received pull widgets are checked because students and others use
                    // different ones; only the one inflated for the role is non-null.
                    if (receivedPullToRefreshRecyclerView != null && pullState != 0) {
                        // 表示下拉刷新完成
                        receivedPullToRefreshRecyclerView.onRefreshComplete();
                    }
                    if (stuReceivedPullToRefreshRecyclerView != null && pullState != 0) {
                        // 表示下拉刷新完成
                        stuReceivedPullToRefreshRecyclerView.onRefreshComplete();
                    }
                    if (msg.arg2 == 0) {
                        // 成功的回调
                        List<NoticeEntity> list = (List<NoticeEntity>) msg.obj;
                        if (list != null && !list.isEmpty()) {
                            // Students and others share this adapter; it is attached to whichever
                            // received list the role shows.
                            if (mNoticeReceivedListAdapter == null) {
                                mNoticeReceivedListAdapter = new NoticeReceivedListAdapter(context, list);
                                if(isStudent()){
                                    stuReceivedRecyclerView.setAdapter(mNoticeReceivedListAdapter);
                                }else{
                                    receivedRecyclerView.setAdapter(mNoticeReceivedListAdapter);
                                }
                            } else {
                                if (pullState == PULL_DOWN) {
                                    mNoticeReceivedListAdapter.getDatas().addAll(0, list);
                                } else if (pullState == PULL_UP) {
                                    mNoticeReceivedListAdapter.getDatas().addAll(list);
                                } else {
                                    mNoticeReceivedListAdapter.resetData(list);
                                }
                                mNoticeReceivedListAdapter.notifyDataSetChanged();
                            }
                        }
                        if (mNoticeReceivedListAdapter == null && (list == null || list.isEmpty())) {
                            if(isStudent()){
                                stuReceivedPullToRefreshRecyclerView.setVisibility(View.GONE);
                                stuReceivedNoData.setVisibility(View.VISIBLE);
                            }else{
                                receivedPullToRefreshRecyclerView.setVisibility(View.GONE);
                                receivedNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mNoticeReceivedListAdapter != null) {
                            if(isStudent()){
                                stuReceivedPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                                stuReceivedNoData.setVisibility(View.GONE);
                            }else{
                                receivedPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                                receivedNoData.setVisibility(View.GONE);
                            }

                            if (list == null || list.isEmpty()) {
                                Toast.makeText(context, "没有更多的数据了！", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // 失败的回调
                        String m = (String) msg.obj;
                        Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Raw screen Y of the last press, shared by all four list widgets; each ACTION_DOWN overwrites
     * it.
     */
    private int mLastMotionY;
    /**
     * Reveals the search bar above a list when a gesture ends lower than it started, i.e. a
     * downward drag; for example down at raw Y 300 and up at 420 gives deltaY 120 and shows the
     * bar. The touched view is matched to its list by id, and returning false leaves the events to
     * the pull-to-refresh widget.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 按下
                mLastMotionY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 离开、取消
                int y = (int) event.getRawY();
                int deltaY = y - mLastMotionY;
                if (deltaY > 0) {// 往下拉，即上一次触摸事件时手指实际纵坐标小于当前触摸事件的手指实际纵坐标
                    if (releasedPullToRefreshRecyclerView != null && view.getId() == releasedPullToRefreshRecyclerView.getId()) {// 已发布
                        releasedEditTextParent.setVisibility(View.VISIBLE);
                    }
                    if (unReleasedPullToRefreshRecyclerView != null && view.getId() == unReleasedPullToRefreshRecyclerView.getId()) {// 未发布
                        unReleasedEditTextParent.setVisibility(View.VISIBLE);
                    }
                    if (receivedPullToRefreshRecyclerView != null && view.getId() == receivedPullToRefreshRecyclerView.getId()) {// 收到的
                        receivedEditTextParent.setVisibility(View.VISIBLE);
                    }
                    if (stuReceivedPullToRefreshRecyclerView != null && view.getId() == stuReceivedPullToRefreshRecyclerView.getId()) {// 学生收到的
                        stuReceivedEditTextParent.setVisibility(View.VISIBLE);
                    }
                }
                mLastMotionY = y;
                break;
            }
        }
        return false;
    }

    /**
     * Handles NoticeReleaseActivity finishing with result 1202 for request 1201. Both notice
     * receiver clears on appContext run first, then isBack selects unreleased (tab 1) when true
     * and released (tab 0) otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1201 && resultCode == 1202) {
            appContext.clearNoticeTempReceiver();
            appContext.clearNoticeReceiver();

            boolean isBack = data.getBooleanExtra("isBack", false);
            if (isBack) {
                viewPagerIndicatorView.onTabChanged(1);
            } else {
                viewPagerIndicatorView.onTabChanged(0);
            }
        }
    }

    /**
     * Reads mRoleType, which onCreate sets; a call before then compares against its initial 0.
     */
    private boolean isStudent(){
        return mRoleType == RoleTypeEnum.Student.getValue();
    }

    /**
     * Releases only the broadcast receiver; mRootView and the adapters stay for the next
     * onCreateView. Students never register one, so the null check skips them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (broadcastReceiver != null) {
            mainActivity.unregisterReceiver(broadcastReceiver);
            // 防止视图再次销毁时重复注销
            broadcastReceiver = null;
        }
    }
}
