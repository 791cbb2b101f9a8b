/*
 * Shows one course's detail screen with an introduction tab, a watch tab and, for tenants that
 * enable it, a discussion tab. The course info reply is split into a flat video list (from virtual
 * topics) and an expandable list of real topics, and selecting a video sends it through the local
 * video server, which returns an m3u8 path that the player opens. Once playback is prepared, three
 * tasks on a scheduled executor run: one saves a local history row every 5 seconds, one uploads
 * watch time every 60 seconds, and one counts continuous seconds, which gate switching videos.
 * Watch time is wall-clock time since the last reset minus buffering, capped at 60 seconds per
 * upload. The intent's play type (normal, study history or offline download) decides whether
 * course info is fetched and which video the play button starts.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.StudyCourseAssessmentDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionBeforeDataIdEntity;
import net.ralrivel.project.wisdom.entity.DiscussionDataEntity;
import net.ralrivel.project.wisdom.entity.DiscussionEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseHistoryEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseInfoDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseTeacherListEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.adapter.CourseLevelVideoListAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.DiscussionListAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyClassAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyTeacherAdapter;
import net.ralrivel.project.wisdom.function.study.discussion.DiscussionCommentActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.tenantmanager.tenant.WisdomTenant;
import net.ralrivel.project.wisdom.webserver.FileUtil;
import net.ralrivel.project.wisdom.webserver.HttpClientUtil2;
import net.ralrivel.project.wisdom.webserver.LocalVideoServer;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

/**
 * @ClassName:ActivityStudyDetail
 * @Description:(学习-课程)Acitvity界面
 */
public class ActivityStudyDetail extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener, View.OnClickListener {
	private static String TAG = "ActivityStudyDetail";
	private ViewPagerIndicatorView mViewPagerIndicatorView;

	private LinearLayout mIntroductionTab;
	private RelativeLayout mIntroNoData;
	private LinearLayout mCourseTab;

	private LinearLayout mWorkTab;
	private RelativeLayout mWorkNoData;
	private RecyclerView mWorkRecyclerView;
	private RelativeLayout mHomeworkNoData;
	private RecyclerView mHomeworkRecyclerView;
	private LinearLayout mDiscussionTab;
	private RelativeLayout mDiscussionNoData;
	private RecyclerView mDiscussionRecyclerView;
	private DiscussionListAdapter mDiscussionListAdapter;
	private String mUserProjectId;

	private ScrollView mleftdefaultView;
	private TextView mWatchTime;
	private TextView mCourseName;
	private TextView mTeacherContent;
	private TextView mCourseContent;
	private RelativeLayout mCourseNoData;
	private LinearLayout mCoureseLay;
	private RecyclerView mCourseLevelRecyclerView;
	private CourseLevelVideoListAdapter mCourseLevelVideoListAdapter;
	private ExpandableListView mExpandableListView;
	private ImageView mCache; // 离线缓存

	private int mWorkTabIndex;// 读取作业tab索引号
	private int mHomeworkTabIndex;// 下发作业tab索引号
	/**
	 * Set in onCreate to the discussion tab's position, 2 when that tab follows the two fixed
	 * tabs; it stays 0 otherwise, so tabChange never matches it for positions 2 to 4.
	 */
	private int mDiscussionTabIndex;// 讨论tab索引号

	private ListViewForScrollView mTeacherIntroduceListView;
	private String courseName;// 课程名称
	private String mCourseVersionId;// 课程id
	/**
	 * Starts from the intent and is replaced each time a video is loaded; changeVideo compares a
	 * clicked video's resource id against it to detect that the video is already playing.
	 */
	private String mCurrentResourceId; // 当前视频对应的ResourceId
	/**
	 * One of the three PLAY_TYPE values below, PLAY_TYPE_FIRST when the intent does not carry one.
	 */
	private int playType;

	/**
	 * 当前视频对应的VideoId
	 */
	private String mCurrentVideoId;
	/**
	 * Start position in milliseconds, set by resetHistoryPosition and passed to playVideo by
	 * videoHandler.
	 */
	private long mHistoryPosition;// 最后一条观看记录的历史播放点

	// 播放按钮部分
	private ImageView mVideoDefaultThumb;
	private ImageButton mVideoPlayBtn;
	/**
	 * Position in milliseconds, refreshed from the player once a second while it plays; only
	 * readings in the range (0, duration] are kept, so a zero reading leaves the last good value.
	 */
	private long mCurrentPosition;// 当前播放到的位置

	private IjkPlayer ijkPlayer;
	private StudyCourseInfoDetailEntity mStudyCourseInfoDetailEntity;
	private StudyTeacherAdapter mStudyTeacherAdapter;
	private List<StudyCourseListDetailEntity> mTopicList;// 课程学习课程详细列表
	private StudyClassAdapter mStudyClassAdapter;
	private static int PLAY_TYPE_FIRST = 1;// 课程-普通查看类型
	private static int PLAY_TYPE_PLAY_HISTORY = 2;// 课程-点击我的-学习记录跳转查看类型
	private static int PLAY_TYPE_COURSE_DOWNLOAD = 3;// 课程-点击我的-离线学习跳转查看类型
	private String mCourseImagePath;// 课程-点击我的-学习记录图片路径
	private String mTrainId;
	private String mProjectId;// 项目id
	/**
	 * Volatile because it is written on a background thread in checkHttpServer and read both on
	 * the main thread and by the history task on an executor thread.
	 */
	private volatile StudyCourseHistoryEntity mStudyCourseHistoryEntity;// 点击我的-学习记录跳转Entity
	/** The automatic play click, posted 5 seconds after opening; skipped if the screen was closed meanwhile. */
	private final Runnable mAutoPlayClick = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing()) {
				mVideoPlayBtn.performClick();
			}
		}
	};
	/**
	 * Filled only for the offline-download play type, from the local course database in onCreate.
	 */
	private StudyCourseVideoListEntity mDownloadCourseVideoData; // 点击我的-离线学习离线数据
	private static int COUNT_TIMERTASK_TYPE = 1;// 当前播放点计时器类型
	private static int WATCHLENGTH_TIMERTASK_TYPE = 2;// 每60秒调用接口上传用户观看时长计时器类型
	private static int CONTINUED_TIMERTASK_TYPE = 3;// 用来统计用户持续观看播放器的时长
	private volatile int mWatchLength = 0;// 累计当前视频用户观看的时间长度
	/**
	 * Incremented once a second by the continued task while the player is playing and zeroed by
	 * each scheduleTimer call; allowChangeVideo needs at least 60.
	 */
	private volatile int mContinuedLength = 0;// 当前视频用户观看播放器的时长统计 //连续观察一分钟才能切换视频
	/**
	 * Number of one-second waits for the local video server; loadVideo zeroes it before each load,
	 * and checkHttpServer gives up after more than 15.
	 */
	private int mWaitHttpServerCount = 0;// 视频-http服务器等待请求次数
	private static Timer mTimer = null;
	private static Timer mCountTimer = null;
	private static Timer mWatchLengthTimer = null;
	private static Timer mContinuedLengthTimer = null;
	/**
	 * The task fields are static, so every instance of this activity shares them; stopTimer
	 * cancels whatever is stored here.
	 */
	private static TimerTask mTimerTask;
	private static TimerTask mCountTimerTask;
	private static TimerTask mWatchLengthTimerTask;
	private static TimerTask mContinuedLengthTimerTask;
	/**
	 * Created at the end of onCreate with a core pool of three threads, one for each scheduled
	 * task, and shut down in onDestroy.
	 */
	private ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Futures of the 5-second history task, the 60-second upload task and the 1-second continued
	 * task, kept so stopTimer can cancel them.
	 */
	private static ScheduledFuture mTimerScheduledFuture;
	private static ScheduledFuture mWatchLengthScheduledFuture;
	private static ScheduledFuture mContinuedScheduledFuture;
	/**
	 * Starts at 1 to match the watch tab that onCreate selects.
	 */
	private int mCurrentTabIndex = 1;// tab当前索引
	private boolean mIsLoadedHomewrokData = false;// 是否加载作业数据
	/**
	 * Assessment id of the current video, set by getAssessmentId's reply; uploadWatchTime sends
	 * nothing while it is empty.
	 */
	private String mCurrentAssessmentId;
	/**
	 * Result of the last video load, written by videoHandler; while it is false, changeVideo never
	 * shows its two toasts.
	 */
	private boolean mVideoPlaySuccess = true;
	private LinearLayout mViewPagerIndicatorViewParent;// ViewPagerIndicatorView
														// parent
	private ActivityStudyDetail instance;// 当前对象
	/**
	 * Epoch milliseconds; a value of 0 means the current interval is not being counted.
	 */
	private long mPlayStartTime = 0;// 视频播放开始时间
	private long mPlayEndTime = 0;// 视频播放结束时间
	/**
	 * Milliseconds of buffering reported by the player since the last reset, subtracted from the
	 * next upload's length.
	 */
	private long mTotalBufferLengthTime = 0;// 视频缓冲总时长

	/**
	 * Reads the intent extras, inflates the tab pages and wires their views, then, depending on
	 * play type and network, requests course info and loads the local record to auto-play. The
	 * executor is created last; it is first used by scheduleTimer, which runs only after a video
	 * is prepared.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_class);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		instance = this;

		courseName = getIntent().getStringExtra("courseName");// 从第一界面传过来的课程名
		mCourseVersionId = getIntent().getStringExtra("courseVersionId");// 从第一界面传过来的课程Id
		mCurrentResourceId = getIntent().getStringExtra("resourceId");
		playType = getIntent().getIntExtra("playType", PLAY_TYPE_FIRST);
		mCourseImagePath = getIntent().getStringExtra("courseImagePath");
		mUserProjectId = getIntent().getStringExtra("userProjectId");
		mTrainId = getIntent().getStringExtra("trainId");
		mProjectId = getIntent().getStringExtra("projectId");
		setHeaderTitle(courseName);
		mVideoDefaultThumb = (ImageView) findViewById(R.id.video_default_thumb);
		mVideoPlayBtn = (ImageButton) findViewById(R.id.video_play_btn);
		mVideoPlayBtn.setOnClickListener(this);
		ijkPlayer = new IjkPlayer(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		mViewPagerIndicatorViewParent = (LinearLayout) findViewById(R.id.study_class_viewPagerIndicatorView_parent);
		mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.study_class_viewPagerIndicatorView);
		mIntroductionTab = (LinearLayout) layoutInflater.inflate(R.layout.study_sub_class_introduction_layout, null);
		mCourseTab = (LinearLayout) layoutInflater.inflate(R.layout.study_sub_class_course_layout, null);
		mDiscussionTab = (LinearLayout) layoutInflater.inflate(R.layout.study_sub_class_discussion_layout, null);
		// A LinkedHashMap keeps insertion order, so the tab positions follow the put order:
		// introduction 0, watch 1, discussion 2.
		Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
		titleViewMap.put("简介", mIntroductionTab);
		titleViewMap.put("看课", mCourseTab);

		Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
		if (currentTenant.showDiscussionTab()) {
			titleViewMap.put("讨论", mDiscussionTab);
			mDiscussionTabIndex = titleViewMap.size() - 1;
		}
		mViewPagerIndicatorView.setupLayout(titleViewMap);
		mViewPagerIndicatorView.setIndicateChangeListener(this);
		// Opens on the watch tab; onTabChanged(1) near the end records this index.
		mViewPagerIndicatorView.onPageSelected(1);

		// ---------------------------------简介----------------------------------
		mIntroNoData = (RelativeLayout) mIntroductionTab.findViewById(R.id.teacher_no_data);
		mleftdefaultView = (ScrollView) mIntroductionTab.findViewById(R.id.sv_child_left_default);
		mCourseContent = (TextView) mIntroductionTab.findViewById(R.id.course_content_txt);
		mCourseName = (TextView) mIntroductionTab.findViewById(R.id.course_name);
		mTeacherIntroduceListView = (ListViewForScrollView) mIntroductionTab.findViewById(R.id.lv_teacher_intro);

		// ---------------------------------看课----------------------------------
		mWatchTime = (TextView) mCourseTab.findViewById(R.id.tv_watch_time);
		mCourseNoData = (RelativeLayout) mCourseTab.findViewById(R.id.course_no_data);
		mCoureseLay = (LinearLayout) mCourseTab.findViewById(R.id.ll_course);

		mCourseLevelRecyclerView = (RecyclerView) mCourseTab.findViewById(R.id.course_level_RecyclerView);
		AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(
				mCourseLevelRecyclerView.getContext());

		mCourseLevelRecyclerView.setLayoutManager(layoutManager);
		mExpandableListView = (ExpandableListView) mCourseTab.findViewById(R.id.expendlist);
		mCache = (ImageView) mCourseTab.findViewById(R.id.tv_cache);
		mCache.setOnClickListener(this);
		// The offline cache button is hidden for the WisdomTenant tenant code and shown for all
		// others.
		mCache.setVisibility(TenantManager.getInstance().getCurrentTenantCode().equals(WisdomTenant.TENANT_CODE) ? View.GONE
				: View.VISIBLE);
		// ---------------------------------讨论----------------------------------
		mDiscussionRecyclerView = (RecyclerView) mDiscussionTab.findViewById(R.id.discussion_RecyclerView);
		LinearLayoutManager discussionLayoutManager = new LinearLayoutManager(mDiscussionRecyclerView.getContext());
		mDiscussionRecyclerView.setLayoutManager(discussionLayoutManager);
		mDiscussionNoData = (RelativeLayout) mDiscussionTab.findViewById(R.id.discussion_no_data);
		// When opened from study history or offline downloads with no network, course info is not
		// requested, so the lists stay empty and only the local record below can be played.
		if ((playType == PLAY_TYPE_PLAY_HISTORY || playType == PLAY_TYPE_COURSE_DOWNLOAD) && !NetWorkUtils.checkNetworkStatus(this)) {

		} else {
			initData();
		}
		// 点击我的-学习记录
		if (playType == PLAY_TYPE_PLAY_HISTORY) {
			StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
			try {
				String videoId = getIntent().getStringExtra("videoId");
				mStudyCourseHistoryEntity = studyCourseHistoryDao.findCourseHistory(videoId, mCurrentResourceId,
						mCourseVersionId);
				// The automatic play click runs 5 seconds later on the UI thread, which is not held
				// up meanwhile.
				mVideoPlayBtn.postDelayed(mAutoPlayClick, 5000);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, e.toString());
			}
		}
		// 点击我的-离线下载-离线学习
		if (playType == PLAY_TYPE_COURSE_DOWNLOAD) {
			StudyCourseDao studyCourseDao = new StudyCourseDao(this);
			try {
				String videoId = getIntent().getStringExtra("videoId");
				mDownloadCourseVideoData = studyCourseDao.findUniqueVideoData(videoId, mCurrentResourceId,
						mCourseVersionId);
				// Same delayed automatic play click as for study history, starting the offline
				// video after 5 seconds.
				mVideoPlayBtn.postDelayed(mAutoPlayClick, 5000);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, e.toString());
			}
		}

		// A normal open records a course visit only when the tenant's standardVersionCourseRecord
		// returns true.
		if (playType == PLAY_TYPE_FIRST) {
			if (TenantManager.getInstance().getCurrentTenant().standardVersionCourseRecord()) {
				courseRecord();
			}
		}

		// Only stores the tab index here, because tabChange runs only for positions 2 to 4.
		onTabChanged(1);
		// Kept false while this screen is open; finish sets it to true.
		AppContext.isStudyFinish = false;
		mScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
	}

	/**
	 * Posts the course id and user name to record a study visit; the reply reaches handler as
	 * STUDY_COURSERECORD_REQUEST, which only logs the result.
	 */
	private void courseRecord() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseId", mCourseVersionId);
		params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
		// 记录里面看课程
		WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_COURSERECORD_URI, Configs.VERSION_1, params, handler,
				Vars.STUDY_COURSERECORD_REQUEST, CommonEntity.class);
	}

	/**
	 * onStop cancelled the scheduled tasks, so they are restarted here unless the player reports
	 * it has finished; scheduleTimer also zeroes the continuous count, so the one-minute switch
	 * gate starts over.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ijkPlayer != null && !ijkPlayer.isFinish()) {
			scheduleTimer();
		}

	}

	/**
	 * Tabs 2 to 4 are re-run through onTabChanged, so the discussion list is fetched again on
	 * return, for example from DiscussionCommentActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ijkPlayer != null) {
			ijkPlayer.onResume();
			// onPause cleared the start time, so counting starts again once playback resumes.
			if (mPlayStartTime == 0 && ijkPlayer.isPlaying()) {
				resetPlayStartTime();
			}
		}
		if (mCurrentTabIndex == 2) {
			onTabChanged(2);
		}
		if (mCurrentTabIndex == 3) {
			onTabChanged(3);
		}
		if (mCurrentTabIndex == 4) {
			onTabChanged(4);
		}
	}

	/**
	 * While a video plays, the elapsed interval and the local history are flushed before the tasks
	 * stop; clearing the start time then keeps the paused span out of the next upload.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (ijkPlayer != null) {
			if (ijkPlayer.isPlaying()) {
				uploadWatchTimeData();
				stopTimer();
				mPlayStartTime = 0;
			}
			ijkPlayer.onPause();
		}
	}

	/**
	 * Stops the tasks whether or not a video was playing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopTimer();
	}

	/**
	 * Runs on every finish path, including the header back view in onClick and the default back
	 * handling, so the last interval is uploaded and saved before the screen closes.
	 */
	@Override
	public void finish() {
		super.finish();
		uploadWatchTimeData();
		stopTimer();
		AppContext.isStudyFinish = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (ijkPlayer != null) {
			ijkPlayer.onDestroy();
		}
		// shutdownNow interrupts any running task and drops the queued ones, so no history or
		// upload task outlives the screen.
		mScheduledExecutorService.shutdownNow();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (ijkPlayer != null) {
			ijkPlayer.onConfigurationChanged(newConfig);
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mViewPagerIndicatorViewParent.setVisibility(View.GONE);
			setHeaderRootViewVisible(View.GONE);
			Log.i(TAG, "onConfigurationChanged---横屏");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mViewPagerIndicatorViewParent.setVisibility(View.VISIBLE);
			setHeaderRootViewVisible(View.VISIBLE);
			Log.i(TAG, "onConfigurationChanged---竖屏");
		}
	}

	@Override
	public void onBackPressed() {
		// The player gets the back press first; the activity handles it only when there is no
		// player or the player returns false.
		if (ijkPlayer == null || !ijkPlayer.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * 查询课程基本信息
	 */
	private void initData() {
		// The loading dialog is dismissed by handler, which cancels it first on every reply; the
		// result arrives as USER_COURSEINFO_REQUEST and goes to loadCourseInfoData.
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseVersionId", mCourseVersionId);
		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
		params.put("trainId", mTrainId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_COURSEINFO_URI, Configs.VERSION_1, params, handler,
				Vars.USER_COURSEINFO_REQUEST, StudyCourseInfoDetailEntity.class);
	}

	/**
	 * 查询讨论列表
	 */
	private void initDiscussion() {
		// Same request parameters as initData; the reply reaches handler as
		// DISCUSSION_LIST_REQUEST and goes to loadDiscussionData.
		Map<String, String> params = new HashMap<>();
		params.put("courseVersionId", mCourseVersionId);
		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
		params.put("trainId", mTrainId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.DISCUSSION_LIST_URI, Configs.VERSION_1, params, handler,
				Vars.DISCUSSION_LIST_REQUEST, DiscussionDataEntity.class);
	}

	/**
	 * 加载课程基本信息数据方法
	 * 
	 */
	private void loadCourseInfoData(StudyCourseInfoDetailEntity entity) {
		// A null entity shows the no-data panels on both the introduction and the watch tab.
		if (entity == null) {
			mleftdefaultView.setVisibility(View.GONE);
			mIntroNoData.setVisibility(View.VISIBLE);
			mCoureseLay.setVisibility(View.GONE);
			mCourseNoData.setVisibility(View.VISIBLE);
		} else {
			mStudyCourseInfoDetailEntity = entity;
			String courseSummaryData = mStudyCourseInfoDetailEntity.getCourseSummary();
			String courseSummary;
			if (StringUtil.isEmpty(courseSummaryData)) {
				courseSummary = "";
			} else {
				// The summary is HTML, so it is turned into plain text for the text view.
				courseSummary = Html.fromHtml(courseSummaryData).toString();
			}
			List<StudyCourseTeacherListEntity> teacherList = mStudyCourseInfoDetailEntity.getTeacherList();
			// The introduction counts as empty only when there are no teachers and the summary is
			// empty as well.
			boolean introNoData = ((teacherList == null || teacherList.isEmpty()) && (StringUtil.isEmpty(courseSummary)))
					? true : false;

			mleftdefaultView.setVisibility(introNoData ? View.GONE : View.VISIBLE);
			mIntroNoData.setVisibility(introNoData ? View.VISIBLE : View.GONE);

			if (!(teacherList == null || teacherList.isEmpty())) {
				mStudyTeacherAdapter = new StudyTeacherAdapter(instance, teacherList);
				mTeacherIntroduceListView.setAdapter(mStudyTeacherAdapter);
			}

			mCourseName.setText(mStudyCourseInfoDetailEntity.getCourseName());
			mCourseContent.setText(courseSummary);

			mTopicList = mStudyCourseInfoDetailEntity.getTopicList();
			final List<StudyCourseListDetailEntity> resultTopicList = new ArrayList<StudyCourseListDetailEntity>();
			final List<StudyCourseVideoListEntity> resultVideoList = new ArrayList<StudyCourseVideoListEntity>();
			boolean hasVideo = false;
			// Topics marked virtual (isVirtual equals True) give their videos to the flat list at
			// the top, and the other topics become groups in the expandable list; hasVideo is true
			// if any topic of either kind has a video.
			if (mTopicList != null && !mTopicList.isEmpty()) {
				Iterator<StudyCourseListDetailEntity> topicIterator = mTopicList.iterator();
				StudyCourseListDetailEntity topic;
				List<StudyCourseVideoListEntity> videoList;
				while (topicIterator.hasNext()) {
					topic = topicIterator.next();
					videoList = topic.getVideoList();
					if (videoList != null && !videoList.isEmpty()) {
						hasVideo = true;
					}
					if (topic.getIsVirtual() == BooleanEnum.True.getValue()) {
						if (videoList != null && !videoList.isEmpty()) {
							resultVideoList.addAll(videoList);
						}
					} else {
						resultTopicList.add(topic);
					}
				}

				// Without any video the cache button turns grey and cannot be clicked.
				mCache.setImageResource(hasVideo ? R.mipmap.study_cache : R.mipmap.study_cache_gray);
				mCache.setClickable(hasVideo);

				// 累计观看时长
				mWatchTime.setText(String.format(getString(R.string.study_watch_time),
						DateUtils.secToTime(mStudyCourseInfoDetailEntity.getCourseWatchLength()),
						DateUtils.secToTime(mStudyCourseInfoDetailEntity.getRequiredVideoLength())));

				// The normal type uses the server's recent video. History and offline use a blank
				// entity that carries only the local record's video id, which is null when no
				// record was found.
				StudyCourseVideoListEntity lastVideo;
				if (playType == PLAY_TYPE_FIRST) {
					lastVideo = mStudyCourseInfoDetailEntity.getRecentVideo();
				} else if (playType == PLAY_TYPE_PLAY_HISTORY) {
					lastVideo = new StudyCourseVideoListEntity();
					if (mStudyCourseHistoryEntity != null) {
						lastVideo.setId(mStudyCourseHistoryEntity.getVideoId());
					}
				} else {
					lastVideo = new StudyCourseVideoListEntity();
					if (mDownloadCourseVideoData != null) {
						lastVideo.setId(mDownloadCourseVideoData.getVideoId());
					}
				}

				// Stays 0 if there is no lastVideo, so the first group is expanded; otherwise
				// checkVideoPlaying replaces it with the matching group's index or -1.
				int groupPositionVal = 0;

				if (resultVideoList != null && !resultVideoList.isEmpty()) {
					mCourseLevelRecyclerView.setVisibility(View.VISIBLE);

					if (resultVideoList != null && !resultVideoList.isEmpty()) {
						Iterator<StudyCourseVideoListEntity> videoListIterator = resultVideoList.iterator();
						StudyCourseVideoListEntity video;
						while (videoListIterator.hasNext()) {
							video = videoListIterator.next();
							// Each video gets the course version id.
							video.setCourseVersionId(mCourseVersionId);
						}
					}

					if (lastVideo != null) {
						// needChange is false because the adapter is created only on the next
						// step, and notifying a null adapter would fail.
						checkVideoPlaying(resultVideoList, resultTopicList, lastVideo.getId(), false);
					}

					mCourseLevelVideoListAdapter = new CourseLevelVideoListAdapter(instance, resultVideoList,
							new CourseLevelVideoListAdapter.OnItemClickListener() {
								@Override
								public void OnItemClick(int position, String id) {
									// The clicked row is resolved by its position in
									// resultVideoList, the same list the adapter shows.
									StudyCourseVideoListEntity video = resultVideoList.get(position);
									changeVideo(resultTopicList, resultVideoList, video);
								}
							});
					mCourseLevelRecyclerView.setAdapter(mCourseLevelVideoListAdapter);
				} else {
					mCourseLevelRecyclerView.setVisibility(View.GONE);
				}

				if (resultTopicList != null && !resultTopicList.isEmpty()) {
					Iterator<StudyCourseListDetailEntity> topicListIterator = resultTopicList.iterator();
					while (topicListIterator.hasNext()) {
						topic = topicListIterator.next();
						videoList = topic.getVideoList();
						if (videoList != null && !videoList.isEmpty()) {
							Iterator<StudyCourseVideoListEntity> videoListIterator = videoList.iterator();
							StudyCourseVideoListEntity video;
							while (videoListIterator.hasNext()) {
								video = videoListIterator.next();
								video.setCourseVersionId(mCourseVersionId);
							}
						}
					}
					// Topics are sorted by ascending sequence, e.g. sequences 3 and 1 compare to
					// 2, so the sequence-1 topic comes first.
					Collections.sort(resultTopicList, new Comparator<StudyCourseListDetailEntity>() {
						@Override
						public int compare(StudyCourseListDetailEntity lhs, StudyCourseListDetailEntity rhs) {
							return lhs.getSequence() - rhs.getSequence();
						}
					});
					// Runs after the sort, so the returned index matches the order handed to the
					// adapter; it also marks the flat list again, which gives the same flags.
					if (lastVideo != null) {
						groupPositionVal = checkVideoPlaying(resultVideoList, resultTopicList, lastVideo.getId(),
								false);
					}
					mStudyClassAdapter = new StudyClassAdapter(instance, resultTopicList);
					mExpandableListView.setAdapter(mStudyClassAdapter);
					mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Accordion behaviour: expanding one group collapses every other group
							// and clears its extended flag.
							for (int i = 0; i < mStudyClassAdapter.getGroupCount(); i++) {
								StudyCourseListDetailEntity item = resultTopicList.get(i);
								if (groupPosition != i) {
									mExpandableListView.collapseGroup(i);
									item.setExtend(false);
								}
							}
							mStudyClassAdapter.notifyDataSetChanged();
						}
					});
					mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
							// Toggles the topic's extended flag; returning true for a topic with
							// no videos consumes the click, so the list does not expand an empty
							// group.
							StudyCourseListDetailEntity studyCourseListDetailEntity = resultTopicList.get(groupPosition);
							studyCourseListDetailEntity.setExtend(!studyCourseListDetailEntity.isExtend());
							mStudyClassAdapter.notifyDataSetChanged();
							List<StudyCourseVideoListEntity> itemVideoList = studyCourseListDetailEntity
									.getVideoList();
							if (itemVideoList == null || itemVideoList.isEmpty()) {
								return true;
							} else {
								return false;
							}
						}
					});

					mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id) {
							// The clicked child is found through the sorted topic list and passed
							// to changeVideo, the same path the flat list uses.
							List<StudyCourseVideoListEntity> videoList = resultTopicList.get(groupPosition)
									.getVideoList();
							StudyCourseVideoListEntity video = videoList.get(childPosition);
							changeVideo(resultTopicList, resultVideoList, video);
							return false;
						}
					});

					// Expands the group holding the current video; -1, meaning no match, expands
					// nothing.
					if (groupPositionVal >= 0 && hasVideo) {
						mExpandableListView.expandGroup(groupPositionVal);
					}
				}
			} else {
				// With no topics at all, the watch tab shows its no-data panel and the cache
				// button is disabled.
				mCoureseLay.setVisibility(View.GONE);
				mCourseNoData.setVisibility(View.VISIBLE);
				mCache.setImageResource(R.mipmap.study_cache_gray);
				mCache.setClickable(false);
			}
		}
	}

	/**
	 * Three cases. If the last load succeeded and the clicked video has the current resource id, a
	 * toast says it is already playing. If switching is not yet allowed, a toast appears only when
	 * the load succeeded and the resource differs; otherwise nothing happens. If switching is
	 * allowed, the running interval is flushed, the new video is marked, its assessment id is
	 * fetched and it is loaded from its watch spot, given in seconds, e.g. 95 becomes 95000 ms.
	 */
	private void changeVideo(final List<StudyCourseListDetailEntity> resultTopicList,
			final List<StudyCourseVideoListEntity> resultVideoList, final StudyCourseVideoListEntity video) {
		if (mVideoPlaySuccess && StringUtil.isNotEmpty(mCurrentResourceId)
				&& mCurrentResourceId.equals(video.getResourceId())) {
			Toast.makeText(this, "视频正在播放...", Toast.LENGTH_LONG).show();
		} else if (!allowChangeVideo()) {
			if (mVideoPlaySuccess && StringUtil.isNotEmpty(mCurrentResourceId)
					&& !mCurrentResourceId.equals(video.getResourceId())) {
				Toast.makeText(this, "连续观看一分钟以上才可以切换其他的视频哦", Toast.LENGTH_LONG).show();
			}
		} else {
			if (ijkPlayer != null && ijkPlayer.isPlaying()) {
				uploadWatchTimeData();
			}
			checkVideoPlaying(resultVideoList, resultTopicList, video.getId(), true);
			getAssessmentId(mCourseVersionId, video.getId(), video.getResourceId());
			loadVideo(mCourseVersionId, video.getResourceId(), video.getId(), video.getVideoPath(), video.getName(),
					video.getWatchSpot() * 1000);
			mCurrentResourceId = video.getResourceId();
		}
	}

	/**
	 * True after 60 seconds counted by the continued task, or once the player reports it has
	 * finished.
	 */
	private boolean allowChangeVideo() {
		return mContinuedLength >= 60 || (ijkPlayer != null && ijkPlayer.isFinish());
	}

	/**
	 * Each discussion row posts a create request whose reply is handled by its own handler: a
	 * failure shows the server message, an empty resource id shows a single-button notice, and
	 * otherwise DiscussionCommentActivity opens with the resource, course, activity and assessment
	 * ids.
	 */
	private void loadDiscussionData(DiscussionDataEntity result) {
		if (result == null) {
			mDiscussionRecyclerView.setVisibility(View.GONE);
			mDiscussionNoData.setVisibility(View.VISIBLE);
		} else {
			final List<DiscussionEntity> discussionList = result.getAppDiscussionActivityPos();
			if (discussionList != null && !discussionList.isEmpty()) {
				mDiscussionRecyclerView.setVisibility(View.VISIBLE);
				mDiscussionNoData.setVisibility(View.GONE);
				mDiscussionListAdapter = new DiscussionListAdapter(this, discussionList);
				mDiscussionListAdapter.setOnItemClickListener(new DiscussionListAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						final DiscussionEntity entity = discussionList.get(position);
						Map<String, String> params = new HashMap<>();
						final String courseActivityId = entity.getCourseActivityId();
						String resourceId = entity.getResourceId();
						params.put("userId", userManager.getCurrentUser().getUserId());
						params.put("courseVersionId", mCourseVersionId);
						params.put("courseActivityId", courseActivityId);
						// An empty string is sent when the discussion has no resource id.
						params.put("resourceId", StringUtil.isNotEmpty(resourceId) ? resourceId : "");
						params.put("userProjectId", mUserProjectId);
						LoadingProgressDialog.showLoadingProgressDialog(ActivityStudyDetail.this);
						WisdomHttpUtil.sendAsyncPostRequest(Urls.DISCUSSION_CREATE_URI, Configs.VERSION_1, params,
								new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										LoadingProgressDialog.cancelLoadingDialog();
										if (msg.arg2 != 0) {
											String m = (String) msg.obj;
											Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
													.show();
										} else {
											DiscussionBeforeDataIdEntity entity = (DiscussionBeforeDataIdEntity) msg.obj;
											String resourceId = entity.getResourceId();
											String assessmentId = entity.getAssessmentId();
											if (StringUtil.isEmpty(resourceId)) {
												NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(
														ActivityStudyDetail.this, "您还没有进入班级，请联系相关人员进行分班");
												newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
												newConfirmAlertDialog.setButton2Txt("确定");
												newConfirmAlertDialog.showSingleBtnDialog();
											} else {
												Intent intent = new Intent(ActivityStudyDetail.this, DiscussionCommentActivity.class);
												intent.putExtra("resourceId", resourceId);
												intent.putExtra("courseVersionId", mCourseVersionId);
												intent.putExtra("courseActivityId", courseActivityId);
												intent.putExtra("assessmentId", assessmentId);
												startActivity(intent);
											}
										}
									}
								}, Vars.DISCUSSION_CREATE_REQUEST, DiscussionBeforeDataIdEntity.class);

					}
				});
				mDiscussionRecyclerView.setAdapter(mDiscussionListAdapter);
			} else {
				mDiscussionRecyclerView.setVisibility(View.GONE);
				mDiscussionNoData.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks the local history row of the current video as synced; it runs after a successful
	 * upload, and createOrUpdateHistory writes False again on its next update. Any failure,
	 * including a null history entity, is only logged.
	 */
	private void updateSyncState() {
		try {
			StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(instance);
			ContentValues values = new ContentValues();
			values.put("sync_state", BooleanEnum.True.getValue());
			studyCourseHistoryDao.update(mStudyCourseHistoryEntity.getVideoId(), mCurrentResourceId,
					mCourseVersionId, values);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
		}
	}

	/**
	 * Only logs the uploaded parameters; it runs after both success and failure and does nothing
	 * when the reply carried no parameters.
	 */
	private void assessmentLog(HashMap<String, String> params) {
		if (params != null && !params.isEmpty()) {
			Log.i(TAG, "上传考核时间及观看点成功!!" + "参数assessmentId=" + mCurrentAssessmentId + ",userId="
					+ UserManager.getInstance().getCurrentUser().getUserId() + ",watchSpot="
					+ params.get("watchSpot") + ",watchLength=" + params.get("watchLength"));
		}
	}

	/**
	 * Sets the playing flag true on every video whose id equals currentVideoId and false on all
	 * others, in both lists. Topics that hold the match are marked extended, while other topics
	 * keep their previous flag. Returns the index of the last matching topic, or -1, e.g. topics
	 * [A(v1,v2), B(v3)] with v3 return 1. needChange refreshes the adapters, so it must be false
	 * before they exist.
	 */
	private int checkVideoPlaying(List<StudyCourseVideoListEntity> resultVideoList,
			List<StudyCourseListDetailEntity> resultTopicList, String currentVideoId, boolean needChange) {
		int result = -1;
		if (resultVideoList != null && !resultVideoList.isEmpty()) {
			Iterator<StudyCourseVideoListEntity> videoListIterator = resultVideoList.iterator();
			StudyCourseVideoListEntity video;
			while (videoListIterator.hasNext()) {
				video = videoListIterator.next();
				if (!video.getId().equals(currentVideoId)) {
					video.setPlaying(false);
				} else {
					video.setPlaying(true);
				}
			}
			if (needChange) {
				mCourseLevelVideoListAdapter.notifyDataSetChanged();
			}
		}

		if (resultTopicList != null && !resultTopicList.isEmpty()) {
			StudyCourseVideoListEntity itemVideo;
			Iterator<StudyCourseListDetailEntity> topicListIterator = resultTopicList.iterator();
			StudyCourseListDetailEntity itemTopic;
			while (topicListIterator.hasNext()) {
				itemTopic = topicListIterator.next();
				List<StudyCourseVideoListEntity> itemVideoList = itemTopic.getVideoList();
				if (itemVideoList != null && !itemVideoList.isEmpty()) {
					Iterator<StudyCourseVideoListEntity> itemVideoListIterator = itemVideoList.iterator();
					while (itemVideoListIterator.hasNext()) {
						itemVideo = itemVideoListIterator.next();
						if (!itemVideo.getId().equals(currentVideoId)) {
							itemVideo.setPlaying(false);
						} else {
							itemVideo.setPlaying(true);
							itemTopic.setExtend(true);
							result = resultTopicList.indexOf(itemTopic);
						}
					}
				}
			}
			if (needChange) {
				mStudyClassAdapter.notifyDataSetChanged();
			}
		}
		return result;
	}

	/**
	 * Both positions are zeroed first. A non-zero historyPosition, which is the caller's watch
	 * spot in milliseconds, wins; otherwise the last position stored locally for this video is
	 * used, and a database failure falls back to 0.
	 */
	private void resetHistoryPosition(String videoId, long historyPosition) {
		// 网络获取的历史播放点
		mHistoryPosition = 0;
		mCurrentPosition = 0;
		if (historyPosition != 0) {
			mHistoryPosition = historyPosition;
			Log.i(TAG, "网络获取的最后一次播放时间点historyPosition=" + mHistoryPosition + ",assessmentId="
					+ mCurrentAssessmentId);
		} else {
			StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
			try {
				mHistoryPosition = studyCourseHistoryDao.getLastHistoryPosition(videoId, mCurrentResourceId,
						mCourseVersionId);
				Log.i(TAG, "本地获取的最后一次播放时间点historyPosition=" + mHistoryPosition);
			} catch (Exception e) {
				mHistoryPosition = 0;
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Chooses what the play button starts: for the normal type, the server's recent video, or
		// else the first video of the first topic, in server order, that has any; for history and
		// offline, an entity built from the local record.
		if (v.getId() == R.id.video_play_btn) {
			StudyCourseVideoListEntity video = null;
			if (playType == PLAY_TYPE_FIRST) {
				if (mTopicList == null || mTopicList.isEmpty()) {
					Toast.makeText(WisdomApplication.getInstance(), "暂时没有可以播放的课程！", Toast.LENGTH_SHORT).show();
					return;
				}
				video = mStudyCourseInfoDetailEntity.getRecentVideo();
				if (video == null) {
					Iterator<StudyCourseListDetailEntity> iterator = mTopicList.iterator();
					StudyCourseListDetailEntity itemStudyCourseListDetailEntity;
					List<StudyCourseVideoListEntity> videoList;
					while (iterator.hasNext()) {
						itemStudyCourseListDetailEntity = iterator.next();
						videoList = itemStudyCourseListDetailEntity.getVideoList();
						if (videoList != null && !videoList.isEmpty()) {
							video = videoList.get(0);
							break;
						}
					}
				}
			} else if (playType == PLAY_TYPE_PLAY_HISTORY) {
				if (mStudyCourseHistoryEntity == null) {
					Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					video = new StudyCourseVideoListEntity();
					video.setId(mStudyCourseHistoryEntity.getVideoId());
					video.setResourceId(mStudyCourseHistoryEntity.getResourceId());
					video.setCourseVersionId(mStudyCourseHistoryEntity.getCourseVersionId());
					video.setVideoPath(mStudyCourseHistoryEntity.getVideoUrl());
					video.setName(mStudyCourseHistoryEntity.getName());
					// The stored position is in milliseconds and is converted to whole seconds
					// here, then back by loadVideo's caller, e.g. 125400 becomes 125 and then
					// 125000, so the sub-second part is dropped.
					video.setWatchSpot((int) mStudyCourseHistoryEntity.getHistoryPosition() / 1000);
				}
			} else {
				if (mDownloadCourseVideoData == null) {
					Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					video = new StudyCourseVideoListEntity();
					video.setId(mDownloadCourseVideoData.getVideoId());
					video.setResourceId(mDownloadCourseVideoData.getResourceId());
					video.setCourseVersionId(mDownloadCourseVideoData.getCourseVersionId());
					video.setVideoPath(mDownloadCourseVideoData.getVideoUrl());
					video.setName(mDownloadCourseVideoData.getName());
					StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
					try {
						// The offline start point comes from the local history table, in
						// milliseconds, and is converted to seconds the same way; on failure the
						// watch spot keeps its default.
						int historyPosition = studyCourseHistoryDao.getLastHistoryPosition(
								mDownloadCourseVideoData.getVideoId(), mCurrentResourceId, mCourseVersionId);
						video.setWatchSpot(historyPosition / 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (video == null) {
				Toast.makeText(WisdomApplication.getInstance(), "暂时没有可以播放的课程！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The assessment id is requested before loading so uploads can include it, and the
			// thumbnail and button are hidden as soon as the load starts.
			getAssessmentId(mCourseVersionId, video.getId(), video.getResourceId());
			loadVideo(mCourseVersionId, video.getResourceId(), video.getId(), video.getVideoPath(), video.getName(),
					video.getWatchSpot() * 1000);
			mCurrentResourceId = video.getResourceId();
			mVideoDefaultThumb.setVisibility(View.GONE);
			mVideoPlayBtn.setVisibility(View.GONE);
		}

		// The cache button opens the download screen for this course with its name and train id.
		if (v.getId() == mCache.getId()) {
			Intent it = new Intent(this, StudyCourseDownLoadActivity.class);
			it.putExtra("courseVersionId", mCourseVersionId);
			it.putExtra("courseName", courseName);
			it.putExtra("trainId", mTrainId);
			startActivity(it);
		}

		if (v.getId() == mBackBtn.getId()) {
			finish();
		}
	}

	/**
	 * Sleeps one second on the calling thread, then asks the server for the assessment id of this
	 * video. On success the id replaces mCurrentAssessmentId and is also saved as a local
	 * assessment row; a null result keeps the previous id, and a failure only logs. The TypeToken
	 * makes the reply a Map.
	 */
	private void getAssessmentId(final String courseVersionId, final String videoId, final String resourceId) {
		final StudyCourseAssessmentDao studyCourseAssessmentDao = new StudyCourseAssessmentDao(this);
		try {
			Thread.sleep(1000);
			Map<String, String> params = new HashMap<String, String>();
			params.put("courseVersionId", courseVersionId);
			params.put("courseActivityId", videoId);
			params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
			params.put("trainId", mTrainId);

			TenantManager.getInstance().getCurrentTenantCode();
			WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_ASSESSMENT_URI, Configs.VERSION_1, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.arg1) {
					case Vars.VIDEO_ASSESSMENT_REQUEST: // 获取考核id
						if (msg.arg2 == 0) {
							Map<String, String> result = (Map<String, String>) msg.obj;
							if (result != null) {
								mCurrentAssessmentId = result.get("id");
								StudyCourseAssessmentEntity entity = new StudyCourseAssessmentEntity();
								entity.setUserId(UserManager.getInstance().getCurrentUser().getUserId());
								entity.setCourseVersionId(courseVersionId);
								entity.setVideoId(videoId);
								entity.setResourceId(resourceId);
								entity.setAssessmentId(mCurrentAssessmentId);
								try {
									studyCourseAssessmentDao.save(entity);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							Log.i(TAG, "网络获取考核id成功：mCurrentAssessmentId=" + mCurrentAssessmentId);
						} else {
							Log.i(TAG, "网络获取考核id失败!" + msg.obj);
						}
						break;
					}
				}
			}, Vars.VIDEO_ASSESSMENT_REQUEST, new TypeToken<Map<String, String>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTabChanged(int position) {
		// Records every index, but only positions 2 to 4 go on to tabChange.
		mCurrentTabIndex = position;
		if (position == 2) {
			tabChange(position);
		}
		if (position == 3) {
			tabChange(position);
		}
		if (position == 4) {
			tabChange(position);
		}
	}

	private void tabChange(int position) {
		// Only the discussion index triggers a request; with discussion at position 2, positions 3
		// and 4 do nothing here.
		if (mWorkTabIndex == position) {

		}
		if (mDiscussionTabIndex == position) {
			initDiscussion();
		}
	}

	/**
	 * 播放视频资源
	 * 
	 * @param courseVersionId
	 * @param resourceId
	 * @param videoId
	 * @param videoPath
	 * @param videoName
	 * @param watchSpot
	 */
	private void loadVideo(final String courseVersionId, final String resourceId, final String videoId,
			final String videoPath, final String videoName, int watchSpot) {
		try {
			// Sets the current video and its start position, shows the loading dialog and, after a
			// one-second sleep on the calling thread, hands the server polling to a background
			// thread with a fresh wait count.
			mCurrentVideoId = videoId;
			resetHistoryPosition(videoId, watchSpot);
			LoadingProgressDialog.showLoadingProgressDialog(this, "视频加载中，请稍后...");
			Thread.sleep(1000);
			AppContext.getInstance().executeThread(new Runnable() {
				public void run() {
					mWaitHttpServerCount = 0;
					checkHttpServer(courseVersionId, resourceId, videoId, videoPath, videoName);
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测本地视频服务器是否开启
	 * 
	 * @param videoPath
	 */
	private void checkHttpServer(final String courseVersionId, final String resourceId, final String videoId,
			final String videoPath, final String videoName) {
		try {
			// 等待超过15次后超时
			if (mWaitHttpServerCount > 15) {
				// Each failed check below sleeps one second and adds one, so the timeout comes on
				// the 17th call after 16 failed checks; a message with what 1 and no obj makes
				// videoHandler report failure.
				videoHandler.sendEmptyMessage(1);
				return;
			}
			if (LocalVideoServer.isRunning()) {
				// When the server is running, after a one-second pause the local play request runs
				// on another thread; the server's reply body is used as the m3u8 path.
				Thread.sleep(1000);
				AppContext.getInstance().executeThread(new Runnable() {
					public void run() {
						Message message = new Message();
						try {
							Log.i(TAG, "开始加载视频，获取m3u8文件！");
							String httpReq = "http://" + FileUtil.ip + ":" + FileUtil.port + LocalVideoServer.PLAY_REQUEST;
							Map<String, String> params = new HashMap<String, String>();
							params.put("courseVersionId", courseVersionId);
							params.put("resourceId", resourceId);
							params.put("videoId", videoId);
							params.put("videoPath", videoPath);

							String m3u8Path = HttpClientUtil2.get(httpReq, params);

							StudyCourseHistoryEntity historyEntity = new StudyCourseHistoryEntity();
							historyEntity.setName(videoName);
							historyEntity.setResourceId(resourceId);
							historyEntity.setVideoUrl(videoPath);
							historyEntity.setWatched(1);
							historyEntity.setPlayDate(
									DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, new Date()));
							historyEntity.setCourseName(courseName);
							historyEntity.setM3u8Path(m3u8Path);
							historyEntity
									.setUserId(UserManager.getInstance().getCurrentUser().getUserId());
							historyEntity.setVideoId(videoId);
							historyEntity.setCourseVersionId(courseVersionId);
							// Published before the message is sent, so the 5-second history task
							// saves rows against this video from then on.
							mStudyCourseHistoryEntity = historyEntity;

							message.obj = historyEntity;
							message.arg2 = 0;
						} catch (Exception e) {
							message.arg2 = -1;
							e.printStackTrace();
							Log.e(TAG, e.toString());
						} finally {
							// The message is always sent, with arg2 0 and the entity on success or
							// arg2 -1 and no obj on an exception, so videoHandler always dismisses
							// the loading dialog.
							videoHandler.sendMessage(message);
						}
					}
				});
				// 服务已开启，等待1秒后加载视频
				return;
			}
			// The server is not up yet; this wait is counted before the method calls itself again,
			// so recursion stops after at most 17 calls.
			Thread.sleep(1000);
			mWaitHttpServerCount++;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 本地服务器没有开启，递归等待服务器开起
		checkHttpServer(courseVersionId, resourceId, videoId, videoPath, videoName);
	}

	/**
	 * 播放视频
	 * 
	 * @param m3u8Path
	 */
	private void playVideo(String m3u8Path, int historyPosition, String resourceId) {
		if (ijkPlayer != null) {
			// For the WisdomTenant tenant code the resource id goes to the player as the
			// CURRENT_RESOURCE_ID cookie, with the extra true flag; other tenants play the path
			// alone. historyPosition is in milliseconds.
			if (WisdomTenant.TENANT_CODE.equals(TenantManager.getInstance().getCurrentTenantCode())) {
				Map<String, String> cookieMap = new HashMap<>();
				cookieMap.put("CURRENT_RESOURCE_ID", resourceId);
				ijkPlayer.play(m3u8Path, historyPosition, true, cookieMap);
			} else {
				ijkPlayer.play(m3u8Path, historyPosition);
			}
		}
	}

	private boolean isWatchHistory(String videoId, String resourceId, String courseVersionId) {
		boolean result = false;
		StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
		try {
			// A database exception yields false, so createOrUpdateHistory then tries an insert.
			result = studyCourseHistoryDao.isExist(videoId, resourceId, courseVersionId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
		}
		return result;
	}

	/**
	 * 定时器
	 */
	private void scheduleTimer() {
		// Zeroes the continuous count and cancels the previous tasks first, so repeated calls
		// never stack tasks. The history task runs at once and then every 5 seconds on an executor
		// thread. The upload task first runs after 10 seconds and then every 60, and the continued
		// task runs every second; both only post to timeHandler, so their work runs on the main
		// thread. The TimerTask objects serve here only as Runnables.
		this.mContinuedLength = 0;
		stopTimer();
		mTimerTask = new TimerTask() {
			public void run() {
				createOrUpdateHistory();
			}
		};

		mWatchLengthTimerTask = new TimerTask() {
			public void run() {
				timeHandler.sendEmptyMessage(WATCHLENGTH_TIMERTASK_TYPE);
			}
		};

		mContinuedLengthTimerTask = new TimerTask() {

			@Override
			public void run() {
				timeHandler.sendEmptyMessage(CONTINUED_TIMERTASK_TYPE);
			}
		};

		mTimerScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mTimerTask, 0, 5000,
				TimeUnit.MILLISECONDS);
		mWatchLengthScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mWatchLengthTimerTask, 10000,
				60000, TimeUnit.MILLISECONDS);
		mContinuedScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mContinuedLengthTimerTask, 0, 1000,
				TimeUnit.MILLISECONDS);

	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		// cancel(true) interrupts a task that is running at that moment, and nulling each field
		// lets later calls skip it.
		if (mTimerScheduledFuture != null) {
			mTimerScheduledFuture.cancel(true);
			mTimerScheduledFuture = null;
		}

		if (mWatchLengthScheduledFuture != null) {
			mWatchLengthScheduledFuture.cancel(true);
			mWatchLengthScheduledFuture = null;
		}

		if (mContinuedScheduledFuture != null) {
			mContinuedScheduledFuture.cancel(true);
			mContinuedScheduledFuture = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mWatchLengthTimerTask != null) {
			mWatchLengthTimerTask.cancel();
			mWatchLengthTimerTask = null;
		}

		if (mContinuedLengthTimerTask != null) {
			mContinuedLengthTimerTask.cancel();
			mContinuedLengthTimerTask = null;
		}
	}

	/**
	 * Receives the tick messages from the scheduled tasks on the main thread.
	 */
	final Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == COUNT_TIMERTASK_TYPE) {
				if (ijkPlayer == null || !ijkPlayer.isPlaying()) {
					return;
				}
				mWatchLength++;
				long currentPosition = ijkPlayer.getCurrentPosition();
				// Readings past the duration are clamped to it, and only positive ones are kept.
				if (currentPosition > ijkPlayer.getDuration()) {
					currentPosition = ijkPlayer.getDuration();
				}
				if (currentPosition > 0 && currentPosition <= ijkPlayer.getDuration()) {
					mCurrentPosition = currentPosition;
				}
			}

			if (msg.what == WATCHLENGTH_TIMERTASK_TYPE) {
				// The periodic upload passes true, which sets state to True for the tenants that
				// send it.
				uploadWatchTime(true);
			}

			if (msg.what == CONTINUED_TIMERTASK_TYPE) {
				if (ijkPlayer != null && ijkPlayer.isPlaying()) {
					// A start time of 0 while playing, left by a pause or onPause, starts a new
					// counted interval here and clears the buffer total.
					if (mPlayStartTime == 0) {
						resetPlayStartTime();
						resetTotalBufferLengthTime();
					}
					long currentPosition = ijkPlayer.getCurrentPosition();
					if (currentPosition > ijkPlayer.getDuration()) {
						currentPosition = ijkPlayer.getDuration();
					}
					if (currentPosition > 0 && currentPosition <= ijkPlayer.getDuration()) {
						mCurrentPosition = currentPosition;
					}
					// One tick is one continuous second watched; it is counted only while playing.
					mContinuedLength++;
				}
			}
		}
	};

	/**
	 * 更新或者记录播放历史数据
	 */
	private void createOrUpdateHistory() {
		// Takes one snapshot of the volatile field, so a concurrent video switch cannot change the
		// entity partway through.
		StudyCourseHistoryEntity historyEntity = mStudyCourseHistoryEntity;
		if (historyEntity == null) {
			return;
		}
		if (ijkPlayer == null) {
			return;
		}
		try {
			StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
			long historyPosition = mCurrentPosition;
			if (isWatchHistory(historyEntity.getVideoId(), historyEntity.getResourceId(), mCourseVersionId)) {
				// An existing row is updated only with a non-zero position, clamped to the
				// duration; sync_state goes back to False so the next successful upload marks it
				// synced again.
				if (historyPosition != 0) {
					if (historyPosition > ijkPlayer.getDuration()) {
						historyPosition = ijkPlayer.getDuration();
					}
					ContentValues value = new ContentValues();
					value.put("history_position", historyPosition > 0 ? historyPosition : mCurrentPosition);
					value.put("watch_length", getWatchLength(mWatchLength));
					value.put("play_date",
							DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, new java.util.Date()));
					value.put("sync_state", BooleanEnum.False.getValue());
					value.put("duration", ijkPlayer.getDuration());
					studyCourseHistoryDao.update(historyEntity.getVideoId(), historyEntity.getResourceId(),
							historyEntity.getCourseVersionId(), value);
				}
			} else {
				// For a first sighting the whole entity is inserted, with the capped watch length,
				// the duration, the course image path and the train id.
				historyEntity.setHistoryPosition(historyPosition);
				historyEntity.setWatchLength(getWatchLength(mWatchLength));
				historyEntity.setDuration(ijkPlayer.getDuration());
				historyEntity.setSyncState(BooleanEnum.False.getValue());
				historyEntity.setImgUrl(mCourseImagePath);
				historyEntity.setTrainId(mTrainId);
				studyCourseHistoryDao.save(historyEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
		}
	}

	/**
	 * Final flush used on pause, completion, video switch and finish: the elapsed interval is
	 * uploaded with state False and the local history is saved.
	 */
	private void uploadWatchTimeData() {
		uploadWatchTime(false);
		createOrUpdateHistory();
	}

	private void uploadWatchTime(boolean unFinish) {
		resetPlayEndTime();
		// Watched seconds are wall-clock time since the last reset minus time spent buffering,
		// e.g. end 130000 ms, start 40000 ms, buffering 10000 ms gives 80 seconds, which
		// getWatchLength then caps at 60.
		// A start time of 0 means playback is paused, idle or not yet started, so nothing is
		// counted until the start is set again when play resumes.
		int watchLength = mPlayStartTime > 0
				? (int) ((mPlayEndTime - mPlayStartTime - mTotalBufferLengthTime) / 1000) : 0;
		// The interval restarts after it is measured, so the next upload counts only new time.
		if (mPlayStartTime > 0) {
			resetPlayStartTime();
		}
		resetTotalBufferLengthTime();

		// With no seconds or no assessment id nothing is sent, but the interval is still used up.
		if (watchLength > 0 && !StringUtil.isEmpty(mCurrentAssessmentId)) {
			Map<String, String> params = new HashMap<String, String>();
			User user = UserManager.getInstance().getCurrentUser();
			params.put("assessmentId", mCurrentAssessmentId);
			params.put("userId", user.getUserId());
			// The position is sent in whole seconds, e.g. 83500 ms becomes 83.
			params.put("watchSpot", String.valueOf(mCurrentPosition / 1000));
			params.put("watchLength", String.valueOf(getWatchLength(watchLength)));// 超过60秒的都设为60秒

			Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
			// The standard-upload tenants and the WisdomTenant code use the course-record endpoint
			// with course id, user name and state; all others use the plain record endpoint. Both
			// replies reach handler.
			if (currentTenant.standardVersionUploadWatchTime()
					|| WisdomTenant.TENANT_CODE.equals(currentTenant.getTenantCode())) {
				params.put("courseId", mCourseVersionId);
				params.put("userName", user.getUsername());
				params.put("state", unFinish ? BooleanEnum.True.getValue() + "" : BooleanEnum.False.getValue() + "");
				// 上传观看时长及观看点
				WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_COURSERECORD_URI, Configs.VERSION_1, params, handler,
						Vars.VIDEO_COURSERECORD_REQUEST, CommonEntity.class);
			} else {
				// 上传观看时长及观看点
				WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_RECORD_URI, Configs.VERSION_1, params, handler,
						Vars.VIDEO_RECORD_REQUEST, CommonEntity.class);
			}
		}
	}

	private int getWatchLength(int watchLength) {
		// Caps a length in seconds at 60, e.g. 80 gives 60 and 45 stays 45.
		return watchLength > 60 ? 60 : watchLength;
	}

	private void resetPlayStartTime() {
		// Epoch milliseconds, the same clock as resetPlayEndTime, so their difference is elapsed
		// wall time.
		mPlayStartTime = new Date().getTime();
	}

	private void resetPlayEndTime() {
		mPlayEndTime = new Date().getTime();
	}

	private void resetTotalBufferLengthTime() {
		mTotalBufferLengthTime = 0;
	}

	/**
	 * 从视频路径中获取最后一个"/"之后的视频名称
	 * 
	 * @param resourceUrl
	 * @return String
	 */
	private String getVedioName(String resourceUrl) {
		// Takes everything after the last '/', e.g. "a/b/c.mp4" gives "c.mp4"; with no '/' the
		// index is 0 and the whole string is returned.
		int number = resourceUrl.lastIndexOf("/") + 1;
		String resourceName = resourceUrl.substring(number);
		return resourceName;
	}

	/**
	 * 从视频路径中获取视频文件夹名称（最后一个"/"与最后一个"."之间的部分）
	 * 
	 * @param resourceUrl
	 * @return String
	 */
	private String getFilePathName(String resourceUrl) {
		// 得到从左向右最后出现"/"的下标，加一代表从"/"下一位置开始截取
		int begin = resourceUrl.lastIndexOf("/") + 1;
		// 得到从左向右最后出现"."的下标
		int end = resourceUrl.lastIndexOf(".");
		// For "a/b/c.mp4" begin is 4 and end is 5, giving "c"; when no '.' follows the last '/',
		// end is less than begin and substring throws StringIndexOutOfBoundsException.
		String filePathName = resourceUrl.substring(begin, end);
		return filePathName;
	}

	/**
	 * Handles the replies to the activity's own requests, told apart by the request code in arg1;
	 * a non-zero arg2 means failure, with the error text in obj for the info and discussion
	 * requests. The loading dialog is cancelled first for every reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.USER_COURSEINFO_REQUEST: // 课程基本信息
				if (msg.arg2 != 0) {
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
					return;
				} else {
					StudyCourseInfoDetailEntity entity = (StudyCourseInfoDetailEntity) msg.obj;
					loadCourseInfoData(entity);
				}
				break;
			case Vars.DISCUSSION_LIST_REQUEST: // 讨论列表
				if (msg.arg2 != 0) {
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
					return;
				} else {
					DiscussionDataEntity result = (DiscussionDataEntity) msg.obj;
					loadDiscussionData(result);
				}
				break;
			case Vars.VIDEO_RECORD_REQUEST: // 上传观看时长及观看点
			case Vars.VIDEO_COURSERECORD_REQUEST:
				HashMap<String, String> params = null;
				// The request parameters come back in the reply's data bundle under "params" when
				// present, and are used only for logging.
				Bundle bundle = msg.getData();
				if (bundle != null) {
					params = (HashMap<String, String>) bundle.get("params");
				}
				if (msg.arg2 != 0) {
					assessmentLog(params);
				} else {
					// A successful upload marks the local history row as synced.
					updateSyncState();
					assessmentLog(params);
				}

				break;

			case Vars.STUDY_COURSERECORD_REQUEST: // 记录课程学习次数
				if (msg.arg2 != 0) {
					Log.i(TAG, "记录课程学习次数失败！");
				} else {
					Log.i(TAG, "记录课程学习次数成功！");
				}
				break;

			}
		}
	};

	/**
	 * Turns the result from checkHttpServer into playback. A timeout (what 1), an exception (arg2
	 * -1), a missing entity or an empty m3u8 path shows a failure toast and clears
	 * mVideoPlaySuccess. Otherwise the video plays from mHistoryPosition, and the listeners tie
	 * counting to the player: prepared starts the interval and the tasks, completion flushes and
	 * stops everything, and pause flushes and stops counting while the tasks keep running.
	 */
	private Handler videoHandler = new Handler() {
		public void handleMessage(Message message) {
			LoadingProgressDialog.cancelLoadingDialog();
			super.handleMessage(message);
			StudyCourseHistoryEntity entityHistory = (StudyCourseHistoryEntity) message.obj;
			if (message.what == 1 || message.arg2 == -1 || entityHistory == null
					|| StringUtil.isEmpty(entityHistory.getM3u8Path())) {
				Toast.makeText(WisdomApplication.getInstance(), "视频加载失败，请稍后重试！", Toast.LENGTH_LONG).show();
				mVideoPlaySuccess = false;
			} else {
				mVideoPlaySuccess = true;
				ijkPlayer.setTitle(courseName);
				// mHistoryPosition is already in milliseconds and is narrowed to int for the
				// player.
				playVideo(entityHistory.getM3u8Path(), (int) mHistoryPosition, entityHistory.getResourceId());
				ijkPlayer.setOnPreparedListener(new IjkPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						// 学习打点
						if (TenantManager.getInstance().getCurrentTenant().courseRecordByVideo()) {
							courseRecord();
						}
						resetPlayStartTime();
						scheduleTimer();
					}
				});
				ijkPlayer.setOnCompletionListener(new IjkPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(IMediaPlayer mp) {
						uploadWatchTimeData();
						stopTimer();
						// Clearing the start time after the flush keeps the time after completion
						// out of any later upload.
						mPlayStartTime = 0;
					}
				});
				ijkPlayer.setOnPauseListener(new IjkPlayer.OnPauseListener() {

					@Override
					public void onPause() {
						uploadWatchTimeData();
						// The tasks keep running during a pause; the continued task counts only
						// while playing and restarts the interval once play resumes.
						mPlayStartTime = 0;
					}
				});

				ijkPlayer.setOnBufferLengthListener(new IjkPlayer.OnBufferLengthListener() {

					@Override
					public void onBufferLength(long time) {
						// Buffering time adds up here and is subtracted from the next upload's
						// length.
						mTotalBufferLengthTime += time;
						Log.e(TAG, "onBufferLength-time=" + time);
					}
				});

				mVideoDefaultThumb.setVisibility(View.GONE);
				mVideoPlayBtn.setVisibility(View.GONE);
			}
		}
	};
}
