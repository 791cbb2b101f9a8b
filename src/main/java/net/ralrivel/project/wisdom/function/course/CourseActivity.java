/*
 * Shows one course's screen with tabs for live class activities, history and the course
 * introduction, and keeps the live tab updated while it is open. The tab set comes from the
 * currentCourseTag extra, and each tab change starts an async HTTP request through WisdomHttpUtil.
 * Replies come back to handler, routed by request code in msg.arg1. Once the live list has loaded,
 * CourseDataService is bound and its local broadcasts are merged into the head of that shared
 * list; a visible question at the head also binds QuestionDataService, whose broadcasts fill in
 * answerer names. Scanning a code runs a sign-in request, then a success screen, then reloads the
 * live list.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.loop.date.DatePickerPopWin;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.HandlerResultCodeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.ClassHistoryListEntity;
import net.ralrivel.project.wisdom.entity.ClassIntroduceEntity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.entity.InteractionDtoEntity;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.ClassActivityAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.ClassIntroduceAdapter;
import net.ralrivel.project.wisdom.function.course.adapter.CourseClassHistoryDetailsAdapter;
import net.ralrivel.project.wisdom.function.scan.CaptureScanActivity;
import net.ralrivel.project.wisdom.function.study.ExamGuideActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.CourseDataService;
import net.ralrivel.project.wisdom.service.QuestionDataService;
import net.ralrivel.project.wisdom.utils.OpenFilesUtil;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Implements OnIndicateChangeListener so the tab indicator calls onTabChanged, which fetches data
 * lazily per tab. Click handling for the back, scan and date buttons comes through the base
 * class's onClick, which is overridden below.
 */
public class CourseActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener {

	private ViewPagerIndicatorView mViewPagerIndicatorView;
	private LinearLayout mClassHistoryLlTab;
	private LinearLayout mCourseIntroduceLlTab;
	private LinearLayout mClassActivityLlTab;
	private TextView mCourseNameTv;
	private TextView mTeacherNameTv;
	private ImageButton mCourseBackBtn;
	private ImageButton mScanBtn;
	private ImageView mCourseImgIv;
	private LinearLayout mCourseHistoryNoDataLl;
	private LinearLayout mClassActivityNoDataLl;
	private ImageButton mDateFilterBtn;
	private CustomRecyclerView mClassHistoryRv;
	private RecyclerView mClassActivityRv;
	/**
	 * Built in bindAdapter over the very list object held by mCurrentListActionResult, so
	 * isRefreshed only needs notifyDataSetChanged after editing that list.
	 */
	private ClassActivityAdapter mActivityAdapter;

	// 课程介绍
	private RecyclerView mClassIntroduceRv; // 课程概要列表View
	private ClassIntroduceAdapter mClassIntroduceAdapter; // 课程概要列表适配器
	/**
	 * Created and filled only by the first successful course-detail reply; later replies reuse it
	 * unchanged.
	 */
	private List<ClassIntroduceEntity> mIntroduceList; // 课程概要列表数据
	private ScrollView mClassIntroduceSv;// 课程概要容器
	private TextView tv_course_introduce_summary;

	private String mTeacherName;
	private String mCourseName;
	/**
	 * Set from the live-list reply and passed to CourseDataService when the connection comes up,
	 * so it must be assigned before bindService is called.
	 */
	private String mClassroomRecordId;

	private String mClassRoomId;
	private String mCourseId;
	private String mDate;

	/**
	 * Set by isOpenQuestion from the head activity and passed to
	 * QuestionDataService.loadQuestionData.
	 */
	private String mInteractionId; // 活动ID
	private int mCurrentCourseTag;// 1：正在上课，2：未开始，3：以结束
	/**
	 * Request code for SignInSuccessActivity; its result may trigger a reload of the live list.
	 */
	public static final int SIGN_IN = 1; // 签到结果请求码

	/**
	 * Taken from the live-list reply and handed, with mRemovedCount, to
	 * CourseDataService.loadCourseData.
	 */
	private int mIndex; // 最后一条记录标示
	private int mRemovedCount; // 移除列表数量
	/**
	 * Count of comma-separated names in the head question's realNames. For "a,b,c" it is 3, and it
	 * is 0 when the string is empty.
	 */
	private int mCurrentCount; // 答题用户列表数量

	/**
	 * True only while isRefreshed is editing the live list; the live RecyclerView's touch listener
	 * returns it, consuming touches during that window.
	 */
	private boolean mIsRefreshing; // 刷新状态，true: 刷新中，false：停止刷新
	private TextView mCourseClassHistoryTimeTv;

	/**
	 * Shared state of the live tab: written by the live-list reply, changed in place by
	 * CourseDataReceiver, and read by QuestionDataReceiver and isOpenQuestion.
	 */
	private CurrentListActionEntity mCurrentListActionResult;

	private CourseClassHistoryDetailsAdapter mClassHistoryDetailsAdapter;
	/**
	 * Rebuilt from scratch on every history reply; it holds only the filtered activities.
	 */
	private List<InteractionDtoEntity> courseHistoryList;

	// 信息推送服务
	private CourseDataService mCourseDataService;
	private CourseDataReceiver mCourseDataReceiver;

	private QuestionDataService mQuestionDataService;
	private QuestionDataReceiver mQuestionDataReceiver;

	/**
	 * Request code for CaptureScanActivity; onActivityResult reads the scanned text under this
	 * code.
	 */
	public static final int SIGN_IN_SUCCESS = 145;

	public static CodeUtils.AnalyzeCallback analyzeCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 界面顶端那一栏
		setContentView(true, R.layout.activity_course);
		// 隐藏没必要的头部 ,包括 标题栏左右图标
		setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		// 设置导航条的标题为“课程”
		setHeaderTitle(getResources().getString(R.string.course_name));

		// 课程封面图片
		mCourseImgIv = (ImageView) findViewById(R.id.course_img_iv);
		// 课程中班级活动View
		mClassActivityLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.class_activity_tab, null);
		// 课程介绍View
		mCourseIntroduceLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_introduce_tab_new, null);
		// 课程中历史课堂View
		mClassHistoryLlTab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_class_history_tab, null);
		// LinkedHashMap keeps insertion order, so the order of the put calls fixes the tab
		// positions that onTabChanged matches against. For tag 1 the positions are 0 live, 1
		// history, 2 introduction; for tag 2 they are 0 history, 1 introduction.
		Map<String, View> titleViewMap = new LinkedHashMap<>();

		mCurrentCourseTag = getIntent().getIntExtra("currentCourseTag", 0);
		// Only tags 1 and 2 add tabs. Any other value, including the default 0 when the extra is
		// missing, leaves the map empty.
		if (mCurrentCourseTag == 1) {// 正在上课

			titleViewMap.put("课堂活动", mClassActivityLlTab);
			titleViewMap.put("历史课堂", mClassHistoryLlTab);
			titleViewMap.put("课程介绍", mCourseIntroduceLlTab);
		} else if (mCurrentCourseTag == 2) {// 未开始(和已结束都隐藏了课堂活动)

			titleViewMap.put("历史课堂", mClassHistoryLlTab);
			titleViewMap.put("课程介绍", mCourseIntroduceLlTab);
		}

		mViewPagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.course_vp);
		mViewPagerIndicatorView.setupLayout(titleViewMap);
		mViewPagerIndicatorView.setIndicateChangeListener(this);

		// Read before the first tab is selected, because the request methods put these ids into
		// their parameters.
		mClassRoomId = getIntent().getStringExtra("classroomId");
		mCourseId = getIntent().getStringExtra("courseId");
		mTeacherName = getIntent().getStringExtra("teacherName");
		mCourseName = getIntent().getStringExtra("courseName"); // 课程名称
		initView();// 界面初始化
		/**
		 * 课程介绍界面的初始化
		 */
		initIntroduceView();

		// Selects the first page at start-up. onTabChanged acts only when the position differs
		// from mCurrentTab, which starts at -1, so this first selection can trigger the initial
		// load.
		mViewPagerIndicatorView.onPageSelected(0);

		// The receivers are registered for the whole life of the screen and unregistered in
		// onDestroy.
		registerReceiver();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		// 课程名称
		mCourseNameTv = (TextView) findViewById(R.id.course_name_tv);
		mCourseNameTv.setText(mCourseName);
		// 老师名称
		mTeacherNameTv = (TextView) findViewById(R.id.main_speak_teacher_name_tv);
		mTeacherNameTv.setText(String.format(getString(R.string.teacher_name), mTeacherName));
		// 返回按钮
		mCourseBackBtn = (ImageButton) findViewById(R.id.course_back_button);
		// 扫一扫按钮
		mScanBtn = (ImageButton) findViewById(R.id.scan_button);

		mClassActivityRv = (RecyclerView) mClassActivityLlTab.findViewById(R.id.class_activity_rv);
		// The live list uses WrapContentLinearLayoutManager, while the history list below uses a
		// plain LinearLayoutManager.
		LinearLayoutManager classActivityManager = new WrapContentLinearLayoutManager(mClassActivityRv.getContext());
		mClassActivityRv.setLayoutManager(classActivityManager);
		// Returning true while mIsRefreshing is set consumes the event, so the list is not
		// scrolled or clicked while its backing list is being changed.
		mClassActivityRv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing;
			}
		});
		mClassActivityNoDataLl = (LinearLayout) mClassActivityLlTab.findViewById(R.id.class_activity_no_data_ll);

		// 没有活动的显示
		mCourseHistoryNoDataLl = (LinearLayout) mClassHistoryLlTab.findViewById(R.id.course_history_no_data_ll);
		// 时间选择按钮
		mDateFilterBtn = (ImageButton) mClassHistoryLlTab.findViewById(R.id.date_filter_button);
		// 时间选择按钮上的时间（默认当前时间）
		mCourseClassHistoryTimeTv = (TextView) mClassHistoryLlTab.findViewById(R.id.course_class_history_time_tv);
		// 历史记录展示View
		mClassHistoryRv = (CustomRecyclerView) mClassHistoryLlTab.findViewById(R.id.course_class_history_rv);

		// All three buttons share this activity as their listener; onClick tells them apart by
		// view id.
		mCourseBackBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		mDateFilterBtn.setOnClickListener(this);

		LinearLayoutManager classHistoryManager = new LinearLayoutManager(mClassHistoryRv.getContext());
		mClassHistoryRv.setLayoutManager(classHistoryManager);
		// 用glide加载封面，后边的mipmap是加载不了的时候的替代品
		Glide.with(this).load(getIntent().getStringExtra("courseImg")).error(R.mipmap.home_page_background).into(mCourseImgIv);
	}

	/**
	 * 课程介绍界面初始化
	 */
	private void initIntroduceView() {
		// 课程概要容器
		tv_course_introduce_summary = (TextView) mCourseIntroduceLlTab.findViewById(R.id.tv_course_introduce_summary);
		mClassIntroduceSv = (ScrollView) mCourseIntroduceLlTab.findViewById(R.id.sv_class_introduce);
		// 课程列表
		mClassIntroduceRv = (RecyclerView) mCourseIntroduceLlTab.findViewById(R.id.class_introduce_rv);
		// 省去ScrollView再包一个ListView的麻烦
		mClassIntroduceRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
	}

	/**
	 * 获取班级历史记录
	 */
	private void initDataHistoryAction() {
		// Sends classroomId, an optional userId and the date currently in mDate. The reply is
		// parsed as a list of ClassHistoryListEntity and handled under
		// INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST.
		Map<String, String> params = new HashMap<String, String>();
		params.put("classroomId", mClassRoomId);
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			params.put("userId", user.getUserId());
		}
		// mDate must already be set, either to today in onTabChanged or to the picked value in
		// dateFilter.
		params.put("date", mDate);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYACTION_URI, Configs.VERSION_1, params, handler, Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST,
				new TypeToken<List<ClassHistoryListEntity>>() {
				});
	}

	/**
	 * 获取课程介绍
	 */
	private void initIntroduceData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("courseId", mCourseId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// The reply is a single ClassIntroduceEntity; the COURSE_DETAIL_REQUREST case of handler
		// processes it.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.COURSE_DETAIL_URI, Configs.VERSION_1, params, handler, Vars.COURSE_DETAIL_REQUREST, ClassIntroduceEntity.class);
	}

	/**
	 * 根据条件判断是否可以测试
	 * 
	 * @param entity
	 *            课堂活动对象
	 */
	private void initDataCanTest(InteractionDtoEntity entity) {
		// Unlike the other requests, no loading dialog is shown here, even though the reply case
		// cancels one. The three ids come back in the reply's data bundle under "params" and are
		// used to launch the exam guide.
		Map<String, String> params = new HashMap<String, String>();
		params.put("interactionId", entity.getInteractionId());
		params.put("taskId", entity.getTaskId());
		params.put("testId", entity.getTargetId());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_CANTEST_URI, Configs.VERSION_1, params, handler, Vars.INTERACTION_CURRENT_CANTEST_REQUEST, CommitEntity.class);
	}

	/**
	 * 根据课程ID和用户ID请求活动列表数据
	 */
	private void initDataCurrentAction() {
		// Loads the live activity list. Its reply sets the record id, index and removed count,
		// then binds CourseDataService.
		Map<String, String> params = new HashMap<String, String>();
		params.put("classroomId", mClassRoomId);
		User user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			params.put("userId", user.getUserId());
		}
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LIST_ACTION_URL, Configs.VERSION_1, params, handler, Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST,
				CurrentListActionEntity.class);
	}

	/**
	 * Dispatches on msg.arg1, the request code given to sendAsyncPostRequest. arg2 == 0 means a
	 * reply arrived, and msg.obj holds the parsed entity. Otherwise msg.obj is an error text shown
	 * as a toast. msg.what carries the server result code where it is checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.INTERACTION_CURRENT_LIST_ACTION_REQUREST: {
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 == 0) {
					// msg.what is turned into text and looked up in HandlerResultCodeEnum. An
					// unknown code gives null, which skips all view updates but still falls
					// through to binding the service.
					HandlerResultCodeEnum result = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
					if (result != null) {
						if (result.getDetailCode().equals(HandlerResultCodeEnum.DETAIL_SUCCESS.getDetailCode())) {
							mCurrentListActionResult = (CurrentListActionEntity) msg.obj;
							// A successful reply with no body shows the empty view and returns
							// before the service is bound, so no live updates start.
							if (mCurrentListActionResult == null) {
								mClassActivityNoDataLl.setVisibility(View.VISIBLE);
								mClassActivityRv.setVisibility(View.GONE);
								return;
							}
							mClassroomRecordId = mCurrentListActionResult.getClassroomRecordId();
							mIndex = mCurrentListActionResult.getIndex();
							mRemovedCount = mCurrentListActionResult.getRemovedCount();
							// A missing list is replaced with an empty one, so isRefreshed and the
							// adapter can always work on a non-null list.
							if (mCurrentListActionResult.getInteractionList() == null) {
								mCurrentListActionResult.setInteractionList(new ArrayList<InteractionDtoEntity>());
							}
							if (mCurrentListActionResult.getInteractionList().isEmpty()) {
								mClassActivityNoDataLl.setVisibility(View.VISIBLE);
								mClassActivityRv.setVisibility(View.GONE);
							} else {
								mClassActivityNoDataLl.setVisibility(View.GONE);
								mClassActivityRv.setVisibility(View.VISIBLE);
							}

							// 绑定适配器
							bindAdapter();

						} else {
							mClassActivityNoDataLl.setVisibility(View.VISIBLE);
							mClassActivityRv.setVisibility(View.GONE);
							Toast.makeText(CourseActivity.this, result.getLabel(), Toast.LENGTH_SHORT).show();
						}
					}
					/*
					 * 连接课程实时接口
					 */

					Intent courseDataIntent = new Intent(CourseActivity.this, CourseDataService.class);
					// Bound after mClassroomRecordId, mIndex and mRemovedCount are set, because
					// onServiceConnected reads them. The bind also runs when the result code could
					// not be parsed.
					CourseActivity.this.bindService(courseDataIntent, courseServiceConnection, Context.BIND_AUTO_CREATE);

				} else {
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
					mClassActivityNoDataLl.setVisibility(View.VISIBLE);
					mClassActivityRv.setVisibility(View.GONE);
				}
				break;
			}
			case Vars.INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST: {
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 == 0) {
					// Each history entry groups several activities; they are flattened into one
					// list for the adapter.
					List<ClassHistoryListEntity> list = (List<ClassHistoryListEntity>) msg.obj;
					if (list != null && !list.isEmpty()) {

						courseHistoryList = new ArrayList<InteractionDtoEntity>();
						for (ClassHistoryListEntity entity1 : list) {
							if (entity1.getInteractionList() != null && !entity1.getInteractionList().isEmpty()) {
								for (int i = 0; i < entity1.getInteractionList().size(); i++) {
									InteractionDtoEntity dotEntity = entity1.getInteractionList().get(i);
									// Only seven activity types are kept. toActivity acts on five
									// of them; Question and Signin rows are shown but clicking
									// them opens nothing.
									if (dotEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Etext.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Webpage.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Exam3.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Discuss.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Question.getValue()
											|| dotEntity.getActivityType() == InteractionActivityTypeEnum.Signin.getValue()) {
										courseHistoryList.add(dotEntity);
									}

								}
							}

						}

						// Reached only when the reply had groups. If every activity was filtered
						// out, the empty view is shown and no adapter is set, so the previous
						// adapter stays attached but hidden.
						if (courseHistoryList == null || courseHistoryList.isEmpty()) {
							mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
							mClassHistoryRv.setVisibility(View.GONE);
							return;
						} else {
							mCourseHistoryNoDataLl.setVisibility(View.GONE);
							mClassHistoryRv.setVisibility(View.VISIBLE);
						}
						// A new adapter is made for each reply instead of updating the old one.
						mClassHistoryDetailsAdapter = new CourseClassHistoryDetailsAdapter(CourseActivity.this, courseHistoryList);
						mClassHistoryRv.setAdapter(mClassHistoryDetailsAdapter);
						mClassHistoryDetailsAdapter.setOnItemClickListener(new CourseClassHistoryDetailsAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(InteractionDtoEntity entity) {
								// true marks the source as history; it reaches DiscussionActivity
								// as isHistoryTag.
								toActivity(entity, true);
							}
						});
					} else {
						mCourseHistoryNoDataLl.setVisibility(View.VISIBLE);
						mClassHistoryRv.setVisibility(View.GONE);
					}
				} else {
					// On a failed request only a toast is shown, and the history views keep
					// whatever state they had.
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case Vars.COURSE_DETAIL_REQUREST: {
				LoadingProgressDialog.cancelLoadingDialog();// 取消进度条
				if (msg.arg2 == 0) {
					ClassIntroduceEntity result = (ClassIntroduceEntity) msg.obj;
					if (result != null) {
						// Only the first reply fills mIntroduceList. Later replies update the
						// summary text but rebuild the adapter over the same first entity.
						if (mIntroduceList == null) {
							mIntroduceList = new ArrayList<>();
							mIntroduceList.add(result);
						}
						tv_course_introduce_summary.setText(result.getDescription());
						mClassIntroduceAdapter = new ClassIntroduceAdapter(CourseActivity.this, mIntroduceList);
						mClassIntroduceRv.setAdapter(mClassIntroduceAdapter);
						// 把滚动条滚到最顶端
						mClassIntroduceSv.post(new Runnable() {
							@Override
							public void run() {
								mClassIntroduceSv.fullScroll(ScrollView.FOCUS_UP);
							}
						});
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case Vars.INTERACTION_CURRENT_CANTEST_REQUEST: {
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 == 0) {
					// what == 0 means the test may be taken. The ids come from the request
					// parameters that the HTTP helper puts in the message data, not from msg.obj.
					if (msg.what == 0) {
						HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
						Intent intent = new Intent(CourseActivity.this, ExamGuideActivity.class);
						intent.putExtra("interactionId", params.get("interactionId"));
						intent.putExtra("taskId", params.get("taskId"));
						intent.putExtra("testId", params.get("testId"));
						startActivity(intent);
					} else {
						// Any non-zero code is shown by its label; an unknown code shows nothing.
						HandlerResultCodeEnum resultCodeEnum = HandlerResultCodeEnum.parse(String.valueOf(msg.what));
						if (resultCodeEnum != null) {
							Toast.makeText(CourseActivity.this, resultCodeEnum.getLabel(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Links the live-list request to the push service. On connect it starts loading from the
	 * record id and position of the last reply. The reference is dropped only when the system
	 * reports a disconnect.
	 */
	private ServiceConnection courseServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			CourseDataService.CourseBinder binder = (CourseDataService.CourseBinder) service;
			mCourseDataService = binder.getService();
			if (mCourseDataService != null) {
				// Uses the field values as they stand at connection time, set by the live-list
				// case just before bindService.
				mCourseDataService.loadCourseData(mClassroomRecordId, mIndex, mRemovedCount);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mCourseDataService = null;
		}
	};

	/**
	 * Bound from isOpenQuestion. On connect it starts polling answers for mInteractionId,
	 * beginning from mCurrentCount names already known.
	 */
	private ServiceConnection questionServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			QuestionDataService.QuestionBinder binder = (QuestionDataService.QuestionBinder) service;
			mQuestionDataService = binder.getService();
			if (mQuestionDataService != null) {
				mQuestionDataService.loadQuestionData(mInteractionId, mCurrentCount);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mQuestionDataService = null;
		}
	};

	/**
	 * LocalBroadcastManager delivers only broadcasts sent inside this app process. Both filters
	 * add CATEGORY_DEFAULT along with their action.
	 */
	private void registerReceiver() {
		// 注册真实消息接收
		IntentFilter courseActivityFilter = new IntentFilter("net.ralrivel.project.intent.action.RECEIVE_COURSE_ACTIVITY");
		courseActivityFilter.addCategory(Intent.CATEGORY_DEFAULT);
		mCourseDataReceiver = new CourseDataReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mCourseDataReceiver, courseActivityFilter);

		// 应答信息实时数据接收
		IntentFilter questionFilter = new IntentFilter("net.ralrivel.project.intent.action.RECEIVE_QUESTION");
		questionFilter.addCategory(Intent.CATEGORY_DEFAULT);
		mQuestionDataReceiver = new QuestionDataReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mQuestionDataReceiver, questionFilter);
	}

	/**
	 * 课堂活动实时数据接收广播
	 *
	 */
	private class CourseDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service puts a CurrentListActionEntity under "resultData"; isRefreshed merges it
			// into the live list.
			CurrentListActionEntity result = (CurrentListActionEntity) intent.getSerializableExtra("resultData");
			// 刷新
			isRefreshed(result);
		}
	}

	/**
	 * 答题实时数据接收广播
	 */
	private class QuestionDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Answer names always go onto item 0. This matches isOpenQuestion, which binds the
			// question service only for the activity at the head of the list.
			QuestionUsersEntity result = (QuestionUsersEntity) intent.getSerializableExtra("resultData");
			// 刷新
			if (mCurrentListActionResult.getInteractionList() != null && !mCurrentListActionResult.getInteractionList().isEmpty()) {
				InteractionDtoEntity entity = mCurrentListActionResult.getInteractionList().get(0);
				// An empty or missing name string is ignored, so the existing names on the row are
				// kept.
				if (result != null && StringUtil.isNotEmpty(result.getRealNames())) {
					entity.setRealNames(result.getRealNames());
					mActivityAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 根据最新一条活动决定绑定或解绑答题服务
	 */
	private void isOpenQuestion() {
		// Called from isRefreshed only after a non-empty batch was inserted at index 0, so get(0)
		// has an element there.
		if (mCurrentListActionResult != null) {
			InteractionDtoEntity result = mCurrentListActionResult.getInteractionList().get(0);
			int activityType = result.getActivityType();
			int visible = result.getVisible();
			if (activityType == InteractionActivityTypeEnum.Question.getValue()) {
				// A question that is no longer visible, or any other head type, leads to an unbind
				// below, which stops answer updates for the earlier question.
				if (visible == BooleanEnum.True.getValue()) {
					int currentCount = 0;
					String realNames = result.getRealNames();
					if (StringUtil.isNotEmpty(realNames)) {
						String[] split = realNames.split(",");
						currentCount = split.length;
					}
					mInteractionId = result.getInteractionId();
					mCurrentCount = currentCount;
					
					// Binds a new connection when the service is not running. If it is already
					// running, the connected instance is pointed at the new interaction and count.
					// If it is running but not yet connected here, nothing is sent.
					if (!AndroidUtils.isServiceRunning(CourseActivity.this, QuestionDataService.class.getName())) {
						Intent questionService = new Intent(CourseActivity.this, QuestionDataService.class);
						questionService.putExtra("interactionId", mInteractionId);
						questionService.putExtra("currentCount", mCurrentCount);
						bindService(questionService, questionServiceConnection, Context.BIND_AUTO_CREATE);
					} else {
						if (mQuestionDataService != null) {
							mQuestionDataService.loadQuestionData(mInteractionId, mCurrentCount);
						}
					}
					
				} else {
					if (mQuestionDataService != null) {
						try {
							if (questionServiceConnection != null) {
								try {
									// Errors from unbinding are caught and printed, so a
									// connection that was never bound cannot crash the receiver.
									unbindService(questionServiceConnection);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} finally {

						}
					}
				}
			} else {
				if (mQuestionDataService != null) {
					try {
						if (questionServiceConnection != null) {
							try {
								unbindService(questionServiceConnection);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} finally {

					}
				}
			}
		}
	}

	/**
	 * 是否刷新
	 * 
	 * @param result
	 *            返回数据
	 */
	private void isRefreshed(CurrentListActionEntity result) {
		// Merges one pushed batch into the shared list. refreshed == 1 clears the list first; any
		// other value keeps it. For example, with [A,B] and a batch [C], refreshed 0 gives [C,A,B]
		// and refreshed 1 gives [C].
		if (result != null && mCurrentListActionResult.getInteractionList() != null) {
			mIsRefreshing = true;
			if (result.getRefreshed() == 1) {
				mCurrentListActionResult.getInteractionList().clear();
			} else if (result.getRefreshed() == 0) {
			}
			// Visibility changes only when the list is empty after the optional clear. A non-empty
			// batch reveals the list, and an empty batch shows the no-data view; a non-empty list
			// keeps its current views.
			if (mCurrentListActionResult.getInteractionList().isEmpty() && result.getInteractionList() != null && !result.getInteractionList().isEmpty()) {
				mClassActivityNoDataLl.setVisibility(View.GONE);
				mClassActivityRv.setVisibility(View.VISIBLE);
			} else if (mCurrentListActionResult.getInteractionList().isEmpty() && (result.getInteractionList() == null || result.getInteractionList().isEmpty())) {
				mClassActivityNoDataLl.setVisibility(View.VISIBLE);
				mClassActivityRv.setVisibility(View.GONE);
			}
			if (result.getInteractionList() != null && !result.getInteractionList().isEmpty()) {
				// New items go to index 0, so the newest activity stays at the head, where
				// isOpenQuestion and QuestionDataReceiver look.
				mCurrentListActionResult.getInteractionList().addAll(0, result.getInteractionList());
				mActivityAdapter.notifyDataSetChanged();
				// 是否开启发题
				isOpenQuestion();
			}
			// Both steps run synchronously in one call, so touches are blocked only while this
			// method runs.
			mIsRefreshing = false;
		}
	}

	/**
	 * 绑定适配器
	 */
	private void bindAdapter() {
		// The adapter gets the live list itself, not a copy, so in-place changes in isRefreshed
		// appear after notifyDataSetChanged.
		mActivityAdapter = new ClassActivityAdapter(this, mCurrentListActionResult.getInteractionList());
		mClassActivityRv.setAdapter(mActivityAdapter);
		mActivityAdapter.setOnItemClickListener(new ClassActivityAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(InteractionDtoEntity entity) {

				// false marks the source as the live tab for DiscussionActivity.
				toActivity(entity, false);
			}
		});
	}

	private void activityType() {
		List<Integer> noActivityType = new ArrayList<Integer>();
		// 过滤activityType
		for (int i = 0; i < mCurrentListActionResult.getInteractionList().size(); i++) {
			InteractionDtoEntity dtoEntity = mCurrentListActionResult.getInteractionList().get(i);
			if (dtoEntity.getActivityType() == InteractionActivityTypeEnum.GVideo.getValue() || dtoEntity.getActivityType() == InteractionActivityTypeEnum.Etext.getValue()
					|| dtoEntity.getActivityType() == InteractionActivityTypeEnum.Webpage.getValue() || dtoEntity.getActivityType() == InteractionActivityTypeEnum.Exam3.getValue()
					|| dtoEntity.getActivityType() == InteractionActivityTypeEnum.Discuss.getValue() || dtoEntity.getActivityType() == InteractionActivityTypeEnum.Question.getValue()
					|| dtoEntity.getActivityType() == InteractionActivityTypeEnum.Signin.getValue()) {

			} else {
				noActivityType.add(i);
			}
		}
		for (int i = 0; i < noActivityType.size(); i++) {
			mCurrentListActionResult.getInteractionList().remove(noActivityType.get(i));
		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own header controls first; this switch then handles the three
		// buttons added in initView.
		super.onClick(v);
		switch (v.getId()) {
		// 点击返回按钮，销毁本活动
		case R.id.course_back_button: {
			finish();
			break;
		}
		// 点击扫一扫按钮，跳转至扫码签到界面
		case R.id.scan_button: {
			Intent intent = new Intent(this, CaptureScanActivity.class);
			// The scanner's result arrives in onActivityResult under SIGN_IN_SUCCESS and starts
			// the sign-in request.
			startActivityForResult(intent, SIGN_IN_SUCCESS);
			break;
		}
		// 选择时间按钮，弹出时间选择框
		case R.id.date_filter_button: {
			dateFilter();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Last tab loaded. Starting at -1 lets the first selection of position 0 load; selecting the
	 * current tab again does not reload.
	 */
	int mCurrentTab = -1;

	@Override
	public void onTabChanged(int position) {
		// Switching away and back changes mCurrentTab, so each return to a tab sends its request
		// again. For the live tab this also binds the course service again.
		if (mCurrentTab != position) {
			mCurrentTab = position;
			// 1：正在上课，2：未开始，3：以结束
			if (mCurrentCourseTag == 1) {
				if (position == 0) {
					// 课堂活动tab
					initDataCurrentAction();
				}
				if (position == 1) {
					// 历史课堂tab
					mDate = DateUtils.getStringDateShort();
					mCourseClassHistoryTimeTv.setText(mDate);
					initDataHistoryAction();
				}
				if (position == 2) {
					// 课程介绍tab
					initIntroduceData();
				}
			} else if (mCurrentCourseTag == 2) {
				if (position == 0) {
					// 历史课堂tab
					mDate = DateUtils.getStringDateShort();
					mCourseClassHistoryTimeTv.setText(mDate);
					initDataHistoryAction();
				}
				if (position == 1) {
					// 课程介绍tab
					initIntroduceData();
				}
			}
		}
	}

	/**
	 * 日期选择器
	 */
	private void dateFilter() {
		// The picker opens on today's date in DEFAULT_DATE_FORMAT and accepts years 1900 to 2200.
		// The picked text becomes mDate exactly as the picker formats it and reloads the history.
		DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
			@Override
			public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
				mCourseClassHistoryTimeTv.setText(dateDesc);
				mDate = dateDesc;
				initDataHistoryAction();
			}
		}).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900")).minYear(1900)
				.maxYear(2200).dateChose(DateUtils.date2String(DateUtils.DEFAULT_DATE_FORMAT, new Date())).build();
		pickerPopWin.showPopWin(this);
	}

	/**
	 * @param entity
	 * @param isHistoryTag
	 *            是否从历史课堂进入
	 */
	private void toActivity(InteractionDtoEntity entity, boolean isHistoryTag) {
		int activityType = entity.getActivityType();
		// 视频播放
		if (activityType == InteractionActivityTypeEnum.GVideo.getValue()) {
			Intent intent = new Intent(this, VideoPlayActivity.class);
			intent.putExtra("url", entity.getUrl());
			intent.putExtra("targetId", entity.getTargetId());
			intent.putExtra("taskName", entity.getTaskName());
			startActivity(intent);
		}
		// 文档与图像
		else if (activityType == InteractionActivityTypeEnum.Etext.getValue()) {
			int resourceType = entity.getResourceType();
			// Office, text and PDF files are opened through OpenFilesUtil behind a loading dialog,
			// using the local file save path. Other resource types fall back to
			// DocumentPreviewActivity with only the task name.
			if (resourceType == FileTypeEnum.Doc.getValue() || resourceType == FileTypeEnum.Docx.getValue() || resourceType == FileTypeEnum.Ppt.getValue()
					|| resourceType == FileTypeEnum.Pptx.getValue() || resourceType == FileTypeEnum.Xls.getValue() || resourceType == FileTypeEnum.Xlsx.getValue()
					|| resourceType == FileTypeEnum.Txt.getValue() || resourceType == FileTypeEnum.Pdf.getValue()) {
				LoadingProgressDialog.showLoadingProgressDialog(this, "文件加载中，请稍后...");
				OpenFilesUtil.openFile(this, Configs.DATABASE_LOCAL_FILES_SAVE_PATH, entity.getUrl(), entity.getTaskName(), entity.getResourceType());
			} else {
				Intent intent = new Intent(this, DocumentPreviewActivity.class);
				intent.putExtra("taskName", entity.getTaskName());
				startActivity(intent);
			}
		}
		// 网页(即跳转到现有界面)
		else if (activityType == InteractionActivityTypeEnum.Webpage.getValue()) {
			Intent intent = new Intent(this, DocumentPreviewActivity.class);
			intent.putExtra("taskName", entity.getTaskName());
			startActivity(intent);
		}
		// 随堂测试
		else if (activityType == InteractionActivityTypeEnum.Exam3.getValue()) {
			// The exam guide is opened later, from the INTERACTION_CURRENT_CANTEST_REQUEST case of
			// handler, and only when the server allows it.
			initDataCanTest(entity);
		}
		// 讨论
		else if (activityType == InteractionActivityTypeEnum.Discuss.getValue()) {
			Intent intent = new Intent(this, DiscussionActivity.class);
			intent.putExtra("interactionId", entity.getInteractionId());
			intent.putExtra("taskId", entity.getTaskId());
			intent.putExtra("taskName", entity.getTaskName());
			intent.putExtra("isHistoryTag", isHistoryTag);
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Each release step has its own try block, so a failure in one still lets the rest run.
		// Services are unbound only if their connection was established, since the service fields
		// are set only in onServiceConnected.
		super.onDestroy();
		try {
			if (mCourseDataService != null) {
				try {
					if (courseServiceConnection != null) {
						try {
							unbindService(courseServiceConnection);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} finally {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mQuestionDataService != null) {
				try {
					if (questionServiceConnection != null) {
						try {
							unbindService(questionServiceConnection);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} finally {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The receivers are unregistered from the same LocalBroadcastManager they were
			// registered with in registerReceiver.
			if (mCourseDataReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mCourseDataReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (mQuestionDataReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mQuestionDataReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled scan or a dismissed success
		// screen changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SIGN_IN: {
				// The success screen returns signIn == 1 to ask for a fresh live list after
				// sign-in.
				if (data.getIntExtra("signIn", 0) == 1) {
					initDataCurrentAction();
				}
				break;
			}
			case SIGN_IN_SUCCESS: {
				// The scanned text is sent both as barcode and as code, with isScan set to "1" and
				// the current classroom id. The reply goes to mScanHandler, not handler.
				String returnResult = data.getStringExtra("returnResult");
				if (StringUtil.isNotEmpty(returnResult)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("barcode", returnResult);
					params.put("isScan", "1");
					params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
					params.put("code", returnResult);
					params.put("classroomId", mClassRoomId);
					WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SIGNROLLCALL, Configs.VERSION_1, params, mScanHandler, Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST,
							CommonEntity.class);
				} else {
					Toast.makeText(this, "签到失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Handles only the sign-in reply. what == 0 opens SignInSuccessActivity under SIGN_IN, and its
	 * result reloads the live list. A non-zero what with arg2 == 0 is ignored silently.
	 */
	private Handler mScanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.INTERACTION_CURRENT_SIGNROLLCALL_REQUREST:
				if (msg.arg2 == 0) {
					if (msg.what == 0) {
						Intent intent = new Intent(CourseActivity.this, SignInSuccessActivity.class);
						startActivityForResult(intent, SIGN_IN);
					}
				} else {
					// On a failed request msg.obj holds the error text, which is shown as a toast.
					String m = (String) msg.obj;
					Toast.makeText(CourseActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
