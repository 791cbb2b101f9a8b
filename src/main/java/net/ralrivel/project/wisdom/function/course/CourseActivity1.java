/*
 * Runs a course screen for the current user. It shows a tabbed pager whose tabs load their data on
 * first selection, polls until classroom activities appear and then polls for changes to them,
 * keeps a web socket open for question-responder prompts, and shows dialogs for rating the course.
 * Every server request goes through WisdomHttpUtil with a request id, and each reply reaches
 * handleMessage, which closes the loading dialog and routes by that id to a matching handler.
 * Shared fields carry state from a request to its reply: the tapped interaction, the refresh
 * cursor in mIndex and mRemovedCount, and the last tapped tree node. Lifecycle callbacks pause,
 * resume and destroy the two LooperThread pollers and the socket, and report a pause status for
 * the classroom to the server.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;
import net.ralrivel.project.corelib.widget.treeview.view.AndroidTreeView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HandlerResultCodeEnum;
import net.ralrivel.project.wisdom.entity.ActivityNodeEntity;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CourseInfoEntity;
import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.entity.GetUserGradeEntity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeEntity;
import net.ralrivel.project.wisdom.entity.TopicNodeResultEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.ClassActivityAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.ClassIntroduceAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.CourseClassHistoryDetailsAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.function.course.treenode.TreeNodeActivityNodeHolder;
import net.ralrivel.project.wisdom.function.course.treenode.TreeTopicNodeHolder;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.function.test.InteractResultEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRatingBar;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Acts as its own tab-change listener, as the reply handler for every request it sends, and as the
 * click listener for activity nodes in the online study tree, so these three callback paths share
 * the fields of one instance.
 */
public class CourseActivity1 extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener, IActivityHandleMessage, TreeNode.TreeNodeClickListener {
    /**
     * Starts at -1, a position no tab has, so the first onTabChanged call passes its guard and
     * loads whichever tab is selected first, position 0 included.
     */
    int mCurrentTab = -1;//当前所在的tab页

    private RelativeLayout mRootView;

    /**
     * 课程图片
     */
    private ImageView mCourseImgIv;

    /**
     * 课程详情ViewPager
     */
    private ViewPagerIndicatorView mViewPagerIndicatorView;

    /**
     * 在线学习Tab页
     */
    private LinearLayout mOnlineStudyLlTab;
    /**
     * 课堂活动
     */
    private LinearLayout mClassActivityLlTab;
    /**
     * 课程介绍
     */
    private LinearLayout mCourseIntroduceLlTab;
    /**
     * 上课历史
     */
    private LinearLayout mClassHistoryLlTab;

    /**
     * 课堂活动内容区域
     */
    private RecyclerView mClassActivityRv;

    /**
     * 历史上课列表内容区域
     */
    private CustomRecyclerView mClassHistoryRv;

    /**
     * 课程介绍内容区域
     */
    private RecyclerView mClassIntroduceRv;

    /**
     * 课程名
     */
    private TextView mCourseNameTv;

    /**
     * 老师名
     */
    private TextView mTeacherNameTv;

    private TextView tv_course_introduce_summary;


    /**
     * 课题节点列表
     */
    private AndroidTreeView mTreeView;
    /**
     * 根课题节点
     */
    private TreeNode mRootTreeNode;

    /**
     * 点击的课题节点
     */
    private TreeNode mCurrentTreeNode;

    /**
     * 当前点击的活动实体
     */
    private ActivityNodeEntity mCurrentActivityNodeEntity;

    /**
     * 教室id
     */
    private String mClassRoomId;

    /**
     * 返回按钮
     */
    private ImageButton mCourseBackBtn;

    /**
     * 扫描按钮
     */
    private ImageButton mScanBtn;

    /**
     * 活动记录
     */
    private CurrentListActionEntity mCurrentListActionResult;

    /**
     * 无上课记录
     */
    private LinearLayout mClassActivityNoDataLl;
    /**
     * 无历史课程
     */
    private LinearLayout mCourseHistoryNoDataLl;

    /**
     * 日期筛选按钮
     */
    private ImageButton mDateFilterBtn;

    /**
     * 课程详情日期
     */
    private TextView mCourseClassHistoryTimeTv;

    /**
     * 适配器
     */
    private ClassActivityAdapter mActivityAdapter;

    /**
     * 计时器
     */
    private LooperThread mDataCurrentLooperThread;
    /**
     * 活动刷新计时器
     */
    private LooperThread mInteractionLooperThread;
    /**
     * 课堂活动参数
     */
    private Map<String, String> mDataCurrent;
    /**
     * 是否已提示过
     */
    private boolean isFirstTip;


    /**
     * Course version from the launching intent. When it is empty, initOnlineStudyData shows the
     * no-data view instead of requesting the topic tree. It is also sent with grade reads and
     * writes.
     */
    private String mCourseVersionId;
    //webSocketClient活动执行状态
    private WebSocketClient mWebSocketClient;
    /**
     * Overwritten by each non-empty socket message. The responder button in onClick sends this
     * entity's data followed by ",2", so that reply uses whatever the latest message carried.
     */
    private InteractResultEntity mInteractResultEntity;
    //进入课堂记录id
    private String mClassroomRecordId;
    /**
     * Refresh cursor, taken first from the full list reply and then from each refresh reply, and
     * sent as "index" on the next refresh poll.
     */
    private int mIndex;
    /**
     * Updated together with mIndex from the same replies, and sent with it as "removedCount" on
     * every refresh poll.
     */
    private int mRemovedCount;
    /**
     * True only while doInteractionRefresh is changing the shared interaction list. The activity
     * list's touch listener returns this value, so touches are consumed and the list cannot be
     * scrolled or tapped during the update.
     */
    private boolean mIsRefreshing;
    //抽人提问弹窗
    private Dialog mQuestionResponderDialog;
    private ImageView mIvQuestionResponderDialogCancel;
    private TextView mTvQuestionResponderDialogResponderBtn;
    //抽人提问结果弹窗
    private Dialog mQuestionResponderResultDialog;
    private ImageView mIvQuestionResponderResultDialogIcon;
    private ImageView mIvQuestionResponderResultDialogCancel;

    /**
     * 上课历史参数
     */
    private String mDate;
    //上课历史信息集合对象
    private List<ClassHistoryListEntity> mClassHistoryList;
    /**
     * Flat list of history interactions of the supported types. It is rebuilt on every history
     * reply and handed to a new adapter.
     */
    private List<InteractionDtoEntity> courseHistoryList;

    private CourseInfoEntity mCourseInfoEntity;

    /**
     * 课程介绍
     */
    private ClassIntroduceAdapter mClassIntroduceAdapter;
    /**
     * Cached course introduction. Once it is set, initIntroduceData sends no further request, so
     * the introduction tab loads at most once per screen unless a reply leaves it null.
     */
    private ClassIntroduceEntity mClassIntroduceEntity;
    //课程介绍List集合
    private List<ClassIntroduceEntity> mIntroduceList;
    //历史课程适配器
    private CourseClassHistoryDetailsAdapter mClassHistoryDetailsAdapter;

    /**
     * courseId
     */
    private String mCourseId;

    //云班课、翻转课堂标记  
    private int mCurrentTermTag;
    //默认选中的Tab
    private int mCourseTag;

    private String mTeacherName;
    private String mCourseName;
    //评价Dialog
    private Dialog mCourseEvaluateDialog;
    //线上学习评价
    private ImageView mEvaluateIv;
    //云班课，显示人数评价
    private CustomRatingBar mEvaluatePeopleRb;
    //云班课显示人数
    private TextView mEvaluatePeopleNumTv;
    //云班课评价总分
    private int mGradeScore;
    //云班课评价人数
    private int mGradeNum;
    //评价Dialog中的星星
    private RatingBar mCourseEvaluateRb;
    //评价按钮
    private TextView mSureTv;
    //评价星星个数
    private int mStarEvaluateCount;
    //评价课程主题
    private TextView mCourseEvaluateTitleTv;
    //小组讨论所需的参数InteractionId、TaskId
    private String mInteractionId;
    /**
     * mInteractionId, mTaskId and mIsHistoryTag are captured in toActivity before the team check.
     * hasClassRoomTeamHandle only gets the team entity and planId back, so it needs these fields
     * to build its intents.
     */
    private String mTaskId;
    //是否是上课历史中的活动进入小组讨论
    private boolean mIsHistoryTag;

    //抽人提问人数
    private int mQuestionerCount;
    //在线学习课题节点
    private TopicNodeResultEntity mTopicNodeResultEntity;
    /**
     * Interaction tapped in the live activity list. currentCanTestHandle reads its status, score,
     * question count and paper id when the can-test reply arrives, so it must be set before
     * initDataCanTest runs, as bindAdapter's click listener does.
     */
    private InteractionDtoEntity mCurrentInteractionEntity;


    /**
     * Builds the screen in a fixed order. Tab views are inflated first because titleViewMap and
     * initView look up children inside them. Intent extras are read before initView uses the
     * course and teacher names. The initial tab is selected only after the listener and all tab
     * views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_course, null);
        setContentView(true, mRootView);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        setHeaderTitle(getResources().getString(R.string.course_name));
        mCourseImgIv = (ImageView) findViewById(R.id.course_img_iv);
        // Glide loads the URL passed as courseImg and shows the home background picture if loading
        // fails.
        Glide.with(this).load(getIntent().getStringExtra("courseImg")).error(R.mipmap.home_page_background).into(mCourseImgIv);
        //初始化Tab组件
        mOnlineStudyLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.online_study, null);
        mClassActivityLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.class_activity_tab, null);
        mCourseIntroduceLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_introduce_tab_new, null);
        mClassHistoryLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_class_history_tab, null);

        // A LinkedHashMap keeps insertion order, and that order becomes the tab order.
        // onTabChanged's position switches assume exactly the orders built below, so adding or
        // moving a tab means changing both places.
        Map<String, View> titleViewMap = new LinkedHashMap<>();
        //课程TAB状态
        mCurrentTermTag = getIntent().getIntExtra("currentTerm", 0);
        //根据课程类型设置Tab
        if (mCurrentTermTag == 1) {
            // Term tag 1 gets four tabs: online study 0, class activity 1, history 2, introduction
            // 3. Tag 2 drops the class activity tab, which moves history to 1 and introduction to
            // 2. Any other value leaves the map empty.
            titleViewMap.put(getString(R.string.course_online_study), mOnlineStudyLlTab);
            titleViewMap.put(getString(R.string.course_activity), mClassActivityLlTab);
            titleViewMap.put(getString(R.string.history_course), mClassHistoryLlTab);
            titleViewMap.put(getString(R.string.course_introduce), mCourseIntroduceLlTab);
        } else if (mCurrentTermTag == 2) {
            //翻转课堂
            titleViewMap.put(getString(R.string.course_online_study), mOnlineStudyLlTab);
            titleViewMap.put(getString(R.string.history_course), mClassHistoryLlTab);
            titleViewMap.put(getString(R.string.course_introduce), mCourseIntroduceLlTab);
        }
        //TAB栏ViewPager适配器
        mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.course_vp);
        mViewPagerIndicatorView.setupLayout(titleViewMap);
        mViewPagerIndicatorView.setIndicateChangeListener(this);
        // These extras are read before initView, which puts mCourseName and mTeacherName into
        // their text views, and before evaluatePeople, which shows mGradeScore and mGradeNum. Int
        // extras that are absent default to 0, so a missing courseTag opens the first tab.
        mClassRoomId = getIntent().getStringExtra("classroomId");
        mCourseId = getIntent().getStringExtra("courseId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mTeacherName = getIntent().getStringExtra("teacherName");
        mCourseName = getIntent().getStringExtra("courseName");
        mCourseTag = getIntent().getIntExtra("courseTag", 0);
        mGradeScore = getIntent().getIntExtra("gradeScore", 0);
        mGradeNum = getIntent().getIntExtra("gradeNum", 0);


        initView();
        initIntroduceView();
        // Selects the default tab after setIndicateChangeListener, initView and initIntroduceView
        // have run. If the selection is reported through onTabChanged, the views that tab loads
        // into already exist.
        mViewPagerIndicatorView.onPageSelected(mCourseTag);

        //云班课显示评价
        evaluatePeople();
        // Logs the visit with studentId and classroomId. No handler is passed, so nothing in this
        // class reacts to the reply.
        Map<String, String> params = new HashMap<>();
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassRoomId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CLASSROOM_VISITLOG_URI, Configs.VERSION_1, params,
                null, R.id.classroom_visitlog_request_code, CommonEntity.class);
    }


    /**
     * Runs on every start, including each return from a child screen. The full activity list is
     * therefore fetched again, and its reply reopens the socket and restarts polling as needed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initDataCurrentAction();
    }

    /**
     * Android calls onStart right after this method, so when a list was already loaded, both the
     * list request below and the one in onStart are sent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Pollers paused by onStop resume here. They are null only before the first list reply
        // that created them, or after the live list became non-empty and the full-list poller was
        // destroyed.
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doRestart();
        }
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doRestart();
        }
        // A socket exists only after a list reply has supplied the host and record id.
        // initWebSocketClient itself does nothing while mCurrentListActionResult is null.
        if (mWebSocketClient == null) {
            initWebSocketClient();
        } else {
            if (mWebSocketClient.isClosed()) {
                try {
                    mWebSocketClient.reconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCurrentListActionResult != null) {
            initDataCurrentAction();
        }

        Map<String, String> params = new HashMap<>();
        // Both fields are set together by a tap in the online study tree, so this re-reads only
        // the last tapped activity node. refreshActivityNode can then redraw that node's state
        // after the user comes back.
        if (mTopicNodeResultEntity != null && mCurrentActivityNodeEntity != null) {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("courseVersionId", mCurrentActivityNodeEntity.getCourseVersionId());
            params.put("courseActivityId", mCurrentActivityNodeEntity.getCourseActivityId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_GETACTIVITYNODE_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), R.id.study_courseversion_getactivitynode_request_code, ActivityNodeEntity.class);
        }
        // Status 1 is sent when the screen comes back, 0 from onStop and 2 from onDestroy, all to
        // the same pause endpoint with no handler.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("classroomId", mClassRoomId);
        params.put("status", "1");
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params,
                null, R.id.interaction_current_interaction_pause_action_request_code, CommonEntity.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pollers are only paused here so that onRestart can resume them. Their threads are
        // destroyed in onDestroy.
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doStop();
        }
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doStop();
        }
        // The current user is checked here and in onDestroy because reading the id of a null user
        // would throw during teardown.
        if (UserManager.getInstance().getCurrentUser() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("classroomId", mClassRoomId);
            params.put("status", "0");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params,
                    null, R.id.interaction_current_interaction_pause_action_request_code, CommonEntity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataCurrentLooperThread != null) {
            mDataCurrentLooperThread.doDestory();
        }
        // The fields are nulled after destroying, so poll callbacks and reply handlers that check
        // for null stop touching the threads.
        mDataCurrentLooperThread = null;
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doDestory();
        }
        mInteractionLooperThread = null;

        // Only an open socket is closed. The field is cleared either way.
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;

        if (UserManager.getInstance().getCurrentUser() != null) {

            Map<String, String> params = new HashMap<>();
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("classroomId", mClassRoomId);
            params.put("status", "2");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_PAUSEACTION, Configs.VERSION_1, params,
                    null, R.id.interaction_current_interaction_pause_action_request_code, CommonEntity.class);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // The class activity and history views are looked up inside the tab layouts inflated in
        // onCreate, not in the activity layout.
        mCourseNameTv = (TextView) findViewById(R.id.course_name_tv);
        mCourseNameTv.setText(mCourseName);
        mTeacherNameTv = (TextView) findViewById(R.id.main_speak_teacher_name_tv);
        mTeacherNameTv.setText(String.format(getString(R.string.teacher_name), mTeacherName));
        mCourseBackBtn = (ImageButton) findViewById(R.id.course_back_button);
        mScanBtn = (ImageButton) findViewById(R.id.scan_button);
        //课堂活动
        mClassActivityRv = (RecyclerView) mClassActivityLlTab.findViewById(R.id.class_activity_rv);
        WrapContentLinearLayoutManager classActivityManager = new WrapContentLinearLayoutManager(mClassActivityRv.getContext());
        mClassActivityRv.setLayoutManager(classActivityManager);
        // Returning true from an OnTouchListener consumes the event. While mIsRefreshing is set,
        // the list ignores scrolls and taps, so taps cannot reach items while they are being
        // cleared and reinserted.
        mClassActivityRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
        mClassActivityNoDataLl = (LinearLayout) mClassActivityLlTab.findViewById(R.id.class_activity_no_data_ll);
        mCourseHistoryNoDataLl = (LinearLayout) mClassHistoryLlTab.findViewById(R.id.course_history_no_data_ll);
        mDateFilterBtn = (ImageButton) mClassHistoryLlTab.findViewById(R.id.date_filter_button);
        mCourseClassHistoryTimeTv = (TextView) mClassHistoryLlTab.findViewById(R.id.course_class_history_time_tv);
        //历史上课
        mClassHistoryRv = (CustomRecyclerView) mClassHistoryLlTab.findViewById(R.id.course_class_history_rv);

        // Clicks from these buttons go to onClick(View), which dispatches on the view id.
        mCourseBackBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mDateFilterBtn.setOnClickListener(this);
        LinearLayoutManager classHistoryManager = new LinearLayoutManager(mClassHistoryRv.getContext());
        mClassHistoryRv.setLayoutManager(classHistoryManager);

        mEvaluatePeopleRb = (CustomRatingBar) findViewById(R.id.course_evaluate_people_rb);
        mEvaluatePeopleNumTv = (TextView) findViewById(R.id.evaluate_people_num_tv);
        mEvaluateIv = (ImageView) findViewById(R.id.evaluate_iv);
        // A tap fetches the user's existing grade first. The dialog is built only when that reply
        // arrives in getUserGradeHandle.
        mEvaluateIv.setOnClickListener(this);
    }

    /**
     * 网络请求后展示内容
     */
    private void initOnlineStudyView(TreeNode rootTreeNode) {
        // Called for each successful non-empty topic reply. It wraps the built root node in a tree
        // view and appends that view to the online study tab.
        mTreeView = new AndroidTreeView(this, rootTreeNode);
        mTreeView.setDefaultAnimation(true);
        ViewGroup vg1 = (ViewGroup) mTreeView.getView();
        // The layout animation is set on the first child of the tree view's root, so the children
        // of that container fade from alpha 0 to 1 over 500 ms rather than the panel fading as one
        // block.
        ViewGroup vg2 = (ViewGroup) vg1.getChildAt(0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);

        LayoutAnimationController lac = new LayoutAnimationController(alpha);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

        vg2.setLayoutAnimation(new LayoutAnimationController(alpha));
        // initOnlineStudyData sends a request only while mTopicNodeResultEntity is null, which
        // limits this to one added tree per successful load.
        mOnlineStudyLlTab.addView(vg1, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initIntroduceView() {
        // Looks up the introduction views inside the introduction tab layout. The list sits inside
        // the scroll view mClassIntroduceSv, which courseDetailHandle scrolls back to the top
        // after binding.
        tv_course_introduce_summary = (TextView) mCourseIntroduceLlTab.findViewById(R.id.tv_course_introduce_summary);
        mClassIntroduceSv = (ScrollView) mCourseIntroduceLlTab.findViewById(R.id.sv_class_introduce);
        mClassIntroduceRv = (RecyclerView) mCourseIntroduceLlTab.findViewById(R.id.class_introduce_rv);
        AdapterHeightLinearLayoutManager classIntroduceManager = new AdapterHeightLinearLayoutManager(this);
        mClassIntroduceRv.setLayoutManager(classIntroduceManager);
    }

    /**
     * 课堂活动接收
     */
    private void initWebSocketClient() {
        // Needs a list reply, because the host URL and classroom record id both come from it, so
        // calling this earlier does nothing. The URL takes the form hostUrl +
        // /ws/interact?userId=U&roleType=1&tenantCode=T&classroomRecordId=R.
        if (mCurrentListActionResult != null) {
            StringBuilder mSbUrl = new StringBuilder();
            mSbUrl.append(mCurrentListActionResult.getHostUrl()).append("/ws/interact?userId=");
            mSbUrl.append(UserManager.getInstance().getCurrentUser().getUserId());
            mSbUrl.append("&roleType=");
            mSbUrl.append("1");
            mSbUrl.append("&tenantCode=").append(TenantManager.getInstance().getCurrentTenantCode());
            mSbUrl.append("&classroomRecordId=").append(mCurrentListActionResult.getClassroomRecordId());

            try {
                // Callbacks of the Java-WebSocket client run on its own thread, so every UI change
                // below is posted with runOnUiThread.
                mWebSocketClient = new WebSocketClient(new URI(mSbUrl.toString())) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {

                    }

                    @Override
                    public void onMessage(String message) {
                        // A message is acted on only when its code is "0". Command "1" opens the
                        // responder prompt. Command "2" shows the fail picture for data "-1" and
                        // the success picture for data "0"; data "-2" or any other value shows
                        // nothing.
                        if (!StringUtil.isEmpty(message)) {
                            mInteractResultEntity = GsonUtils.fromJson(message, new TypeToken<InteractResultEntity>() {
                            });
                            if ("0".equals(mInteractResultEntity.getCode())) {
                                if ("1".equals(mInteractResultEntity.getCommand())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog is created on first use and then reused,
                                            // so repeated prompts show the same instance.
                                            createQuestionResponderDialog();
                                            mQuestionResponderDialog.show();
                                        }
                                    });
                                } else if ("2".equals(mInteractResultEntity.getCommand())) {
                                    if (!"-2".equals(mInteractResultEntity.getData())) {
                                        if ("-1".equals(mInteractResultEntity.getData())) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createQuestionResponderResultDialog();
                                                    mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_fail);
                                                    mQuestionResponderResultDialog.show();
                                                }

                                            });
                                        } else if ("0".equals(mInteractResultEntity.getData())) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createQuestionResponderResultDialog();
                                                    mIvQuestionResponderResultDialogIcon.setImageResource(R.mipmap.online_study_responder_sucess);
                                                    mQuestionResponderResultDialog.show();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {

                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                };
                // connect starts the connection without waiting for it, and its exceptions are
                // only printed. onOpen, onClose and onError do nothing, so a closed socket is
                // noticed only by the isClosed checks in onRestart, the list reply and the refresh
                // poll.
                try {
                    mWebSocketClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 抽人提问Dialog
     */
    private void createQuestionResponderDialog() {
        // Built only on first use; later calls keep the existing dialog and its views. Both
        // buttons report to onClick, where the answer button sends the reply over the socket.
        if (null == mQuestionResponderDialog) {
            mQuestionResponderDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderDialog.setContentView(R.layout.online_study_responder_dialog);
            mIvQuestionResponderDialogCancel = (ImageView) mQuestionResponderDialog.findViewById(R.id.iv_dialog_question_responder_cancel);
            mTvQuestionResponderDialogResponderBtn = (TextView) mQuestionResponderDialog.findViewById(R.id.tv_dialog_question_responder_btn);
            mIvQuestionResponderDialogCancel.setOnClickListener(this);
            mTvQuestionResponderDialogResponderBtn.setOnClickListener(this);
        }
    }

    /**
     * 抽人提问结果Dialog
     */
    private void createQuestionResponderResultDialog() {
        // Built only once. Callers set the icon before each show, because the same dialog serves
        // both success and failure.
        if (null == mQuestionResponderResultDialog) {
            mQuestionResponderResultDialog = new Dialog(this, R.style.Evaluate_Dialog);
            mQuestionResponderResultDialog.setContentView(R.layout.online_study_responder_result_dialog);
            mIvQuestionResponderResultDialogIcon = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_icon);
            mIvQuestionResponderResultDialogCancel = (ImageView) mQuestionResponderResultDialog.findViewById(R.id.iv_dialog_question_responder_result_cancel);
            mIvQuestionResponderResultDialogCancel.setOnClickListener(this);
        }
    }

    /**
     * 初始化在线学习的内容
     */
    private void initOnlineStudyData() {
        // Skips the request once a topic reply has been stored, so leaving and re-entering the tab
        // keeps the existing tree. A failed request leaves the field null, and the next visit to
        // the tab retries.
        if (mTopicNodeResultEntity == null) {
            if (StringUtil.isEmpty(mCourseVersionId)) {
                View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
                view.setVisibility(View.VISIBLE);
            } else {
                mEvaluateIv.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("courseVersionId", mCourseVersionId);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSEVERSION_INDEX, Configs.VERSION_1, params,
                        getActivityHandler(this), R.id.study_courseversion_index_request_code, TopicNodeResultEntity.class);
            }
        }
    }


    /**
     * 初始化上课历史
     */
    private void initDataHistoryAction() {
        // The day comes from mDate, which onTabChanged sets to today and dateFilter sets to the
        // picked date. userId is omitted when nobody is logged in. The reply arrives in
        // courseHistoryHandle.
        Map<String, String> params = new HashMap<>();
        params.put("classroomId", mClassRoomId);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        params.put("date", mDate);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI, Configs.VERSION_1, params,
                getActivityHandler(this), R.id.interaction_history_listhistoryaction_request_code,
                new TypeToken<List<ClassHistoryListEntity>>() {
                });
    }

    /**
     * Scroll view wrapping the introduction. It is found in initIntroduceView and reset to the top
     * after the introduction list is bound.
     */
    private ScrollView mClassIntroduceSv;

    /**
     * 初始化课程介绍内容
     */
    private void initIntroduceData() {
        // Requests only while no introduction is cached. courseDetailHandle fills the cache on a
        // non-null reply.
        if (mClassIntroduceEntity == null) {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", mCourseId);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.COURSE_DETAIL_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), R.id.course_detail_request_code, ClassIntroduceEntity.class);
        }
    }

    /**
     * 查看考试是否可考试
     */
    private void initDataCanTest(InteractionDtoEntity entity) {
        // Asks the server whether the live test may be taken now. The reply goes to
        // currentCanTestHandle, which takes interactionId and taskId back from the request params
        // carried on the reply message.
        Map<String, String> params = new HashMap<>();
        params.put("interactionId", entity.getInteractionId());
        params.put("taskId", entity.getTaskId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_CANTEST_URI, Configs.VERSION_1, params,
                getActivityHandler(this), R.id.interaction_current_cantest_request_code, CommitEntity.class);
    }

    /**
     * 初始化课堂活动内容
     */
    private void initDataCurrentAction() {
        // The params are kept in mDataCurrent because the list poller started in currentListAction
        // resends this same map on every tick. Each call replaces the map with a new one of the
        // same content.
        mDataCurrent = new HashMap<>();
        mDataCurrent.put("classroomId", mClassRoomId);
        mDataCurrent.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, mDataCurrent,
                getActivityHandler(this), R.id.interaction_current_action_request_code, CurrentListActionEntity.class);
    }

    /**
     * 使用讨论进入小组讨论判断小组是否存在
     */
    private void initDataHasClassRoomTeam(InteractionDtoEntity entity) {
        // planId and userId are added only when a user is logged in. hasClassRoomTeamHandle reads
        // planId back from the params carried on the reply.
        Map<String, String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("planId", entity.getTeamPlanId());
            params.put("userId", user.getUserId());
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_HASCLASSROOMTEAM_URI, Configs.VERSION_1, params,
                getActivityHandler(this), R.id.interaction_current_hasclassroomteam_request_code, HasClassRoomTeamEntity.class);
    }


    /**
     * 提交评分
     */

    private void initDataUserGrade() {
        // Sends the star count chosen in the evaluation dialog as the score. The submit button is
        // clickable only when that count is above zero (see getEvaluateButtonStyle). The reply
        // reaches userGradeHandle.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        params.put("score", String.valueOf(mStarEvaluateCount));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_USERGRADE_URI, Configs.VERSION_1, params,
                getActivityHandler(this), R.id.grade_request_code, CommitEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 获取用户评分
     */
    private void initDataGetUserGrade() {
        // Reads the user's grade for this course version. getUserGradeHandle then builds the
        // evaluation dialog in either read-only or editable form.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("courseVersionId", mCourseVersionId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.GRADE_GETUSERGRADE_URI, Configs.VERSION_1, params,
                getActivityHandler(this), R.id.grade_request_code1, GetUserGradeEntity.class);
    }

    /**
     * 在线学习
     */
    private void onlineStudyHandle(Message msg) {
        // Each handler here treats a nonzero arg2 as a failure with a message string in obj. An
        // arg2 of 0 means success with the parsed entity in obj.
        if (msg.arg2 != 0) {
            /**
             * 操作失败
             */
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
            View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
            view.setVisibility(View.VISIBLE);
        } else {
            //课题管理
            mTopicNodeResultEntity = (TopicNodeResultEntity) msg.obj;
            // A new root is made on every successful reply. Because && binds tighter than ||, the
            // empty test below reads as: null, or (topics empty and activities empty). A reply
            // with only activities therefore still builds a tree.
            mRootTreeNode = TreeNode.root();
            if (mTopicNodeResultEntity == null || (mTopicNodeResultEntity.getTopicNodes() == null || mTopicNodeResultEntity.getTopicNodes().size() == 0) &&
                    (mTopicNodeResultEntity.getActivityNodes() == null || mTopicNodeResultEntity.getActivityNodes().size() == 0)) {
                View view = mOnlineStudyLlTab.findViewById(R.id.online_study_no_data_ll);
                view.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(mCourseVersionId)) {
                    mEvaluateIv.setVisibility(View.VISIBLE);
                }
            } else {
                mEvaluateIv.setVisibility(View.VISIBLE);
                //第一层，有课题的情况
                if (mTopicNodeResultEntity.getTopicNodes() != null && mTopicNodeResultEntity.getTopicNodes().size() > 0) {
                    List<TopicNodeEntity> list = mTopicNodeResultEntity.getTopicNodes();
                    for (TopicNodeEntity topicNodeEntity : list) {
                        topicNodeEntity.setLevel(1);
                        TreeTopicNodeHolder holder = new TreeTopicNodeHolder(this);
                        TreeNode node = new TreeNode(topicNodeEntity).setViewHolder(holder);
                        topicNodeEntity.setTreeNode(node);
                        mRootTreeNode.addChild(node);
                        parseTopicData(topicNodeEntity);
                    }
                }
                //第一层，没有课题的情况
                if (mTopicNodeResultEntity.getActivityNodes() != null && mTopicNodeResultEntity.getActivityNodes().size() > 0) {
                    List<ActivityNodeEntity> list = mTopicNodeResultEntity.getActivityNodes();
                    for (ActivityNodeEntity activityNodeEntity : list) {
                        activityNodeEntity.setLevel(1);
                        TreeNode node = new TreeNode(activityNodeEntity).setViewHolder(new TreeNodeActivityNodeHolder(this, mCurrentTermTag));
                        activityNodeEntity.setTreeNode(node);
                        mRootTreeNode.addChild(node);
                        node.setClickListener(this);
                    }
                }
                initOnlineStudyView(mRootTreeNode);
            }
        }

    }

    /**
     * Handles the re-read sent from onRestart. mCurrentTreeNode was set by the same tree tap that
     * set mCurrentActivityNodeEntity, so the node is known. Its value is replaced and its holder
     * redraws from the new entity. Failures and null entities leave the node unchanged.
     */
    private void refreshActivityNode(Message msg) {
        if (msg.arg2 == 0) {
            ActivityNodeEntity entity = (ActivityNodeEntity) msg.obj;
            if (entity != null) {
                TreeNodeActivityNodeHolder tanh = (TreeNodeActivityNodeHolder) mCurrentTreeNode.getViewHolder();
                mCurrentTreeNode.setValue(entity);
                tanh.refreshActivity(entity);
            }
        }

    }

    /**
     * Works depth-first. Within each topic, its activities are added before its subtopics, and
     * each child's level is its parent's level plus one. For example, a level-1 topic with one
     * activity and one subtopic (itself holding one activity) yields the activity at level 2, the
     * subtopic at level 2 and the subtopic's activity at level 3. parentEntity's TreeNode must be
     * set before the call.
     */
    private void parseTopicData(TopicNodeEntity parentEntity) {
        if (parentEntity.getActivities() != null && parentEntity.getActivities().size() > 0) {
            for (ActivityNodeEntity activityNodeEntity : parentEntity.getActivities()) {
                activityNodeEntity.setLevel(parentEntity.getLevel() + 1);
                TreeNode node = new TreeNode(activityNodeEntity).setViewHolder(new TreeNodeActivityNodeHolder(this, mCurrentTermTag));
                activityNodeEntity.setTreeNode(node);
                parentEntity.getTreeNode().addChild(node);
                node.setClickListener(this);
            }
        }
        if (parentEntity.getChildren() != null && parentEntity.getChildren().size() > 0) {
            for (TopicNodeEntity topicNodeEntity : parentEntity.getChildren()) {
                topicNodeEntity.setLevel(parentEntity.getLevel() + 1);
                TreeTopicNodeHolder holder = new TreeTopicNodeHolder(this);
                TreeNode node = new TreeNode(topicNodeEntity).setViewHolder(holder);
                topicNodeEntity.setTreeNode(node);
                parentEntity.getTreeNode().addChild(node);
                parseTopicData(topicNodeEntity);
            }
        }
    }

    /**
     * Null until a non-empty online study reply has been shown.
     */
    public AndroidTreeView getTreeView() {
        return mTreeView;
    }

    /**
     * Root of the most recently built tree. It is replaced on every successful online study reply,
     * even an empty one.
     */
    public TreeNode getRootTreeNode() {
        return mRootTreeNode;
    }


    /**
     * 课堂讨论，进入讨论的判断
     */
    private void hasClassRoomTeamHandle(Message msg) {
        // Failures show nothing. On success, a user already in a team opens that team's
        // discussion, for live and history taps alike. Otherwise, a history tap only shows a
        // toast, and a live tap opens the team list with the returned teams.
        if (msg.arg2 != 0) {
            String obj = (String) msg.obj;

        } else {
            HasClassRoomTeamEntity entity = (HasClassRoomTeamEntity) msg.obj;
            if (entity != null) {
                // The cast expects the request params to be stored as a HashMap under "params" in
                // the reply's data, as the can-test handler also expects.
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
                if (entity.isHasTeam()) {
                    //小组活动
                    Intent intent = new Intent(this, GroupDiscussionActivity.class);
                    intent.putExtra("interactionId", mInteractionId);
                    intent.putExtra("teamPlanId", params.get("planId"));
                    intent.putExtra("teamId", entity.getTeamId());
                    intent.putExtra("taskId", mTaskId);
                    intent.putExtra("classroomId", mClassRoomId);
                    intent.putExtra("isHistoryTag", mIsHistoryTag);
                    startActivity(intent);
                } else {
                    if (mIsHistoryTag) {
                        Toast.makeText(this, getString(R.string.no_join_group_discussion), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, GroupDiscussionListActivity.class);
                        intent.putExtra("interactionId", mInteractionId);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("classroomId", mClassRoomId);
                        intent.putExtra("teamList", (Serializable) entity.getTeamList());
                        startActivity(intent);
                    }
                }
            }
        }
    }


    /**
     * 扫描签到
     */
    private void scanHandle(Message msg) {

        // A reply with arg2 0 and what 0 opens the success screen with request code 1. A nonzero
        // what with arg2 0 does nothing.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 0) {
            Intent intent = new Intent(CourseActivity1.this, SignInSuccessActivity.class);
            startActivityForResult(intent, 1);

        }
    }


    /**
     * 上课历史
     */
    private void courseHistoryHandle(Message msg) {
        // A failed request and an empty reply both replace the list with the no-data view.
        if (msg.arg2 != 0) {
            String obj = (String) msg.obj;
            mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
            mClassHistoryRv.setVisibility(View.GONE);
        } else {
            mClassHistoryList = (List<ClassHistoryListEntity>) msg.obj;
            if (mClassHistoryList == null || mClassHistoryList.isEmpty()) {
                mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                mClassHistoryRv.setVisibility(View.GONE);
            } else {
                // 扁平展示
                courseHistoryList = new ArrayList<>();

                // Flattens all entries into one list, skipping entries without interactions and
                // keeping only the nine activity types below. For example, two entries holding
                // three and zero interactions, where one of the three has an unlisted type, give a
                // list of two rows.
                for (ClassHistoryListEntity entity : mClassHistoryList) {

                    if (entity.getInteractionList() == null || entity.getInteractionList().isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < entity.getInteractionList().size(); i++) {
                        InteractionDtoEntity dotEntity = entity.getInteractionList().get(i);
                        if (dotEntity.getActivityType() == CourseActivityTypeEnum.GVideo.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Etext.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Webpage.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Exam3.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Discuss.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Question.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.Signin.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.GroupDiscuss.getValue() ||
                                dotEntity.getActivityType() == CourseActivityTypeEnum.TEST.getValue()
                                ) {
                            courseHistoryList.add(dotEntity);
                        }
                    }

                }
                // If every interaction was filtered out, the no-data view is shown even though the
                // server returned records.
                if (courseHistoryList == null || courseHistoryList.isEmpty()) {
                    mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
                    mClassHistoryRv.setVisibility(View.GONE);
                } else {
                    mCourseHistoryNoDataLl.setVisibility(View.GONE);
                    mClassHistoryRv.setVisibility(View.VISIBLE);
                    // A new adapter is made for each reply. Taps open the item with isHistoryTag
                    // true, which changes how tests and group discussions open in toActivity.
                    mClassHistoryDetailsAdapter = new CourseClassHistoryDetailsAdapter(this, courseHistoryList);
                    mClassHistoryRv.setAdapter(mClassHistoryDetailsAdapter);
                    //历史活动点击
                    mClassHistoryDetailsAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(InteractionDtoEntity entity) {
                            toActivity(entity, true);
                        }
                    });


                }
            }
        }
    }

    /**
     * 课程介绍
     */
    private void courseDetailHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // The list is built once, from the first non-null entity. Since initIntroduceData
            // stops requesting after that, the list keeps holding that entity.
            mClassIntroduceEntity = (ClassIntroduceEntity) msg.obj;
            if (mClassIntroduceEntity != null) {
                if (mIntroduceList == null) {
                    mIntroduceList = new ArrayList<>();
                    mIntroduceList.add(mClassIntroduceEntity);
                }
                tv_course_introduce_summary.setText(mClassIntroduceEntity.getDescription());
                mClassIntroduceAdapter = new ClassIntroduceAdapter(this, mIntroduceList);
                mClassIntroduceRv.setAdapter(mClassIntroduceAdapter);
                // Posting the scroll defers it until the pending layout of the newly bound list is
                // done, so the scroll view ends up at the top.
                mClassIntroduceSv.post(new Runnable() {
                    @Override
                    public void run() {
                        mClassIntroduceSv.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }
    }

    /**
     * 课堂活动
     */
    private void currentListAction(Message msg) {
        // The error toast and no-data view appear only on the first failure per screen, because
        // polling retries on every tick and would otherwise toast each time. Polling then
        // continues: a live poller is resumed, or else a new one is started.
        if (msg.arg2 != 0) {
            if (!isFirstTip) {
                String m = (String) msg.obj;
                Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                mClassActivityRv.setVisibility(View.GONE);
                isFirstTip = true;
            }

            if (mDataCurrentLooperThread != null && mDataCurrentLooperThread.isAlive()) {
                mDataCurrentLooperThread.doResume();
            } else {
                // The callback calls doPause before each send, and the reply handled in this
                // method calls doResume. This ties each new tick to the reply of the previous
                // request.
                mDataCurrentLooperThread = new LooperThread(3, 5000, new LooperThread.Callback() {
                    @Override
                    public void onLooperCallback(int requestCode) {
                        if (mDataCurrentLooperThread != null) {
                            mDataCurrentLooperThread.doPause();
                        }
                        //每隔五秒请求一次课堂活动列表
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, mDataCurrent,
                                getActivityHandler(CourseActivity1.this), R.id.interaction_current_action_request_code, CurrentListActionEntity.class);
                    }
                });
                mDataCurrentLooperThread.doStart();
            }
        } else {


            // msg.what is parsed into a result code. Only the success detail code is treated as a
            // list; any other known code shows the no-data view.
            HandlerResultCodeEnum result = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
            if (result != null) {
                if (result.getDetailCode().equals(HandlerResultCodeEnum.DETAIL_SUCCESS.getDetailCode())) {
                    mCurrentListActionResult = (CurrentListActionEntity) msg.obj;
                    if (mCurrentListActionResult == null) {
                        mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                        mClassActivityRv.setVisibility(View.GONE);
                    } else {
                        // The socket needs the host and record id from this reply, so it is opened
                        // on the first list reply and reopened later if it has closed.
                        if(mWebSocketClient == null || mWebSocketClient.isClosed()) {
                            initWebSocketClient();
                        }
                        // The record id and the index and removedCount cursor seed the refresh
                        // poller. Later refresh replies advance the cursor.
                        mClassroomRecordId = mCurrentListActionResult.getClassroomRecordId();
                        mIndex = mCurrentListActionResult.getIndex();
                        mRemovedCount = mCurrentListActionResult.getRemovedCount();

                        // While the class has no activities, the full list keeps being polled and
                        // the no-data view stays up.
                        if (mCurrentListActionResult.getInteractionList() == null || mCurrentListActionResult.getInteractionList().isEmpty()) {
                            if (mDataCurrentLooperThread != null && mDataCurrentLooperThread.isAlive()) {
                                mDataCurrentLooperThread.doResume();
                            } else {
                                mDataCurrentLooperThread = new LooperThread(3, 5000, new LooperThread.Callback() {
                                    @Override
                                    public void onLooperCallback(int requestCode) {
                                        if (mDataCurrentLooperThread != null) {
                                            mDataCurrentLooperThread.doPause();
                                        }
                                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, mDataCurrent,
                                                getActivityHandler(CourseActivity1.this), R.id.interaction_current_action_request_code, CurrentListActionEntity.class);
                                    }
                                });
                                mDataCurrentLooperThread.doStart();
                            }
                            mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                            mClassActivityRv.setVisibility(View.GONE);
                        } else {
                            // Once activities exist, the full-list poller is destroyed and
                            // incremental refresh takes over.
                            if (mDataCurrentLooperThread != null) {
                                mDataCurrentLooperThread.doDestory();
                                mDataCurrentLooperThread = null;
                            }
                            mClassActivityNoDataLl.setVisibility(View.GONE);
                            mClassActivityRv.setVisibility(View.VISIBLE);
                            bindAdapter();

                            // One map is reused by every refresh tick and cleared first, so each
                            // request carries the record id and cursor values current at that
                            // tick.
                            final Map<String, String> interactionLooperParams = new HashMap<>();
                            // A live refresh poller is kept as it is. A later list reply, for
                            // example from onStart, rebinds the adapter without starting a second
                            // poller.
                            if (mInteractionLooperThread == null || !mInteractionLooperThread.isAlive()) {
                                mInteractionLooperThread = new LooperThread(1, 5000, new LooperThread.Callback() {
                                    @Override
                                    public void onLooperCallback(int requestCode) {
                                        // It is paused here and resumed in doInteractionRefresh.
                                        if (mInteractionLooperThread != null) {
                                            mInteractionLooperThread.doPause();
                                        }
                                        interactionLooperParams.clear();
                                        interactionLooperParams.put("classroomRecordId", mClassroomRecordId);
                                        interactionLooperParams.put("index", String.valueOf(mIndex));
                                        interactionLooperParams.put("removedCount", String.valueOf(mRemovedCount));
                                        interactionLooperParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, Configs.VERSION_1, interactionLooperParams,
                                                getActivityHandler(CourseActivity1.this), R.id.interaction_current_refresh_action_request_code, CurrentListActionEntity.class);
                                        // Each refresh tick also revives the socket: it is created
                                        // if absent and reconnected if closed.
                                        if(mWebSocketClient == null) {
                                            initWebSocketClient();
                                        } else {
                                            if (mWebSocketClient.isClosed()) {
                                                try {
                                                    mWebSocketClient.reconnect();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                                mInteractionLooperThread.doStart();
                            }
                        }
                    }
                } else {
                    mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                    mClassActivityRv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 考试是否可以考试
     */
    private void currentCanTestHandle(Message msg) {
        // A transport failure shows the server message. A reply with arg2 0 but a nonzero what
        // shows the label of the parsed result code, or nothing if the code is unknown. Only what
        // 0 opens the exam guide.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            if (msg.what != 0) {
                HandlerResultCodeEnum resultCodeEnum = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
                if (resultCodeEnum != null) {
                    Toast.makeText(this, resultCodeEnum.getLabel(), Toast.LENGTH_SHORT).show();
                }
            } else {
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());
                intent.putExtra("interactionId", params.get("interactionId"));
                intent.putExtra("taskId", params.get("taskId"));
                // Status, score, question count and paper id come from mCurrentInteractionEntity,
                // the live item tapped in bindAdapter. The ids come from the request params, and
                // the classroom id is read again from the launching intent.
                intent.putExtra("status", mCurrentInteractionEntity.getStatus());
                intent.putExtra("examScore", mCurrentInteractionEntity.getExamScore());
                intent.putExtra("questionCount", mCurrentInteractionEntity.getQuestionCount());
                intent.putExtra("paperId", mCurrentInteractionEntity.getTargetId());
                intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
                startActivity(intent);
            }
        }
    }


    /**
     * 轮训刷新课堂活动
     *
     * @param msg
     */
    private void doInteractionRefresh(Message msg) {
        // Only a successful non-null reply touches the list. The cursor is advanced before
        // merging, so the next tick asks from the new position.
        if (msg.arg2 == 0) {
            CurrentListActionEntity result = (CurrentListActionEntity) msg.obj;
            if (result != null) {
                mIndex = result.getIndex();
                mRemovedCount = result.getRemovedCount();
                // Refreshed items are merged into the current list. The adapter is rebound to that
                // list when it goes from empty to non-empty.
                if (mCurrentListActionResult.getInteractionList() != null) {
                    try {
                        mIsRefreshing = true;
                        // refreshed 1 means the reply replaces the whole list, so the list is
                        // cleared before the empty checks below. For example, with two items shown
                        // and a replacement reply of three: the list is emptied, the
                        // empty-to-non-empty branch rebinds the adapter, and then the three items
                        // are inserted and shown.
                        if (result.getRefreshed() == 1) {
                            mCurrentListActionResult.getInteractionList().clear();
                        }
                        // bindAdapter wraps the same list object that mCurrentListActionResult
                        // holds, so the insertion below reaches the new adapter too.
                        if (mCurrentListActionResult.getInteractionList().isEmpty() && (result.getInteractionList() != null && !result.getInteractionList().isEmpty())) {
                            //当发现，无活动变为有活动的时候
                            mClassActivityNoDataLl.setVisibility(View.GONE);
                            mClassActivityRv.setVisibility(View.VISIBLE);
                            bindAdapter();
                        } else if (mCurrentListActionResult.getInteractionList().isEmpty() && (result.getInteractionList() == null || result.getInteractionList().isEmpty())) {
                            mClassActivityNoDataLl.setVisibility(View.VISIBLE);
                            mClassActivityRv.setVisibility(View.GONE);
                        }
                        if (result.getInteractionList() != null && !result.getInteractionList().isEmpty()) {
                            // New items go to the front, so the newest interaction sits at index
                            // 0, which is the one isOpenQuestion inspects.
                            mCurrentListActionResult.getInteractionList().addAll(0, result.getInteractionList());
                            mActivityAdapter.notifyDataSetChanged();
                        }
                        //查询抽人提问的人数
                        isOpenQuestion();
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Runs after every reply, success or failure, because the tick paused the poller before
        // sending and this is the only place that resumes it.
        mIsRefreshing = false;
        if (mInteractionLooperThread != null) {
            mInteractionLooperThread.doResume();
        }
    }

    /**
     * Counts names by splitting on commas, so "A,B,C" gives 3, stored in mQuestionerCount. Only
     * the interaction whose id matches the reply gets the new names, and then the list redraws. A
     * null result or empty names changes nothing, and exceptions are printed with the list left as
     * it was.
     */
    private void questionListHandle(QuestionUsersEntity result) {

        try {
            if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty()) {
                if (result != null && !StringUtil.isEmpty(result.getRealNames())) {
                    mQuestionerCount = result.getRealNames().split(",").length;
                    for (InteractionDtoEntity entity : mCurrentListActionResult.getInteractionList()) {
                        if (entity.getInteractionId().equals(result.getInteractionId())) {
                            entity.setRealNames(result.getRealNames());
                            mActivityAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否开启抽人提问
     */
    private void isOpenQuestion() {
        // Looks only at the newest interaction, at index 0. When it is a visible Question, the
        // names already known are counted and sent as currentCount: "x,y" gives 2, and an empty or
        // null name string gives 0. The reply is handled by questionListHandle.
        InteractionDtoEntity result = mCurrentListActionResult.getInteractionList().get(0);
        int activityType = result.getActivityType();
        int visible = result.getVisible();
        if (activityType == CourseActivityTypeEnum.Question.getValue()
                && visible == BooleanEnum.True.getValue()) {
            int currentCount = 0;
            String realNames = result.getRealNames();
            if (StringUtil.isNotEmpty(realNames)) {
                currentCount = realNames.split(",").length;
            }
            String interactionId = result.getInteractionId();
            mQuestionerCount = currentCount;
            final Map<String, String> questionParams = new HashMap<>();
            questionParams.clear();
            questionParams.put("interactionId", interactionId);
            questionParams.put("currentCount", String.valueOf(mQuestionerCount));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL, Configs.VERSION_1, questionParams,
                    getActivityHandler(this), R.id.interaction_current_refresh_question_request_code, QuestionUsersEntity.class);
        }
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        // The adapter is given the list object held by mCurrentListActionResult, so later changes
        // to that list appear after notifyDataSetChanged. Each call replaces the adapter and its
        // click listener.
        mActivityAdapter = new ClassActivityAdapter(this, mCurrentListActionResult.getInteractionList());
        mClassActivityRv.setAdapter(mActivityAdapter);
        mActivityAdapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InteractionDtoEntity entity) {
                // Stored before dispatching, because the can-test reply needs this entity for the
                // exam guide extras.
                mCurrentInteractionEntity = entity;
                toActivity(entity, false);
            }
        });
    }

    /**
     * ActivityType枚举跳转
     *
     * @param entity
     */
    private void toActivity(InteractionDtoEntity entity, boolean isHistoryTag) {
        // Dispatches on the activity type. Types not matched here, such as Exam3 or Question
        // (which the history filter keeps), do nothing on tap. isHistoryTag is true for taps in
        // the history list and false for the live list.
        int activityType = entity.getActivityType();

        if (activityType == CourseActivityTypeEnum.Signin.getValue()) {
            //扫描
            Intent intent = new Intent(CourseActivity1.this, net.ralrivel.project.wisdom.function.scan.CaptureScanActivity.class);
            // Sign-in opens the scanner with request code 2, the same code as the scan button, so
            // onActivityResult handles both the same way.
            startActivityForResult(intent, 2);
        } else if (activityType == CourseActivityTypeEnum.GVideo.getValue()) {
            //云班课视频播放
            Intent intent = new Intent(CourseActivity1.this, VideoPlayActivity.class);
            intent.putExtra("url", entity.getUrl());
            intent.putExtra("targetId", entity.getTargetId());
            intent.putExtra("taskName", entity.getTaskName());
            startActivity(intent);
        } else if (activityType == CourseActivityTypeEnum.Etext.getValue()) {
            //本地文档
            int resourceType = entity.getResourceType();
            // Resource types outside the eight listed document kinds open a preview screen given
            // only the task name. The listed kinds are opened by OpenFilesUtil from the local file
            // save path, after a loading dialog is shown.
            if (resourceType != FileTypeEnum.Doc.getValue() && resourceType != FileTypeEnum.Docx.getValue() &&
                    resourceType != FileTypeEnum.Ppt.getValue() && resourceType != FileTypeEnum.Pptx.getValue() &&
                    resourceType != FileTypeEnum.Xls.getValue() && resourceType != FileTypeEnum.Xlsx.getValue() &&
                    resourceType != FileTypeEnum.Txt.getValue() && resourceType != FileTypeEnum.Pdf.getValue()) {
                Intent intent = new Intent(CourseActivity1.this, DocumentPreviewActivity.class);
                intent.putExtra("taskName", entity.getTaskName());
                startActivity(intent);
            } else {
                LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
                OpenFilesUtil.openFile(CourseActivity1.this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, entity.getUrl(), entity.getTaskName(), entity.getResourceType());
            }
        } else if (activityType == CourseActivityTypeEnum.Webpage.getValue()) {
            //云班课打开网页
            try {
                // If opening the page throws, the preview screen opens instead, with no extras.
                OpenTypeUtils.openWebpage(this, entity.getUrl());
            } catch (Exception e) {
                Intent intent = new Intent(CourseActivity1.this, DocumentPreviewActivity.class);
                startActivity(intent);
            }
        } else if (activityType == CourseActivityTypeEnum.TEST.getValue()) {
            // History tests go straight to the exam guide with the entity's own fields. Live tests
            // first ask the server, and only currentCanTestHandle opens the guide for them.
            if (isHistoryTag) {
                Intent intent = new Intent(this, ExamGuideActivity.class);
                intent.putExtra("studyType", CourseActivityTypeEnum.TEST.getValue());
                intent.putExtra("interactionId", entity.getInteractionId());
                intent.putExtra("taskId", entity.getTaskId());
                intent.putExtra("status", entity.getStatus());
                intent.putExtra("examScore", entity.getExamScore());
                intent.putExtra("questionCount", entity.getQuestionCount());
                intent.putExtra("paperId", entity.getTargetId());
                intent.putExtra("isHistoryTag", isHistoryTag);
                startActivity(intent);
            } else {
                //考试答题，跳转答题引导页
                initDataCanTest(entity);
            }
        } else if (activityType == CourseActivityTypeEnum.Discuss.getValue()) {
            Intent intent = new Intent(this, DiscussionActivity1.class);
            intent.putExtra("interactionId", entity.getInteractionId());
            intent.putExtra("taskId", entity.getTaskId());
            intent.putExtra("taskName", entity.getTaskName());
            intent.putExtra("classroomId", mClassRoomId);
            intent.putExtra("isHistoryTag", isHistoryTag);
            startActivity(intent);
        } else if (activityType == CourseActivityTypeEnum.GroupDiscuss.getValue()) {

            // These three fields are read in hasClassRoomTeamHandle when the team reply arrives.
            mInteractionId = entity.getInteractionId();
            mTaskId = entity.getTaskId();
            mIsHistoryTag = isHistoryTag;
            // 即使是上课历史中的活动, 也要判定是否加入过该组, 如果加入过是可以查看小组讨论信息的
            //下层有planId，taskId，interactionId,classroomId
            initDataHasClassRoomTeam(entity);
        }
    }

    /**
     * 获取评分
     *
     * @param msg
     */
    private void getUserGradeHandle(Message msg) {

        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(CourseActivity1.this, m, Toast.LENGTH_SHORT).show();
        } else {

            GetUserGradeEntity entity = (GetUserGradeEntity) msg.obj;
            if (entity != null) {
                // A new dialog is created and shown on every reply, replacing the fields that
                // point into the previous one.
                createEvaluateDialog();
                int graded = entity.getGraded();
                // Already graded: the saved score is shown, the bar is made read-only and the
                // submit button is hidden.
                if (graded == BooleanEnum.True.getValue()) {
                    mCourseEvaluateRb.setRating(entity.getScore());
                    mCourseEvaluateRb.setIsIndicator(true);
                    mSureTv.setVisibility(View.GONE);
                    mCourseEvaluateTitleTv.setText(getString(R.string.already_evaluate));
                } else {
                    // Not graded yet: the bar is editable and submit starts disabled, because
                    // mStarEvaluateCount was reset to 0 when the previous dialog was dismissed.
                    mCourseEvaluateRb.setIsIndicator(false);
                    mSureTv.setVisibility(View.VISIBLE);
                    getEvaluateButtonStyle();
                    mCourseEvaluateTitleTv.setText(getString(R.string.please_evaluate_course));
                    mCourseEvaluateRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // The rating is truncated to an int, so 3.5 becomes 3. The button
                            // style is then recomputed, so zero stars keeps submit disabled.
                            mStarEvaluateCount = (int) rating;
                            getEvaluateButtonStyle();

                        }
                    });
                }
            }
        }
    }


    /**
     * 提交评价
     */
    private void userGradeHandle(Message msg) {

        // On failure the dialog stays open with no message. On success it closes, and its dismiss
        // listener resets the star count.
        if (msg.arg2 != 0) {
            String obj = (String) msg.obj;

        } else {
            mCourseEvaluateDialog.dismiss();
        }

    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first. This switch then handles the ids of this screen
        // and its dialogs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_back_button:
                finish();
                break;
            case R.id.scan_button:
                //扫描
                Intent intent = new Intent(CourseActivity1.this, CaptureScanActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.evaluate_iv:
                initDataGetUserGrade();
                break;
            case R.id.date_filter_button:
                //日期筛选
                dateFilter();
                break;
            case R.id.sure_tv:
                //提交评分
                initDataUserGrade();
                break;
            case R.id.course_evaluate_close_iv:
                //评分关闭
                mCourseEvaluateDialog.dismiss();
                break;
            case R.id.iv_dialog_question_responder_cancel:
                mQuestionResponderDialog.dismiss();
                break;
            case R.id.tv_dialog_question_responder_btn:
                // Sends the data of the latest socket message followed by ",2"; for data D the
                // text sent is "D,2". The prompt is closed whether or not the socket was open.
                if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
                    mWebSocketClient.send(mInteractResultEntity.getData() + ",2");
                }
                mQuestionResponderDialog.dismiss();
                break;
            case R.id.iv_dialog_question_responder_result_cancel:
                mQuestionResponderResultDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabChanged(int position) {
        // Positions must match the tab order built in onCreate for the term tag. Reselecting the
        // current tab does nothing. Switching away and back runs the loader again: the online
        // study and introduction loaders skip cached data, but history always reloads. The class
        // activity tab loads nothing here, because its list comes from onStart and the pollers.
        if (mCurrentTab != position) {
            mCurrentTab = position;
            //云班课、翻转课堂标记切图
            if (mCurrentTermTag == 1) {
                switch (position) {
                    case 0:
                        //在线学习
                        initOnlineStudyData();
                        break;
                    case 1:
                        //课堂活动
                        break;
                    case 2:
                        //历史课程
                        mDate = DateUtils.getStringDateShort();
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                        break;
                    case 3:
                        //课程介绍
                        initIntroduceData();
                        break;
                    default:
                        break;
                }
            } else if (mCurrentTermTag == 2) {
                switch (position) {
                    case 0:
                        //在线学习
                        initOnlineStudyData();
                        break;
                    case 1:
                        //历史课程
                        mDate = DateUtils.getStringDateShort();
                        mCourseClassHistoryTimeTv.setText(mDate);
                        initDataHistoryAction();
                        break;
                    case 2:
                        //课程介绍
                        initIntroduceData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 日期筛选
     */
    private void dateFilter() {
        // The picker opens on today's date. On confirm, the date string from the picker becomes
        // both the shown text and the history query date, and history is reloaded.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this,
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        mCourseClassHistoryTimeTv.setText(dateDesc);
                        mDate = dateDesc;
                        initDataHistoryAction();
                    }
                }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(2200) // max year in loop
                .dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(this);
    }

    /**
     * 提示扫错
     */
    private void showErrorTip() {
        // Builds a centered long toast and places the error picture in front of its text by
        // inserting it at index 0 of the toast's own view, which is cast to LinearLayout.
        Toast toast = Toast.makeText(getApplicationContext(),
                getString(R.string.scan_one_more_time),
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(getApplicationContext());
        imageCodeProject.setImageResource(R.mipmap.error_tip);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 1 comes from the sign-in success screen, and
        // code 2 from the scanner.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    if (data.getIntExtra("signIn", 0) == 1) {
                        //签到成功
                    }
                    break;

                case 2:
                    //扫码
                    String returnResult = data.getStringExtra("returnResult");

                    // The scanned text is sent both as barcode and as code, with isScan set to 1,
                    // and the reply goes to scanHandle. An empty scan result shows the failure
                    // toast without sending a request.
                    if (StringUtil.isNotEmpty(returnResult)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("barcode", returnResult);
                        params.put("isScan", "1");
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        params.put("code", returnResult);
                        params.put("classroomId", mClassRoomId);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SIGNROLLCALL, Configs.VERSION_1, params,
                                getActivityHandler(this), R.id.interaction_current_signin_request_code, CommonEntity.class);
                    } else {
                        Toast.makeText(this, getString(R.string.scan_signed_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 云班课评分人数
     */
    private void evaluatePeople() {
        // Display-only stars. Size, padding and pictures are set before createStarView, then
        // setStar fills the stars from gradeScore, and the count shows gradeNum. Both values come
        // from the launching intent and default to 0.
        mEvaluatePeopleRb.setStarImageSize(50.0f);
        mEvaluatePeopleRb.setStarPadding(15.0f);
        mEvaluatePeopleRb.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.evaluate_normal));
        mEvaluatePeopleRb.setStarFillDrawable(getResources().getDrawable(R.mipmap.evaluate_selected));
        mEvaluatePeopleRb.setClickable(false);
        mEvaluatePeopleRb.createStarView();
        mEvaluatePeopleRb.setStar(mGradeScore);
        mEvaluatePeopleNumTv.setText(String.valueOf(mGradeNum));
    }

    /**
     * 评价Dialog
     */
    private void createEvaluateDialog() {
        // Creates, wires and shows a new dialog on each call; submit and close report to onClick.
        // The dismiss listener resets mStarEvaluateCount to 0, so a reopened dialog starts with
        // submit disabled.
        mCourseEvaluateDialog = new Dialog(this, R.style.Evaluate_Dialog);
        View layout = getLayoutInflater().inflate(R.layout.evaluate_dialog_item, null);
        mCourseEvaluateDialog.setContentView(layout);
        mCourseEvaluateDialog.getWindow().setGravity(Gravity.CENTER);
        mCourseEvaluateRb = (RatingBar) layout.findViewById(R.id.course_evaluate_rb);
        mSureTv = (TextView) layout.findViewById(R.id.sure_tv);
        mSureTv.setOnClickListener(this);
        ImageView closeIv = (ImageView) layout.findViewById(R.id.course_evaluate_close_iv);
        closeIv.setOnClickListener(this);
        mCourseEvaluateTitleTv = (TextView) layout.findViewById(R.id.course_evaluate_title_tv);
        mCourseEvaluateDialog.show();
        mCourseEvaluateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mStarEvaluateCount = 0;
            }
        });
    }

    /**
     * 评价按钮样式
     */
    private void getEvaluateButtonStyle() {
        // Zero stars disables submit with gray styling; any other count enables it in blue. This
        // runs after setOnClickListener in createEvaluateDialog, which matters because
        // setOnClickListener makes a view clickable again.
        if (mStarEvaluateCount == 0) {
            mSureTv.setClickable(false);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_gray_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.gray_9C9C9C));
        } else {
            mSureTv.setClickable(true);
            mSureTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.evaluate_sure_button_bg));
            mSureTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Closes the loading dialog for every reply, including replies to requests that never
        // showed one. It then routes by arg1, the request id given when sending; unknown ids are
        // ignored.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case R.id.study_courseversion_index_request_code:
                onlineStudyHandle(msg);
                break;
            case R.id.interaction_history_listhistoryaction_request_code:
                courseHistoryHandle(msg);
                break;
            case R.id.interaction_current_hasclassroomteam_request_code:
                //检测是否有班级团队
                hasClassRoomTeamHandle(msg);
                break;
            case R.id.interaction_current_action_request_code:
                //刷新课堂活动列表
                currentListAction(msg);
                break;
            case R.id.interaction_current_refresh_action_request_code:
                //轮训刷新课堂活动
                doInteractionRefresh(msg);
                break;
            case R.id.interaction_current_signin_request_code:
                scanHandle(msg);
                break;
            case R.id.course_detail_request_code:
                courseDetailHandle(msg);
                break;
            case R.id.interaction_current_refresh_question_request_code:
                //抽人提问
                questionListHandle((QuestionUsersEntity) msg.obj);
                break;
            case R.id.interaction_current_cantest_request_code:
                //考试能否考试查询
                currentCanTestHandle(msg);
                break;
            case R.id.grade_request_code:
                //提交评分
                userGradeHandle(msg);
                break;
            case R.id.grade_request_code1:
                //获取评分
                getUserGradeHandle(msg);
                break;

            case R.id.study_courseversion_getactivitynode_request_code:
                refreshActivityNode(msg);
                break;
        }
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Only activity nodes get this listener, in onlineStudyHandle and parseTopicData, so the
        // value cast here is an ActivityNodeEntity. The node and entity are stored for the re-read
        // in onRestart, and then the node's holder handles the tap.
        mCurrentTreeNode = node;
        mCurrentActivityNodeEntity = (ActivityNodeEntity) value;
        TreeNodeActivityNodeHolder thh = (TreeNodeActivityNodeHolder) node.getViewHolder();
        thh.clickTreeNode(node, mCurrentActivityNodeEntity);
    }


}
