/*
 * Runs one timed sitting of a question paper: it loads the questions, shows one page per question,
 * scores the answers and submits them. onCreate reads the launch extras. initOtsData then converts
 * the raw paper into mPaperQuestionList on a worker thread, groups it by type into
 * mPaperQuestionMap and into the exam map, and builds the pager on the UI thread. Fragments write
 * the user's choices into the shared PaperQuestionEntity objects. computePaperCurrentScore must
 * run before the answer JSON is built, because each answer's right flag reads the isRight value it
 * sets. Every server reply comes back through handler, and the study type picks the request, its
 * parameters and the result screen.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.CourseOtsData;
import net.ralrivel.project.wisdom.entity.OtsData;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.entity.OtsQuestionAnswer;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.SubmitWorkDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.convert.OtsDataConvert;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * OTS PAPER做题的界面
 */
public class WorkDoActivity extends SubFragmentActivity implements View.OnClickListener {
    private static final String TAG = "WorkDoActivity";

    /**
     * ots试卷类型
     */
    public static int OTS_PAPER_TEST_PAPER_TYPE = 0;
    /**
     * 考试试卷类型
     */
    public static int EXAM_PAPER_TEST_PAPER_TYPE = 1;
    /**
     * 在线测试试卷类型
     */
    public static int ONLINE_TEST_PAPER_TYPE = 2;

    /**
     * 头部父布局
     */
    private RelativeLayout mHeaderParent;
    /**
     * 返回按钮
     */
    private ImageButton mWorkDoBackBtn;
    /**
     * 当前的时钟
     */
    private Chronometer mTimeChronometer;
    /**
     * 字体大小按钮
     */
    private TextView mFontSizeBtn;
    /**
     * 字体大小弹窗
     */
    private FontSizePopupWindow mFontSizePopupWindow;
    /**
     * 内容父布局
     */
    private RelativeLayout mContentParent;
    /**
     * 没有数据父布局
     */
    private LinearLayout mNoDataParent;
    /**
     * 题类型
     */
    private TextView mQuestionType;
    /**
     * 题页数
     */
    private TextView mQuestionPage;
    /**
     * 答题卡按钮
     */
    private ImageButton mAnswerSheet;
    /*** 考试答题卡 **/
    private ImageView mIvAnswerSheet;
    /**
     * 内容页
     */
    private ViewPager mViewPager;
    /**
     * 提交按钮
     */
    private Button mSubmitBtn;
    /**
     * 提交按钮布局
     */
    private LinearLayout mSubmitBtnLin;
    /**
     * ViewPagerAdapter
     */
    private QuestionPagerAdapter mQuestionPagerAdapter;

    /**
     * fragment集合
     */
    private List<WorkDoBaseFragment> mFragments;
    /**
     * 总页数
     */
    private int mTotalCount;
    /**
     * 当前页
     */
    private int mCurrentPage;
    /**
     * 当前分数
     */
    private float mCurrentScore;
    /**
     * 正确总数
     */
    private int mRightTotalCount;
    /**
     * 全部总总数
     */
    private int mALLTotalCount;
    /**
     * OtsData
     */
    private OtsData mOtsData;
    /**
     * 题集合
     */
    private ArrayList<PaperQuestionEntity> mPaperQuestionList;
    /**
     * 题的map集合
     */
    private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
    /*** 考试试卷 ***/
    private LinkedHashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
    /**
     * CourseOtsData
     */
    private CourseOtsData mCourseOtsData;
    /**
     * 主题颜色
     */
    private int mMainColor;
    /**
     * 暂停时已用的时间
     */
    private long mLastTime;
    /**
     * 学习类型
     */
    private int mStudyType;

    /**
     * 当前字体大小
     */
    private float mCurrentFontSize = 18;
    /**
     * 课程版本id
     */
    private String mCourseVersionId;

    /**
     * 课程活动Id
     */
    private String mCourseActivityId;
    /**
     * 事件Id
     */
    private String mTaskId;
    /**
     * 互动id
     */
    private String mInteractionId;
    /**
     * 课堂测试试卷id
     */
    private String mPaperId;

    /**
     * 课堂测试的题
     */
    private List<OtsPaperQuestion> mTestList;
    /**
     * 随堂测试判卷按钮
     */
    private TextView mTestJudgeBtn;
    /**
     * 随机测试判卷按钮是否可点
     **/
    private boolean mClickormove = true;
    /**
     * 随堂测试判卷按钮按下时的坐标
     **/
    private int mDownX;
    /**
     * Together with mDownX, this holds the raw screen position where the judge button was pressed;
     * ACTION_UP compares against it to tell a tap from a drag.
     */
    private int mDownY;
    /**
     * 当前屏幕的高度
     */
    private int mScreenHeight;
    /**
     * 当前屏幕的宽度
     */
    private int mScreenWidth;
    /**
     * The inflated root layout, kept so the answer-sheet popups can be shown centred over it.
     */
    private View mRootView;
    /**
     * Built on the first tap of the answer sheet and set back to null by each load in initOtsData,
     * so it never shows the question map of an earlier load.
     */
    private AnswerSheetPopupWindow mAnswerSheetPopupWindow;
    /**
     * Follows the same lifecycle as mAnswerSheetPopupWindow, but is built from
     * mExamPaperQuestionMap for the exam answer sheet.
     */
    private AnswerSheetExamPopupWindow mAnswerSheetExamPopupWindow;

    /*** 试卷类型 **/
    private int mTestPaperType;

    /**
     * 标识是否已经获取过内容区域的高度
     */
    private boolean mHasMeasured = false;

    /**
     * The window's content view; its measured height replaces the full screen height as the bottom
     * limit when the judge button is dragged.
     */
    private View mContent;

    /**
     * Receives the replies of the async requests sent through WisdomHttpUtil. msg.arg1 carries the
     * request code. A non-zero msg.arg2 means failure, and then msg.obj holds an error string
     * instead of the parsed entity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every reply, whatever its code, so the loading dialog shown by
            // submitQuestion or by a reload is always closed.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.OTS_SUBMIT_REQUEST:
                case Vars.STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST:
                case Vars.INTERACTION_CURRENT_SUBMITTEST_REQUEST:
                    // On failure, only the server's message is shown, and the user stays on the
                    // paper to try again.
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Submit replies are parsed as SubmitWorkDataEntity; a null entity falls
                    // through to the generic failure toast below.
                    SubmitWorkDataEntity result = (SubmitWorkDataEntity) msg.obj;
                    if (result != null) {
                        // The score screen is opened before this activity finishes, so pressing
                        // back from the results does not return to the paper just submitted.
                        startScoreActivity(result);
                        finish();
                        break;
                    }
                    Toast.makeText(WisdomApplication.getInstance(), "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                case Vars.INTERACTION_CURRENT_GETTEST_REQUEST:
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // loadData asked for this reply to be parsed through a TypeToken of
                    // List<OtsPaperQuestion>, which makes this unchecked cast match.
                    mTestList = (List<OtsPaperQuestion>) msg.obj;
                    // initOtsData rebuilds the list, the maps, the pager and the timer from the
                    // new questions.
                    initOtsData();
                    break;
                case Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST:
                    if (msg.arg2 != 0) {
                        String message = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The reply wraps the OtsData, which is unwrapped here because initOtsData
                    // reads mOtsData.getPaper() for every non-test study type.
                    mCourseOtsData = (CourseOtsData) msg.obj;
                    mOtsData = mCourseOtsData.getOtsData();
                    initOtsData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parent is passed to the inflater; the view is kept in mRootView as the anchor for
        // popups.
        mRootView = getLayoutInflater().inflate(R.layout.activity_work_do, null);
        setContentView(true, mRootView);

        // An int colour that is put into the HTML font tags of the page counter and of the pause
        // dialog.
        mMainColor = getResources().getColor(R.color.main_color);

        // Defaults to -1 when the extra is missing. Any value other than the TEST value takes the
        // course-exam path throughout this class.
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mInteractionId = getIntent().getStringExtra("interactionId");
        mPaperId = getIntent().getStringExtra("paperId");

        // The caller must supply a "data" bundle; both question sources are read from it, and only
        // the one that fits the study type is used.
        Bundle bundle = getIntent().getBundleExtra("data");
        mTestList = (List<OtsPaperQuestion>) bundle.getSerializable("testList");
        mCourseOtsData = (CourseOtsData) bundle.getSerializable("courseOtsData");

        // initView must run first because initTestJudgeButton attaches listeners to mTestJudgeBtn,
        // which initView looks up.
        initView();
        initTestJudgeButton();

        // Test papers are built straight from mTestList. Other types first take mOtsData out of
        // the course data, since initOtsData reads the paper from it.
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            initOtsData();
        } else {
            mOtsData = mCourseOtsData.getOtsData();
            initOtsData();
        }
    }

    /**
     * 随堂测试的判卷按钮拖动事件和点击事件
     */
    private void initTestJudgeButton() {
        // The window content area gives the real drawable height once it is measured, which
        // becomes the drag limit below.
        mContent = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 屏幕宽度（像素）
        mScreenWidth = dm.widthPixels;
        // 屏幕高度（像素）
        mScreenHeight = dm.heightPixels;

        ViewTreeObserver vto = mContent.getViewTreeObserver();
        // The listener stays registered, but mHasMeasured limits it to a single update. It returns
        // true so the first frame is still drawn.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!mHasMeasured) {
                    mScreenHeight = mContent.getMeasuredHeight();
                    mHasMeasured = true;
                }
                return true;
            }
        });
        // lastX and lastY belong to this listener instance and track the previous touch position
        // between move events.
        mTestJudgeBtn.setOnTouchListener(new View.OnTouchListener() {
            int lastX;
            int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so they do not shift while
                        // the button itself moves under the finger.
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        mDownX = lastX;
                        mDownY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset since the previous event, so each move shifts the button by
                        // only the newest step.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // These are the proposed new edges. The checks below slide them back
                        // inside the screen while keeping the width and height. For example, with
                        // width 100 and mScreenWidth 1080, a right edge of 1100 becomes r=1080 and
                        // l=980.
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;

                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > mScreenWidth) {
                            r = mScreenWidth;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (b > mScreenHeight) {
                            b = mScreenHeight;
                            t = b - v.getHeight();
                        }
                        // The button is moved by setting its bounds directly, without changing its
                        // layout parameters.
                        v.layout(l, t, r, b);

                        // Updating the last position here makes the next move event measure only
                        // its own step.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 pixels of the press on both axes counts as a tap. For
                        // example, a press at (200,300) and a release at (204,297) is a tap, while
                        // a release at (210,300) is a drag.
                        if (Math.abs((int) (event.getRawX() - mDownX)) <= 5
                                && Math.abs((int) (event.getRawY() - mDownY)) <= 5) {
                            mClickormove = true;
                        } else {
                            mClickormove = false;
                        }
                        break;
                }
                // Returning false lets the view's own touch handling go on, so the click listener
                // still fires after ACTION_UP has set mClickormove.
                return false;
            }
        });

        mTestJudgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A drag that ends on the button does not open the judge screen.
                if (mClickormove) {
                    String time = mTimeChronometer.getText().toString();
                    // Scores are recomputed here so the extras below match the answers at this
                    // moment.
                    computePaperCurrentScore();
                    Intent intent = new Intent(WorkDoActivity.this, TestJudgeActivity.class);
                    intent.putExtra("questionMap", mPaperQuestionMap);
                    intent.putExtra("currentScore", mCurrentScore);
                    intent.putExtra("totalCount", mTotalCount);
                    intent.putExtra("rightTotalCount", mRightTotalCount);
                    intent.putExtra("time", time);
                    intent.putExtra("otsData", mOtsData);
                    intent.putExtra("courseVersionId", mCourseVersionId);
                    intent.putExtra("courseActivityId", mCourseActivityId);
                    // Request code 1001 is matched in onActivityResult, which either closes this
                    // screen or jumps to a chosen question.
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHeaderParent = (RelativeLayout) findViewById(R.id.work_do_header_parent);
        mHeaderParent.setBackgroundResource(R.color.common_header_color);

        mWorkDoBackBtn = (ImageButton) findViewById(R.id.work_do_back_btn);
        mWorkDoBackBtn.setOnClickListener(this);

        mTimeChronometer = (Chronometer) findViewById(R.id.work_do_time_chronometer);
        mTimeChronometer.setOnClickListener(this);

        mFontSizeBtn = (TextView) findViewById(R.id.work_do_font_size_btn);
        mFontSizeBtn.setOnClickListener(this);

        // Only looked up here; its drag and click behaviour is set up in initTestJudgeButton.
        mTestJudgeBtn = (TextView) findViewById(R.id.work_do_test_judge_btn);

        mContentParent = (RelativeLayout) findViewById(R.id.work_do_content_parent);
        mNoDataParent = (LinearLayout) findViewById(R.id.work_do_no_data_parent);

        mQuestionType = (TextView) findViewById(R.id.work_do_question_type);
        mQuestionPage = (TextView) findViewById(R.id.work_do_question_page);
        mAnswerSheet = (ImageButton) findViewById(R.id.work_do_answer_sheet);
        mAnswerSheet.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.work_do_viewPager);
        // Keeps mCurrentPage, the type label, the page counter and the submit bar in step with the
        // visible page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                PaperQuestionEntity paperQuestionEntity = mPaperQuestionList
                        .get(position);

                mQuestionType.setText(paperQuestionEntity.getQuestionTypeName());
                // Shows the one-based page over the total; position 2 of 10 reads "3/10", with the
                // 3 in the theme colour.
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor
                        + "\">" + (position + 1) + "</font>/" + mTotalCount));
                // Shows the submit bar only while the last page is visible.
                resetSubmitBtnVisible();
            }
        });

        mSubmitBtn = (Button) findViewById(R.id.work_do_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBtnLin = (LinearLayout) findViewById(R.id.work_do_submit_lin);

        //设置试卷类型
        mTestPaperType = EXAM_PAPER_TEST_PAPER_TYPE;
        // mTestPaperType is set to the exam type on the line above, so this block runs. It hides
        // the generic answer-sheet button and the judge button, and shows the exam answer-sheet
        // image instead.
        if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
            mAnswerSheet.setVisibility(View.GONE);
            mTestJudgeBtn.setVisibility(View.GONE);
            mIvAnswerSheet = (ImageView) findViewById(R.id.iv_answersheet);
            mIvAnswerSheet.setVisibility(View.VISIBLE);
            mIvAnswerSheet.setOnClickListener(this);
        }
        if (mTestPaperType == ONLINE_TEST_PAPER_TYPE) {
            mTestJudgeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * @description 重新设置提交按钮的显示和隐藏
     */
    private void resetSubmitBtnVisible() {
        // Visible only on the last index; with 10 questions, page 9 shows the bar and pages 0 to 8
        // hide it.
        mSubmitBtnLin.setVisibility(mCurrentPage == mTotalCount - 1 ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Called from the "start again" choice of the pause dialog. The reload it starts ends in
        // initOtsData, which rebuilds the pages and resets the timer.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Test papers are fetched by paper id, and their reply is parsed as a list of
        // OtsPaperQuestion. Other types start a study session for the course version and activity,
        // and the reply is parsed as CourseOtsData; both replies go to handler.
        Map<String, String> params = new HashMap<>();
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            params.put("paperId", mPaperId);
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEST_URI, Configs.VERSION_1, params, handler,
                    Vars.INTERACTION_CURRENT_GETTEST_REQUEST, new TypeToken<List<OtsPaperQuestion>>() {
                    });
        } else {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_STARTSTUDY, Configs.VERSION_1, params, handler,
                    Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST, CourseOtsData.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the checks below look only at this screen's own
        // view ids.
        super.onClick(v);
        if (v.getId() == R.id.work_do_back_btn) {
            backDialog();
        }

        /** 答題卡 **/
        if (v.getId() == R.id.work_do_answer_sheet) {
            // The popup is built on the first open after each load of the paper and then reused
            // until the next load, which drops it.
            if (mAnswerSheetPopupWindow == null) {
                // Built on the type-grouped map; the index an item reports is used directly as the
                // pager position.
                mAnswerSheetPopupWindow = new AnswerSheetPopupWindow(WorkDoActivity.this, mPaperQuestionMap);
                mAnswerSheetPopupWindow.setOnChildClickListener(new AnswerSheetPopupWindow.OnChildClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });

                mAnswerSheetPopupWindow.setOnSubmitClickListener(new AnswerSheetPopupWindow.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // The popup is closed before the submit starts, so the loading dialog is
                        // not hidden behind it.
                        mAnswerSheetPopupWindow.dismiss();
                        submitQuestion();
                    }
                });
            }
            mAnswerSheetPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        } else
        /** OTS考试答题卡 **/
        if (v.getId() == R.id.iv_answersheet) {
            // The exam answer sheet is built on the first open after each load of the paper, with
            // the mExamPaperQuestionMap of that load.
            if (mAnswerSheetExamPopupWindow == null) {
                // Built on the exam map, whose items report either a top-level position or a child
                // position inside a composite question.
                mAnswerSheetExamPopupWindow = new AnswerSheetExamPopupWindow(WorkDoActivity.this, mExamPaperQuestionMap);
                mAnswerSheetExamPopupWindow.setOnChildClickListener(new AnswerSheetExamPopupWindow.OnChildClickListener() {
                    @Override
                    public void onItemClick(int parentPosition, int index) {
                        if (mViewPager != null) {
                            /*** 单题 ***/
                            if (parentPosition == -1) {
                                mViewPager.setCurrentItem(index);
                            } else {
                                mViewPager.setCurrentItem(parentPosition);
                                CompositeQuestionFragment fragment = (CompositeQuestionFragment) mFragments.get(parentPosition);
                                fragment.setViewPager(index);
                            }
                        }
                    }
                });
                mAnswerSheetExamPopupWindow.setOnSubmitClickListener(new AnswerSheetExamPopupWindow.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        submitQuestion();
                    }
                });
            }
            mAnswerSheetExamPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }

        if (v.getId() == R.id.work_do_font_size_btn) {
            if (mFontSizePopupWindow == null) {
                // Three fixed sizes are offered. A choice is applied to every fragment already
                // built, with empty slots skipped; fragments built later pick up mCurrentFontSize
                // in getItem.
                mFontSizePopupWindow = new FontSizePopupWindow(this, new float[]{16, 19, 22});
                mFontSizePopupWindow.setOnChildClickListener(new FontSizePopupWindow.OnChildClickListener() {

                    @Override
                    public void onItemClick(float fontSize) {
                        mCurrentFontSize = fontSize;

                        for (int i = 0; i < mFragments.size(); i++) {
                            if (mFragments.get(i) != null) {
                                mFragments.get(i).setTextSize(mCurrentFontSize);
                            }
                        }
                    }
                });
            }
            mFontSizePopupWindow.showPopupWindow(mFontSizeBtn);

        }

        if (v.getId() == R.id.work_do_time_chronometer) {
            // Tapping the clock pauses the paper. The time used so far is stored so it can be
            // restored if the user chooses to continue.
            mTimeChronometer.stop();

            // Elapsed time since the clock's base. For example, a base of 100000 ms and a current
            // time of 160000 ms store 60000, which is one minute.
            mLastTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase();
            checkQuestion();
        }

        if (v.getId() == R.id.work_do_submit_btn) {
            submitQuestion();
        }
    }

    /**
     * @description 退出确认
     */
    private void backDialog() {
        // Confirming closes the screen without submitting, and cancelling only closes the dialog.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "" +
                "确定要退出练习?", "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取通知栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Reads the platform's status bar height resource by name, and returns 0 when the
        // identifier does not resolve.
        int result = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * @description 提交练习
     */
    private void submitQuestion() {
        // The loading dialog is closed by handler when the submit reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        final Map<String, String> params = new HashMap<>();

        // Scoring and JSON building run on a worker thread, and the request itself is posted back
        // to the UI thread.
        appContext.executeThread(new Runnable() {
            @Override
            public void run() {
                // Must come first, because it sets isRight on each entity, and the answer builders
                // read that flag when they fill the right field of each answer.
                computePaperCurrentScore();

                if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                    params.put("taskId", mTaskId);
                    params.put("interactionId", mInteractionId);
                    params.put("paperId", mPaperId);
                    // The classroom id is read from the launching intent at submit time; it is not
                    // stored in a field.
                    params.put("classroomId", getIntent().getStringExtra("classroomId"));
                    params.put("paperAnswerResult", getpaperAnswerResultJsonString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply returns to handler under the test submit code, where a
                            // non-null result opens the score screen.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEST_URI, Configs.VERSION_1, params, handler,
                                    Vars.INTERACTION_CURRENT_SUBMITTEST_REQUEST, SubmitWorkDataEntity.class);
                        }
                    });
                } else {
                    params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
                    params.put("arrangementId", mOtsData.getArrangementId());
                    params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
                    params.put("studentTestActivityScoreId", mOtsData.getStudentTestActivityScoreId());
                    // The resourcePackageId parameter is filled with the current user's id.
                    params.put("resourcePackageId", UserManager.getInstance().getCurrentUser().getUserId());
                    params.put("paperAnswerResult", getpaperAnswerResultJsonString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply returns to handler under the exam submit code, with the
                            // same handling as the test submit.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_SUBMIT_URI, Configs.VERSION_1, params, handler,
                                    Vars.STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                        }
                    });
                }
            }
        });


    }

    /**
     * 暂停答题，提示未答题数
     */
    private void checkQuestion() {
        // The message shows the unanswered count. With 10 questions and 7 answered, it reads 10 in
        // total and 3 unanswered.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, Html
                .fromHtml("<font color=\"" + mMainColor + "\">休息一下</font><br><br>共"
                        + mTotalCount + "道题还有"
                        + (mTotalCount - getAnswerCount()) + "道未答"), "重新开始",
                "继续答题");
        dialog.setConfirmButtonTextColor(R.color.gray);
        dialog.setCancelButtonTextColor(R.color.main_color);
        // The dialog cannot be dismissed with back, so the paused clock is restarted only through
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Start again" reloads the paper from the server, which resets the answers, the
                // pages and the timer.
                initData();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the base back by the stored time makes the clock continue from where it
                // was paused. With mLastTime at 60000, the display resumes at 01:00.
                mTimeChronometer.setBase(SystemClock.elapsedRealtime() - mLastTime);
                mTimeChronometer.start();

                mLastTime = 0;
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取回答的数量
     *
     * @return
     */
    private int getAnswerCount() {
        // Counts top-level entries only, so a composite question counts as one, answered or not,
        // as judged by OtsUtils.isAnswered.
        int answerCount = 0;
        for (PaperQuestionEntity paper : mPaperQuestionList) {
            if (OtsUtils.isAnswered(paper)) {
                answerCount++;
            }
        }
        return answerCount;
    }

    /**
     * @return
     * @description 获取提交的json
     */
    private String getpaperAnswerResultJsonString() {
        String json;
        // Test papers send the bare JSON array of answers. Other types wrap the same array in an
        // object under the key "questionAnswerList".
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            json = GsonUtils
                    .toJson(getExamQuestionAnswerList());
        } else {
            Map<String, Object> paperAnswerResultMap = new HashMap<>();
            paperAnswerResultMap.put("questionAnswerList",
                    getExamQuestionAnswerList());
            json = GsonUtils.toJson(paperAnswerResultMap);
        }
        return json;
    }

    /**
     * @return
     * @description 获取提交的答案list
     */
    @SuppressWarnings("unused")
    private List<OtsQuestionAnswer> getQuestionAnswerList() {
        List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<>();
        Iterator<?> iterator = mPaperQuestionMap.keySet().iterator();
        while (iterator.hasNext()) {
            int questionType = (Integer) iterator.next();
            List<PaperQuestionEntity> questionList = mPaperQuestionMap
                    .get(questionType);

            OtsQuestionAnswer answer = null;
            if (questionType != QuestionTypeEnum.SingleSelection.getValue()
                    && questionType != QuestionTypeEnum.MultiSelection.getValue()
                    && questionType != QuestionTypeEnum.Judgement.getValue()) {
                continue;
            }

            for (int i = 0; i < questionList.size(); i++) {
                PaperQuestionEntity entity = questionList.get(i);
                if (questionType == QuestionTypeEnum.MultiSelection.getValue()) {
                    answer = getMultiSelectionAnswer(entity);
                    answer.setQuestionId(entity.getQuestionId());
                } else if (questionType == QuestionTypeEnum.SingleSelection
                        .getValue()
                        || questionType == QuestionTypeEnum.Judgement.getValue()) {
                    answer = getSingleSelectionAnswer(entity);
                    answer.setQuestionId(entity.getQuestionId());
                }

                if (answer != null) {
                    otsQuestionAnswerList.add(answer);
                }
            }
        }

        return otsQuestionAnswerList;
    }

    /**
     * @return
     * @description 获取提交的新版考试的答案list
     */
    private List<OtsQuestionAnswer> getExamQuestionAnswerList() {
        // Walks the paper in page order. Stand-alone questions are dispatched by type; any other
        // type produces no answer and is left out.
        List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<>();
        for (PaperQuestionEntity entity : mPaperQuestionList) {
            if (entity.getQuestionType() != QuestionTypeEnum.Composite
                    .getValue()) {
                OtsQuestionAnswer answer = null;
                if (entity.getQuestionType() == QuestionTypeEnum.MultiSelection
                        .getValue()) {
                    answer = getMultiSelectionAnswer(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection
                        .getValue()
                        || entity.getQuestionType() == QuestionTypeEnum.Judgement
                        .getValue()) {
                    answer = getSingleSelectionAnswer(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.BlankFilling
                        .getValue()) {
                    answer = getBlankFillingAnswer(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.EssayQuestion
                        .getValue()) {
                    answer = getEssayQuestionAnswer(entity);
                }

                // Unanswered selection questions are dropped because their content is never set.
                // Blank-filling and essay answers always carry a JSON content, so they are always
                // sent.
                if (answer != null && !StringUtil.isEmpty(answer.getContent())) {
                    answer.setQuestionId(entity.getQuestionId());
                    otsQuestionAnswerList.add(answer);
                }
            } else {
                // A composite question becomes one answer that holds a list of sub-answers. It is
                // added only if at least one single-choice, judgement or multiple-choice
                // sub-question was answered.
                boolean isAnswered = false;

                OtsQuestionAnswer answer = new OtsQuestionAnswer();
                answer.setQuestionId(entity.getQuestionId());
                List<PaperQuestionEntity> subquestionList = entity
                        .getsubquestionList();
                List<OtsQuestionAnswer> otsSubQuestionAnswerList = new ArrayList<>();
                for (int i = 0; i < subquestionList.size(); i++) {
                    PaperQuestionEntity subEntity = subquestionList.get(i);
                    OtsQuestionAnswer subAnswer = null;
                    if (subEntity.getQuestionType() == QuestionTypeEnum.SingleSelection
                            .getValue()
                            || subEntity.getQuestionType() == QuestionTypeEnum.Judgement
                            .getValue()) {
                        subAnswer = getSingleSelectionAnswer(subEntity);
                    } else if (subEntity.getQuestionType() == QuestionTypeEnum.MultiSelection
                            .getValue()) {
                        subAnswer = getMultiSelectionAnswer(subEntity);
                    }

                    if (subAnswer != null
                            && !StringUtil.isEmpty(subAnswer.getContent())) {
                        subAnswer.setQuestionId(subEntity.getQuestionId());
                        otsSubQuestionAnswerList.add(subAnswer);
                        isAnswered = true;
                    }
                }
                if (isAnswered) {
                    answer.setSubQuestionAnswerList(otsSubQuestionAnswerList);
                    otsQuestionAnswerList.add(answer);
                }
            }
        }

        return otsQuestionAnswerList;
    }

    /**
     * @param entity
     * @return
     * @description 获取一个多选type的答案
     */
    private OtsQuestionAnswer getMultiSelectionAnswer(PaperQuestionEntity entity) {
        // Collects the numbers of the checked options in option order. For example, options 1 to 4
        // with 1 and 3 checked give {"idList":["1","3"]}. A right flag of 1 means correct and 2
        // means wrong. With nothing checked, content stays unset, so callers drop the answer.
        OtsQuestionAnswer answer = new OtsQuestionAnswer();
        List<String> idList = new ArrayList<String>();
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (optionEntity.isChecked()) {
                idList.add(String.valueOf(optionEntity.getNumber()));
            }
        }
        if (!idList.isEmpty()) {
            Map<String, List<String>> multiAnswerMap = new HashMap<>();
            multiAnswerMap.put("idList", idList);

            answer.setContent(GsonUtils.toJson(multiAnswerMap));
            answer.setRight(entity.isRight() == true ? 1 : 2);
        }
        return answer;
    }

    /**
     * @param entity
     * @return
     * @description 获取一个单选或判断type的答案
     */
    private OtsQuestionAnswer getSingleSelectionAnswer(PaperQuestionEntity entity) {
        OtsQuestionAnswer answer = new OtsQuestionAnswer();
        // Keeps the last checked option if more than one is checked. A checked option 2 gives
        // {"id":"2"}, and with nothing checked the content stays unset.
        String answerStr = "";
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (optionEntity.isChecked()) {
                answerStr = String.valueOf(optionEntity.getNumber());
            }
        }

        if (StringUtil.isNotEmpty(answerStr)) {
            Map<String, String> answerMap = new HashMap<>();
            answerMap.put("id", answerStr);

            answer.setContent(GsonUtils.toJson(answerMap));
            answer.setRight(entity.isRight() == true ? 1 : 2);
        }

        return answer;
    }

    /**
     * @param entity
     * @return
     * @description 获取一个填空type的答案
     */
    private OtsQuestionAnswer getBlankFillingAnswer(PaperQuestionEntity entity) {
        // Each filled blank becomes one {"id","content"} pair, in the map's iteration order. For
        // example, {1:"a"} gives {"pairList":[{"id":"1","content":"a"}]}. A null or empty map
        // still gives an empty pairList.
        OtsQuestionAnswer answer = new OtsQuestionAnswer();
        Map<String, List<Map<String, String>>> blankFillingAnswerMap = new HashMap<>();
        List<Map<String, String>> pairList = new ArrayList<>();
        HashMap<Integer, String> userBlankFillingAnswerMap = entity.getUserBlankFillingAnswer();
        if (userBlankFillingAnswerMap != null) {
            if (!userBlankFillingAnswerMap.isEmpty()) {
                Iterator<Map.Entry<Integer, String>> iterator = userBlankFillingAnswerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> item = iterator.next();
                    Map<String, String> result = new HashMap<>();
                    result.put("id", "" + String.valueOf(item.getKey()));
                    result.put("content", item.getValue());
                    pairList.add(result);
                }
            }
        }
        blankFillingAnswerMap.put("pairList", pairList);
        answer.setContent(GsonUtils.toJson(blankFillingAnswerMap));
        answer.setRight(entity.isRight() == true ? 1 : 2);

        return answer;
    }

    /**
     * @param entity
     * @return
     * @description 获取一个问答type的答案
     */
    private OtsQuestionAnswer getEssayQuestionAnswer(PaperQuestionEntity entity) {
        // The short answer text is sent as a single "content" value; its right flag comes from
        // isRight like the other answer types.
        OtsQuestionAnswer answer = new OtsQuestionAnswer();
        Map<String, String> result = new HashMap<>();
        result.put("content", entity.getUserShortAnswer());
        answer.setContent(GsonUtils.toJson(result));
        answer.setRight(entity.isRight() == true ? 1 : 2);

        return answer;
    }

    /**
     * 初始化题的数据
     */
    private void initOtsData() {
        // Conversion and grouping run on a worker thread. Any exception during them leads to the
        // no-data message instead of a crash.
        appContext.executeThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
                        mPaperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert
                                .otsDataConvert2List(mTestList);
                    } else {
                        mPaperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert
                                .otsDataConvert2List(mOtsData.getPaper());
                    }
                    // The type-grouped map feeds the generic answer sheet, the judge screen and
                    // the score screen.
                    mPaperQuestionMap = getSplitPaperQuestionEntityList(mPaperQuestionList);

                    /*** 获取新版考试试卷集合 **/
                    if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
                        // Always built with the current paper type; it feeds the exam answer sheet
                        // and the test score screen.
                        mExamPaperQuestionMap = OtsUtils.getExamSplitPaperQuestionEntityList(mPaperQuestionList);

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the loading dialog of a reload from "start again", if one is
                            // showing.
                            LoadingProgressDialog.cancelLoadingDialog();

                            // An empty or null list hides the paper, disables the clock, font and
                            // judge buttons, and shows the no-data layout.
                            if (mPaperQuestionList != null
                                    && !mPaperQuestionList.isEmpty()) {
                                mTimeChronometer.setClickable(true);
                                mFontSizeBtn.setClickable(true);
                                mTestJudgeBtn.setClickable(true);

                                mContentParent.setVisibility(View.VISIBLE);
                                mNoDataParent.setVisibility(View.GONE);

                                mTotalCount = mPaperQuestionList.size();
                                // One empty slot per page, so the adapter can build fragments
                                // lazily and store them at their position with set().
                                mFragments = new ArrayList<>(mTotalCount);
                                for (int i = 0; i < mTotalCount; i++) {
                                    PaperQuestionEntity entity = mPaperQuestionList.get(i);
                                    // Each entity records its page index, which the option and
                                    // composite listeners use to move to the next page.
                                    entity.setIndex(i);
                                    mFragments.add(null);
                                }

                                // A new adapter on each load drops the pages of any earlier load.
                                mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                                mViewPager.setAdapter(mQuestionPagerAdapter);
                                // Both popups were built around the old question maps, so they are
                                // cleared and rebuilt on their next open.
                                mAnswerSheetPopupWindow = null;
                                mAnswerSheetExamPopupWindow = null;

                                // Fills the header for page 0 directly, because the page listener
                                // is not relied on for the first page of a new adapter.
                                mQuestionType.setText(mPaperQuestionList.get(0).getQuestionTypeName());
                                mQuestionPage.setText(Html.fromHtml("<font color=\""
                                        + mMainColor + "\">1</font>/" + mTotalCount));

                                // Each load restarts the clock from zero.
                                mTimeChronometer.setBase(SystemClock.elapsedRealtime());
                                mTimeChronometer.start();

                                resetSubmitBtnVisible();
                            } else {
                                mTimeChronometer.setClickable(false);
                                mFontSizeBtn.setClickable(false);
                                mTestJudgeBtn.setClickable(false);

                                mContentParent.setVisibility(View.GONE);
                                mNoDataParent.setVisibility(View.VISIBLE);

                                showNoDataLayout("没有试题信息");
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoDataLayout("没有试题信息");
                        }
                    });
                }
            }
        });
    }

    /**
     * activity跳转
     *
     * @param result
     */
    private void startScoreActivity(SubmitWorkDataEntity result) {
        Intent intent;

        // Non-test results go to TestScoreActivity with the grouped map. Tests go to
        // WorkDoScoreActivity with the exam map as JSON. Both get the flat list for the analysis.
        if (mStudyType != InteractionActivityTypeEnum.TEST.getValue()) {
            intent = new Intent(WorkDoActivity.this, TestScoreActivity.class);
            intent.putExtra("questionMap", mPaperQuestionMap);
            // The "score" extra is passed on from this activity's own launch intent, with 0 when
            // it is missing.
            intent.putExtra("score", getIntent().getIntExtra("score", 0));
        } else {
            intent = new Intent(WorkDoActivity.this, WorkDoScoreActivity.class);
            // The exam map is sent as a JSON string rather than as a serializable map.
            intent.putExtra("questionMap", GsonUtils.toJson(mExamPaperQuestionMap));
        }
        intent.putExtra("paperQuestionList", mPaperQuestionList);
        // The title is the label of the study type; parse must know mStudyType for this to work.
        intent.putExtra("name", InteractionActivityTypeEnum.parse(mStudyType).getLabel());
        intent.putExtra("time", mTimeChronometer.getText().toString());

        intent.putExtra("isContainUserAnswer", true);
        // These values are the ones computePaperCurrentScore produced during submitQuestion.
        intent.putExtra("currentScore", mCurrentScore);
        intent.putExtra("totalCount", mTotalCount);
        intent.putExtra("allTotalCount", mALLTotalCount);
        intent.putExtra("rightTotalCount", mRightTotalCount);
        intent.putExtra("studyType", mStudyType);
        startActivity(intent);
    }

    /**
     * @param subjects
     * @return
     * @description 将list转换成map
     */
    private HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(
            List<PaperQuestionEntity> subjects) {
        // A LinkedHashMap keeps the types in the order they first appear. For example, types
        // [1,1,3,1] give {1:[q0,q1,q3], 3:[q2]}.
        HashMap<Integer, List<PaperQuestionEntity>> map = new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        if (subjects.size() > 0 && subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                PaperQuestionEntity sub = subjects.get(i);
                Integer key = sub.getQuestionType();
                if (map.containsKey(key)) {
                    List<PaperQuestionEntity> list = map.get(key);
                    list.add(sub);
                } else {
                    List<PaperQuestionEntity> list = new ArrayList<>();
                    list.add(sub);
                    map.put(key, list);
                }
            }
        }
        return map;
    }

    /**
     * @description 计算当前得分、正确题数和题目总数
     */
    private void computePaperCurrentScore() {
        // All totals are reset first, so repeated calls from the judge button and from the submit
        // do not add up.
        mCurrentScore = 0;
        mRightTotalCount = 0;
        mALLTotalCount = 0;

        int size = mPaperQuestionList.size();
        for (int i = 0; i < size; i++) {
            PaperQuestionEntity entity = mPaperQuestionList.get(i);
            if (entity.getQuestionType() == QuestionTypeEnum.Composite
                    .getValue()) {
                // Each sub-question adds to mALLTotalCount, but only single-choice,
                // multiple-choice and judgement sub-questions can score. For example, a paper of
                // two 5-point single-choice questions with one right, plus a composite of three
                // 2-point sub-questions with two right, gives score 9, right count 3, all count 5
                // and mTotalCount 3.
                int subSize = entity.getsubquestionList().size();
                for (int j = 0; j < subSize; j++) {
                    boolean isRight;
                    PaperQuestionEntity subEntity = entity.getsubquestionList()
                            .get(j);

                    if (subEntity.getQuestionType() == QuestionTypeEnum.SingleSelection
                            .getValue()
                            || subEntity.getQuestionType() == QuestionTypeEnum.MultiSelection
                            .getValue()
                            || subEntity.getQuestionType() == QuestionTypeEnum.Judgement
                            .getValue()) {
                        if (subEntity.getQuestionType() == QuestionTypeEnum.Judgement
                                .getValue()) {
                            isRight = OtsUtils.computeJudgementIsRight(subEntity);
                        } else {
                            isRight = OtsUtils.computeSelectionIsRight(subEntity);
                        }

                        subEntity.setIsRight(isRight);
                        if (isRight) {
                            mRightTotalCount++;
                            mCurrentScore += subEntity.getScore();
                        }
                    }
                    mALLTotalCount++;
                }
            } else {
                // Stays false for essay questions, so they add to the total count but never to the
                // score.
                boolean isRight = false;
                if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection
                        .getValue()
                        || entity.getQuestionType() == QuestionTypeEnum.MultiSelection
                        .getValue()) {
                    isRight = OtsUtils.computeSelectionIsRight(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.Judgement
                        .getValue()) {
                    isRight = OtsUtils.computeJudgementIsRight(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.BlankFilling
                        .getValue()) {
                    isRight = OtsUtils.computeBlankFillingIsRight(entity);
                }

                entity.setIsRight(isRight);

                if (isRight) {
                    mRightTotalCount++;
                    mCurrentScore += entity.getScore();
                }
                mALLTotalCount++;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the judge screen closes this screen as well.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }

        // Result code 1002 asks to jump to a question; the "index" extra is its page, and 0 is
        // used when the extra is missing.
        if (requestCode == 1001 && resultCode == 1002) {
            int index = data.getIntExtra("index", 0);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same exit confirmation as the header's back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ViewPagerAdapter
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter
            implements WorkDoBaseFragment.OnOptionCheckChangeListener {

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports 0 before the first load, so the pager shows nothing until initOtsData sets
            // the list.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment cached in mFragments is returned again when the pager asks for this
            // position, so answers and font size stay on the same instance.
            WorkDoBaseFragment fragment = mFragments.get(position);
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList
                    .get(position);

            if (fragment == null) {
                // Single and multiple choice share one fragment type. Only choice and judgement
                // fragments report option changes back to this adapter.
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection
                        .getValue()
                        || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection
                        .getValue()) {
                    fragment = ChoiceQuestionFragment.newInstance(
                            paperQuestionEntity, mCurrentFontSize, false);
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement
                        .getValue()) {
                    fragment = JudgeQuestionFragment.newInstance(
                            paperQuestionEntity, mCurrentFontSize);
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion
                        .getValue()) {
                    fragment = EssayQuestionFragment.newInstance(
                            paperQuestionEntity, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite
                        .getValue()) {
                    // Composite pages hold their own inner pager; the listener below moves the
                    // outer pager on when the inner one runs past its last sub-question.
                    fragment = CompositeQuestionFragment.newInstance(
                            paperQuestionEntity, mCurrentFontSize);
                    ((CompositeQuestionFragment) fragment)
                            .setOnPageChangeListener(new CompositeQuestionFragment.OnPageChangeListener() {
                                @Override
                                public void OnPageChange(
                                        PaperQuestionEntity parentPaperQuestion,
                                        PaperQuestionEntity subPaperQuestion, int position) {

                                }

                                @Override
                                public void OnPageOver(
                                        PaperQuestionEntity parentPaperQuestion,
                                        PaperQuestionEntity subPaperQuestion, int position) {
                                    // On the last top-level page there is no next page, so the
                                    // pager stays where it is.
                                    if (parentPaperQuestion.getIndex() < mFragments
                                            .size() - 1) {
                                        mViewPager.setCurrentItem(parentPaperQuestion
                                                .getIndex() + 1);
                                    }
                                }
                            });
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling
                        .getValue()) {
                    fragment = BlankFillingFragment.newInstance(
                            paperQuestionEntity, mCurrentFontSize);
                }
                // The new fragment is cached so later requests for this position reuse it.
                mFragments.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public void onOptionCheckChange(
                PaperQuestionEntity paperQuestionEntity, int optionPosition) {
            // A choice on a single-choice or judgement question moves straight to the next page.
            // Multiple choice does not, because more options may still be checked.
            if (paperQuestionEntity.getIndex() < mFragments.size()) {
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection
                        .getValue()
                        || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement
                        .getValue()) {
                    mViewPager.setCurrentItem(paperQuestionEntity.getIndex() + 1);
                }
            }
        }
    }
}
