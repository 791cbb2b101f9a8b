/*
 * Runs one sitting of a question paper, which is practice, exam or online test as chosen by the
 * "testPaperType" extra, from loading the paper through answering to submitting it. onCreate calls
 * initData, which may first fetch an assessment id and then calls loadData. The reply to loadData
 * arrives in the shared handler, and initOtsData then builds mPaperQuestionList, a map grouped by
 * type and, for exams, a sectioned map on a worker thread. A ViewPager shows one lazily built
 * fragment per top-level question, each handed its entity. Scoring, the answer sheets and
 * submission later read checked options and filled blanks back from those same entities, so the
 * paper must be loaded before any of them run.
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
import android.util.Log;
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
import java.util.Map.Entry;
import java.util.Set;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.OtsData;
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
 * Implements OnClickListener for the back button, timer, font button, answer-sheet controls and
 * submit button registered in initView; the draggable test-judge button has its own listeners set
 * in initTestJudgeButton.
 */
public class WorkDoActivity2 extends SubFragmentActivity implements View.OnClickListener {

    private static final String TAG = "WorkDoActivity";
    private View                mRootView;
    private View                mContent;
	private RelativeLayout      mHeaderParent;

    private ImageButton         mWorkDoBackBtn;

    private Chronometer         mTimeChronometer;

    private TextView            mFontSizeBtn;
    private TextView            mTestJudgeBtn;

    private TextView            mQuestionType;

    private TextView            mQuestionPage;
    private ImageButton         mAnswerSheet;

    private RelativeLayout      mContentParent;
    private LinearLayout        mNoDataParent;

    private ViewPager           mViewPager;
    private QuestionPagerAdapter mQuestionPagerAdapter;

    /**
     * Top-level questions in paper order; position i is also the pager page and the index written
     * onto each entity by initOtsData.
     */
    private ArrayList<PaperQuestionEntity> mPaperQuestionList;
    /**
     * Built only for exam papers, by OtsUtils, and used by the exam answer sheet and, as JSON, by
     * the exam score screen.
     */
    private LinkedHashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
    /**
     * Top-level questions grouped by question type in first-seen order; read by the practice
     * answer sheet, getAnswerCount, the judge screen and the practice score screen.
     */
    private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;

    private Button                 mSubmitBtn;
    private LinearLayout           mSubmitBtnLin;
    private ImageView              mIvAnswerSheet;

    /**
     * Parallel to mPaperQuestionList: it starts as nulls and each slot is filled the first time
     * the adapter asks for that page, so later requests return the same fragment object.
     */
    private List<WorkDoBaseFragment> mFragments;

    private AnswerSheetPopupWindow mAnswerSheetPopupWindow;
    private AnswerSheetExamPopupWindow mAnswerSheetExamPopupWindow;
    private FontSizePopupWindow mFontSizePopupWindow;

    /**
     * Compared against the "testPaperType" extra read in initView, which falls back to 0 when the
     * extra is absent.
     */
    public static int OTS_PAPER_TEST_PAPER_TYPE = 0; //练习、考核试题类型
    public static int EXAM_PAPER_TEST_PAPER_TYPE = 1; //考试试题类型
    public static int ONLINE_TEST_PAPER_TYPE = 2; //在线考试

    private String              mResourceId;
    private String              mResourcePackageId;
    private String              mCourseVersionId;
    private String              mExamId;

    private String              mName;
    private int                 mCurrentPage;
    /**
     * Passed to each fragment as it is created; the font popup changes it to 16, 19 or 22.
     */
    private float               mCurrentFontSize = 18;
    /**
     * Elapsed milliseconds saved when the timer is paused, so it can resume from the same reading.
     */
    private long                mLastTime;
    private boolean             mNeedAssessment = false; //是否需要先获取考核id
    private int                 mTestPaperType; //试题类型
    //习题练习的总分
    private float               mCurrentScore;
    //右总数
    private int                 mRightTotalCount;
    //题目总数
    private int                 mTotalCount;
    //所有题目的总数量（考试包括大题的子题）
    private int                 mALLTotalCount;
    //按下时的X、Y坐标，用于区分点击和拖动
    private int                  mDownX;
    private int                  mDownY;
    /**
     * Bounds for dragging the test-judge button; the height is replaced once by the measured
     * height of the window content view.
     */
    private int                 mScreenHeight;
    private int                 mScreenWidth;

    private OtsData mOtsData;
    private int                 mMainColor;
    /**
     * Set on each ACTION_UP of the test-judge button and read by its click listener, which runs
     * after that event.
     */
    private boolean             mClickormove = true; //true ==  click; false == move

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.activity_work_do, null);
        setContentView(true, mRootView);
        // These ids are sent with the paper, assessment and submit requests; getStringExtra yields
        // null for any the caller did not supply.
        mResourceId = getIntent().getStringExtra("resourceId");
        mResourcePackageId = getIntent().getStringExtra("resourcePackageId");
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mExamId = getIntent().getStringExtra("examId");
        mName = getIntent().getStringExtra("name");
        mMainColor = getResources().getColor(R.color.main_color);
        // initView must run first: it finds the views used below and reads mTestPaperType, which
        // initData needs to pick its request path.
        initView();
        initTestJudgeButton();
        initData();
    }
    /**
     * Guards the pre-draw listener so the content height is taken only once, on the first draw
     * pass after layout.
     */
    private boolean mHasMeasured = false;
    /**
     * 设置可拖动悬浮按钮
     */
    private void initTestJudgeButton(){
        // The measured height of this content view, taken at the first pre-draw, replaces the
        // display height as the lower drag bound.
        mContent = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //获取屏幕的宽，高
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        ViewTreeObserver vto = mContent.getViewTreeObserver();
        // The listener stays registered and returns true on every pass so drawing is never
        // cancelled; after the first pass it does nothing.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if(!mHasMeasured){
                    mScreenHeight = mContent.getMeasuredHeight();
                    mHasMeasured = true;
                }
                return true;
            }
        });

        // Returns false for every event so the view's own touch handling still runs and fires the
        // click listener after ACTION_UP, by which time mClickormove holds this gesture's verdict.
        mTestJudgeBtn.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY; // 记录移动的最后的位置
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                case MotionEvent.ACTION_DOWN: // 按下
                    lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();
                    // The down point is kept apart from lastX and lastY, which move with each drag
                    // step, so ACTION_UP can measure the whole gesture.
                    mDownX = lastX;
                    mDownY = lastY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that moves at most 5 pixels on each axis counts as a tap: down at
                    // (100, 200) and up at (103, 197) gives 3 and 3, a click; up at (110, 200)
                    // gives 10, a drag whose click is ignored.
                    if(Math.abs((int) (event.getRawX() - mDownX)) <=5 &&
                       Math.abs((int) (event.getRawY() - mDownY)) <=5){
                        mClickormove = true; //点击
                    }else{
                        mClickormove = false; //移动
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Shifts the button by the finger's change since the last event, then clamps
                    // it inside the bounds while keeping its size. With width 1080 and a button
                    // 200 pixels wide, a new left of 950 gives right 1150, so right becomes 1080
                    // and left 880.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > mScreenWidth) {
                        right = mScreenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > mScreenHeight) {
                        bottom = mScreenHeight;
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);
                    // Moves the reference point so the next step is measured from here and not
                    // from the down point.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
                return false;
            }
        });
        mTestJudgeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A drag ends with mClickormove false, so releasing a dragged button does not open
                // the judge screen.
                if(mClickormove){ //点击
                    String time = mTimeChronometer.getText().toString();
                    // Scores are recomputed just before launch so the extras match the options
                    // currently checked.
                    computePaperCurrentScore();

                    Intent intent = new Intent(WorkDoActivity2.this, TestJudgeActivity.class);
                    //问题集合
                    intent.putExtra("questionMap", mPaperQuestionMap);
                    //currentScore  当前得分
                    intent.putExtra("currentScore", mCurrentScore);
                    //totalCount 习题的总数
                    intent.putExtra("totalCount", mTotalCount);
                    //rightTotalCount 题目正确的数量
                    intent.putExtra("rightTotalCount", mRightTotalCount);
                    //时间
                    intent.putExtra("time", time);
                    //ResourcePackageId
                    intent.putExtra("resourcePackageId", mResourcePackageId);
                    //需要传递到评分界面
                    intent.putExtra("otsData", mOtsData);
                    //courseVersionId
                    intent.putExtra("courseVersionId", mCourseVersionId);
                    //examId
                    intent.putExtra("examId", mExamId);
                    // Request code 1001 is what onActivityResult checks to finish this screen or
                    // to jump to a question.
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * 初始化view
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

        mTestJudgeBtn = (TextView) findViewById(R.id.work_do_test_judge_btn);

        mContentParent = (RelativeLayout) findViewById(R.id.work_do_content_parent);
        mNoDataParent = (LinearLayout) findViewById(R.id.work_do_no_data_parent);


        mQuestionType = (TextView) findViewById(R.id.work_do_question_type);

        mQuestionPage = (TextView) findViewById(R.id.work_do_question_page);

        mAnswerSheet = (ImageButton) findViewById(R.id.work_do_answer_sheet);
        mAnswerSheet.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.work_do_viewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPage in step with the pager, because resetSubmitBtnVisible reads
                // it.
                mCurrentPage = position;
                PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);
                mQuestionType.setText(paperQuestionEntity.getQuestionTypeName());
                // Shows the one-based page number in the main colour over the total; position 2 of
                // 10 shows 3/10.
                mQuestionPage.setText(Html.fromHtml("<font color=\"" + mMainColor + "\">" + (position + 1)
                        + "</font>/" + mTotalCount));
                resetSubmitBtnVisible();
            }
        });

        mSubmitBtn = (Button) findViewById(R.id.work_do_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBtnLin = (LinearLayout) findViewById(R.id.work_do_submit_lin);
        // Read here, once the views exist, because it decides which answer-sheet control and judge
        // button are shown; it defaults to practice.
        mTestPaperType = getIntent().getIntExtra("testPaperType", OTS_PAPER_TEST_PAPER_TYPE);
        // Exam papers swap the type-grouped answer-sheet button for the iv_answersheet image,
        // whose popup can also point into composite sub-questions.
        if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
            mAnswerSheet.setVisibility(View.GONE);
            mTestJudgeBtn.setVisibility(View.GONE); //考试不显示
            mIvAnswerSheet = (ImageView) findViewById(R.id.iv_answersheet);
            mIvAnswerSheet.setVisibility(View.VISIBLE);
            mIvAnswerSheet.setOnClickListener(this);
        }
        if(mTestPaperType == ONLINE_TEST_PAPER_TYPE){
            mTestJudgeBtn.setVisibility(View.GONE); //在线考试不显示
        }
    }

    /**
     * The submit bar shows only on the last page: with 10 questions only at page index 9. With
     * both values at 0 the comparison is 0 == -1, so it stays hidden.
     */
    private void resetSubmitBtnVisible() {
        mSubmitBtnLin.setVisibility(mCurrentPage == mTotalCount - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the paper directly when a package id is known or the paper is an exam. A practice or
     * online test without a package id first asks for an assessment id, which getAssessmentId
     * stores as the package id before it calls loadData. The restart button in checkQuestion calls
     * this again, so the whole load repeats.
     */
    private void initData() {
        if (!StringUtil.isEmpty(mResourcePackageId) || !(mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE || mTestPaperType == ONLINE_TEST_PAPER_TYPE)) {
            loadData();
        } else {
            mNeedAssessment = true;
            getAssessmentId();
        }
    }

    /**
     * Posts the resource, package and user fields. The reply goes to handler under
     * OTS_PAPER_REQUEST and is parsed into OtsData. Exam papers use their own endpoint.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("resourceId", mResourceId);
        params.put("resourcePackageId", mResourcePackageId);

        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());

        params.put("roleType", String.valueOf(UserManager.getInstance().getCurrentUser().getRoleCode()));
        // Skipped on the assessment path because getAssessmentId already showed the dialog; the
        // handler cancels it when the paper reply arrives.
        if(!mNeedAssessment)LoadingProgressDialog.showLoadingProgressDialog(this);
        if(mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE){
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_EXAM_PAPER_URI, Configs.VERSION_1, params, handler, Vars.OTS_PAPER_REQUEST, OtsData.class);
        }else{
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_PAPER_URI, Configs.VERSION_1, params, handler, Vars.OTS_PAPER_REQUEST, OtsData.class);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each check compares the clicked view's id, and resource ids are distinct, so only one
        // action runs per click.
        if (v.getId() == R.id.work_do_back_btn) {
            backDialog();
        }

        if (v.getId() == R.id.work_do_answer_sheet) {
            // The popup is built on the first open after each load of the paper and reused until
            // the next load, which drops it.
            if (mAnswerSheetPopupWindow == null) {
                mAnswerSheetPopupWindow = new AnswerSheetPopupWindow(this, mPaperQuestionMap);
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
                        mAnswerSheetPopupWindow.dismiss();
                        submitQuestion();
                    }
                });
            }
            mAnswerSheetPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        } else if (v.getId() == R.id.iv_answersheet) {
            if (mAnswerSheetExamPopupWindow == null) {
                mAnswerSheetExamPopupWindow = new AnswerSheetExamPopupWindow(this, mExamPaperQuestionMap);
                mAnswerSheetExamPopupWindow.setOnChildClickListener(new AnswerSheetExamPopupWindow.OnChildClickListener() {

                    @Override
                    public void onItemClick(int parentPosition, int index) {
                        if (mViewPager != null) {
                            // A parentPosition of -1 marks a top-level question, and index is then
                            // its pager position. Otherwise index is a sub-question inside the
                            // composite at parentPosition, whose fragment must already be in
                            // mFragments for the cast and the call to work.
                            if(parentPosition == -1){
                                mViewPager.setCurrentItem(index);
                            }else{
                                mViewPager.setCurrentItem(parentPosition);
                                CompositeQuestionFragment fragment = (CompositeQuestionFragment)mFragments.get(parentPosition);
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
                // Offers sizes 16, 19 and 22. The choice is pushed to every fragment created so
                // far and stored so that getItem applies it to pages built later.
                mFontSizePopupWindow = new FontSizePopupWindow(this, new float[] { 16, 19, 22 });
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
            // Tapping the timer pauses it: the time elapsed since its base is saved, then
            // checkQuestion offers to restart or to continue.
            mTimeChronometer.stop();
            mLastTime = SystemClock.elapsedRealtime() - mTimeChronometer.getBase();
            checkQuestion();
        }
        if (v.getId() == R.id.work_do_submit_btn) {
            submitQuestion();
        }
    }

    /**
     * 退出练习的弹框
     */
    private void backDialog(){
        // Confirming closes the screen without submitting; cancelling only closes the dialog.
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, "确定要退出练习?", "确定", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog variable is final so both listeners can reach it to dismiss it.
                finish();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
   
    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the lookup
     * yields no id.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Shared by loadData and submitQuestion and keyed on msg.arg1. An arg2 of 0 is taken as
     * success; otherwise obj is cast to a string and shown as the error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply closes the loading dialog, whichever request it answers.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
            case Vars.OTS_PAPER_REQUEST:
                if (msg.arg2 == 0) {
                    // The stored paper supplies the arrangement, record and score ids that
                    // submitQuestion reads later.
                    mOtsData = (OtsData) msg.obj;
                    initOtsData();
                } else {
                    String m = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                }
                break;
            case Vars.OTS_SUBMIT_REQUEST:
            {
                if (msg.arg2 == 0) {
                    SubmitWorkDataEntity result = (SubmitWorkDataEntity) msg.obj;
                    // A non-null result opens the score screen and closes this one. A null result
                    // keeps the user here with a retry toast.
                    if (result != null) {
                        startSorceActivity(result);
                        finish();
                    } else {
                        Toast.makeText(WisdomApplication.getInstance(), "提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String m = (String) msg.obj;
                    Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                }
            }
                break;
           default:
               break;
            }
        };
    };

    /**
     * Asks the server for the assessment tied to the course version and activity. Its own handler
     * puts the returned "id" into mResourcePackageId and calls loadData, keeping the loading
     * dialog open across both requests. On failure the dialog is closed and the error is only
     * logged.
     */
    private void getAssessmentId() {
        try {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mExamId);
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            // The TypeToken subclass passed last carries the generic Map<String, String> type so
            // the reply can be parsed into a map.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_ASSESSMENT_URI, Configs.VERSION_1, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.arg1) {
                    case Vars.OTS_ASSESSMENT_REQUEST:
                        if (msg.arg2 == 0) {
                            @SuppressWarnings("unchecked")
                            Map<String, String> result = (Map<String, String>) msg.obj;
                            if (result != null) {
                                String assessmentId = result.get("id");
                                Log.i(TAG, "获取考核id成功：assessmentId=" + assessmentId);
                                // Once the package id is filled, a later initData takes the direct
                                // load path.
                                mResourcePackageId = assessmentId;
                                loadData();
                            }
                        } else {
                            LoadingProgressDialog.cancelLoadingDialog();
                            Log.i(TAG, "获取考核id失败!" + msg.obj);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }, Vars.OTS_ASSESSMENT_REQUEST, new TypeToken<Map<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then on a worker thread recomputes scores and builds the answer
     * JSON, then returns to the UI thread to post the request to the shared handler. mOtsData must
     * already be loaded, since its ids are read here.
     */
    private void submitQuestion() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        final Map<String, String> params = new HashMap<String, String>();
        appContext.executeThread(new Runnable() {
            @Override
            public void run() {
                computePaperCurrentScore();
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
                params.put("arrangementId", mOtsData.getArrangementId());
                params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
                params.put("studentTestActivityScoreId", mOtsData.getStudentTestActivityScoreId());
                // Exam submissions send the user id in the resourcePackageId field; other types
                // send the package id.
                params.put("resourcePackageId", mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE ? 
                        UserManager.getInstance().getCurrentUser().getUserId() : mResourcePackageId);
                // Every paper type sends the exam-style answer list, which leaves out questions
                // without answer content.
                params.put("paperAnswerResult", getpaperAnswerResultJsonString());
                
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Practice and online tests go to the practice submit endpoint and exams
                        // to the exam one; both replies arrive as OTS_SUBMIT_REQUEST.
                        if (mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE || mTestPaperType == ONLINE_TEST_PAPER_TYPE) {
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_SUBMIT_URI, Configs.VERSION_1, params, handler, Vars.OTS_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                        } else {
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_EXAM_SUBMIT_URI, Configs.VERSION_1, params, handler, Vars.OTS_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
                        }
                    }
                });

            }
        });
    }

    /**
     * Shows the pause dialog with the total and the unanswered count; with 10 questions and 7
     * answered it reports 3. The dialog cannot be cancelled, so the user must either restart,
     * which reloads the paper through initData and restarts the timer, or continue.
     */
    private void checkQuestion(){
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, Html.fromHtml("<font color=\"" + mMainColor
                + "\">休息一下</font><br><br>共" + mTotalCount + "道题还有" + (mTotalCount - getAnswerCount()) + "道未答"),
                "重新开始", "继续答题");
        dialog.setConfirmButtonTextColor(R.color.gray);
        dialog.setCancelButtonTextColor(R.color.main_color);

        dialog.setCancelable(false);
        dialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                initData();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Moving the base back by the saved time resumes the display where it stopped: a
                // pause at 125000 ms shows 02:05 again.
                mTimeChronometer.setBase(SystemClock.elapsedRealtime() - mLastTime);
                mTimeChronometer.start();
                mLastTime = 0;
                dialog.dismiss();
            }
        });
    }


    /**
     * Counts questions in the single, multi and judgement groups that have at least one checked
     * option. The break makes each question count once however many options are checked. Other
     * groups, including composite and blank-filling questions, add nothing and so stay in the
     * unanswered figure.
     */
    private int getAnswerCount() {
        int answerCount = 0;
        Set<Integer> keys = mPaperQuestionMap.keySet();
        for (int questionType : keys) {
            List<PaperQuestionEntity> list = mPaperQuestionMap.get((Integer) questionType);
            for (PaperQuestionEntity paper : list) {
                if (questionType == QuestionTypeEnum.SingleSelection.getValue()
                        || questionType == QuestionTypeEnum.MultiSelection.getValue()
                        || questionType == QuestionTypeEnum.Judgement.getValue()) {
                    List<PaperOptionEntity> optionEntityList = paper.getOptions();
                    for (PaperOptionEntity optionEntity : optionEntityList) {
                        if (optionEntity.isChecked()) {
                            answerCount++;
                            break;
                        }
                    }
                }
            }
        }
        return answerCount;
    }

    /** 获取paperAnswerResult */
    private String getpaperAnswerResultJsonString() {
        // Builds the JSON object sent as paperAnswerResult: the record id plus the list from
        // getExamQuestionAnswerList.
        Map<String, Object> paperAnswerResultMap = new HashMap<String, Object>();
        paperAnswerResultMap.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
        paperAnswerResultMap.put("questionAnswerList", getExamQuestionAnswerList());
        return GsonUtils.toJson(paperAnswerResultMap);
    }

    /**
     * 获取问题答案列表
     *
     * @return
     */
    private List<OtsQuestionAnswer> getQuestionAnswerList() {
        // Walks the type groups and adds one entry per question in the single, multi and judgement
        // groups, answered or not; other groups are skipped by the continue.
        List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
        Set<Integer> keys = mPaperQuestionMap.keySet();
        OtsQuestionAnswer otsQuestionAnswer = null;
        Iterator<Integer> iterator = keys.iterator();
        int questionType;
        while (iterator.hasNext()) {
            questionType = iterator.next();
            List<PaperQuestionEntity> questionList = mPaperQuestionMap.get(questionType);
            // Reset for each group so an entry from the previous group is never added again.
            otsQuestionAnswer = null;
            if (questionType == QuestionTypeEnum.SingleSelection.getValue()
                    || questionType == QuestionTypeEnum.MultiSelection.getValue()
                    || questionType == QuestionTypeEnum.Judgement.getValue()) {
                for (int i = 0; i < questionList.size(); i++) {//每一种试题类型的每一道题
                    PaperQuestionEntity entity = questionList.get(i);
                    if (questionType == QuestionTypeEnum.MultiSelection.getValue()) {
                        otsQuestionAnswer = getMultiSelectionAnswer(entity);
                        otsQuestionAnswer.setQuestionId(entity.getQuestionId());
                    } else if (questionType == QuestionTypeEnum.SingleSelection.getValue()
                            || questionType == QuestionTypeEnum.Judgement.getValue()) {//单选和判断
                        otsQuestionAnswer = getSingleSelectionAnswer(entity);
                        otsQuestionAnswer.setQuestionId(entity.getQuestionId());
                    }
                    if (otsQuestionAnswer != null) {
                        otsQuestionAnswerList.add(otsQuestionAnswer);
                    }
                }
            } else {
                continue;
            }
        }
        return otsQuestionAnswerList;
    }

    /**
     * 获取考试问题答案列表
     *
     * @return
     */
    private List<OtsQuestionAnswer> getExamQuestionAnswerList() {
        // Walks top-level questions in paper order and keeps only answers with content. A
        // composite is added only if at least one of its choice or judgement sub-questions has
        // content, and it then carries just those sub-answers. A top-level blank-filling question
        // always has content, since getBlankFillingAnswer writes a pairList even when it is empty.
        List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
        boolean isAnswered;
        for (PaperQuestionEntity entity : mPaperQuestionList) {//遍历大题
            if (entity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) { //复合体
                isAnswered = false;
                OtsQuestionAnswer otsQuestionAnswer = new OtsQuestionAnswer();
                otsQuestionAnswer.setQuestionId(entity.getQuestionId());
                List<PaperQuestionEntity> subquestionList = entity.getsubquestionList();
                List<OtsQuestionAnswer> otsSubQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
                OtsQuestionAnswer subQuestionAnswer = null;
                for (int i = 0; i < subquestionList.size(); i++) {
                    PaperQuestionEntity subEntity = subquestionList.get(i);
                    subQuestionAnswer = null;
                    // Sub-questions of any other type yield no answer and are left out of the
                    // composite.
                    if (subEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || subEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                        subQuestionAnswer = getSingleSelectionAnswer(subEntity);
                    } else if (subEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                        subQuestionAnswer = getMultiSelectionAnswer(subEntity);
                    }
                    if (subQuestionAnswer != null && !StringUtil.isEmpty(subQuestionAnswer.getContent())) {
                        subQuestionAnswer.setQuestionId(subEntity.getQuestionId());
                        otsSubQuestionAnswerList.add(subQuestionAnswer);
                        isAnswered = true;
                    }
                }
                if (isAnswered) {
                    otsQuestionAnswer.setSubQuestionAnswerList(otsSubQuestionAnswerList);
                    otsQuestionAnswerList.add(otsQuestionAnswer);
                }
            } else {//非复合体
                OtsQuestionAnswer otsQuestionAnswer = null;
                if (entity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    otsQuestionAnswer = getMultiSelectionAnswer(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || entity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    otsQuestionAnswer = getSingleSelectionAnswer(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {
                    otsQuestionAnswer = getBlankFillingAnswer(entity);
                }
                if (otsQuestionAnswer != null && !StringUtil.isEmpty(otsQuestionAnswer.getContent())) {
                    otsQuestionAnswer.setQuestionId(entity.getQuestionId());
                    otsQuestionAnswerList.add(otsQuestionAnswer);
                }
            }
        }
        return otsQuestionAnswerList;
    }

    /**
     * Collects the numbers of checked options in option order; with options 1 and 3 checked the
     * content is {"idList":["1","3"]}. With none checked, setContent is never called.
     */
    private OtsQuestionAnswer getMultiSelectionAnswer(PaperQuestionEntity entity) {
        OtsQuestionAnswer otsQuestionAnswer = new OtsQuestionAnswer();
        List<String> idList = new ArrayList<String>();
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (optionEntity.isChecked()) {
                idList.add(String.valueOf(optionEntity.getNumber()));
            }
        }
        if (!idList.isEmpty()) {
            Map<String, List<String>> multiAnswerMap = new HashMap<String, List<String>>();
            multiAnswerMap.put("idList", idList);
            otsQuestionAnswer.setContent(GsonUtils.toJson(multiAnswerMap));
        }
        return otsQuestionAnswer;
    }

    /**
     * If several options are checked the last one in option order wins; with option 2 checked the
     * content is {"id":"2"}. With none checked, setContent is never called.
     */
    private OtsQuestionAnswer getSingleSelectionAnswer(PaperQuestionEntity entity) {
        OtsQuestionAnswer otsQuestionAnswer = new OtsQuestionAnswer();
        String answer = "";
        for (int j = 0; j < entity.getOptions().size(); j++) {
            PaperOptionEntity optionEntity = entity.getOptions().get(j);
            if (optionEntity.isChecked()) {
                answer = String.valueOf(optionEntity.getNumber());
            }
        }
        if (StringUtil.isNotEmpty(answer)) {
            Map<String, String> answerMap = new HashMap<String, String>();
            answerMap.put("id", answer);
            otsQuestionAnswer.setContent(GsonUtils.toJson(answerMap));
        }
        return otsQuestionAnswer;
    }

    /**
     * Turns each stored blank answer into an id and content pair; blank 1 filled with "x" gives
     * {"pairList":[{"id":"1","content":"x"}]}. With no stored answers it still writes
     * {"pairList":[]}. Pair order follows the HashMap's iteration.
     */
    private OtsQuestionAnswer getBlankFillingAnswer(PaperQuestionEntity entity) {
        OtsQuestionAnswer otsQuestionAnswer = new OtsQuestionAnswer();
        Map<String, List<Map<String, String>>> blankFillingAnswerMap = new HashMap<String, List<Map<String, String>>>();
        List<Map<String, String>> pairList = new ArrayList<Map<String, String>>();
        HashMap<Integer, String> userBlankFillingAnswerMap = entity.getUserBlankFillingAnswer();
        if (userBlankFillingAnswerMap != null && !userBlankFillingAnswerMap.isEmpty()) {
            Set<Entry<Integer, String>> userAnswerEntrySet = userBlankFillingAnswerMap.entrySet();
            Iterator<Entry<Integer, String>> iterator = userAnswerEntrySet.iterator();
            Entry<Integer, String> item;
            Map<String, String> result;
            while (iterator.hasNext()) {
                item = iterator.next();
                result = new HashMap<String, String>();
                result.put("id", "" + String.valueOf(item.getKey()));
                result.put("content", item.getValue());
                pairList.add(result);
            }
        }
        blankFillingAnswerMap.put("pairList", pairList);
        otsQuestionAnswer.setContent(GsonUtils.toJson(blankFillingAnswerMap));
        return otsQuestionAnswer;
    }

    /**
     * Conversion and grouping run on a worker thread, and all view changes happen in the
     * runOnUiThread block. A null reply or paper, or an empty question list, disables the timer,
     * font and judge controls and shows the no-data layout instead.
     */
    private void initOtsData() {
        if (mOtsData != null && mOtsData.getPaper() != null) {
            try {
                appContext.executeThread(new Runnable() {
                    @Override
                    public void run() {
                        mPaperQuestionList = (ArrayList<PaperQuestionEntity>) OtsDataConvert
                                .otsDataConvert2List(mOtsData.getPaper());
                        mPaperQuestionMap = getSplitPaperQuestionEntityList(mPaperQuestionList);
                        if (mTestPaperType == EXAM_PAPER_TEST_PAPER_TYPE) {
                            mExamPaperQuestionMap = OtsUtils.getExamSplitPaperQuestionEntityList(mPaperQuestionList);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgressDialog.cancelLoadingDialog();
                                if (mPaperQuestionList != null && !mPaperQuestionList.isEmpty()) {
                                    mTimeChronometer.setClickable(true);
                                    mFontSizeBtn.setClickable(true);
                                    mTestJudgeBtn.setClickable(true);

                                    mContentParent.setVisibility(View.VISIBLE);
                                    mNoDataParent.setVisibility(View.GONE);
                                    mTotalCount = mPaperQuestionList.size();
                                    // Filled with nulls to the list size so the adapter can set
                                    // each page's fragment by index.
                                    mFragments = new ArrayList<WorkDoBaseFragment>(mTotalCount);
                                    for (int i = 0; i < mTotalCount; i++) {
                                        PaperQuestionEntity entity = mPaperQuestionList.get(i);
                                        // The index lets the composite and option listeners move
                                        // the pager to the next question.
                                        entity.setIndex(i);
                                        mFragments.add(null);
                                    }
                                    // A new adapter and a fresh fragment list replace any from an
                                    // earlier load, as after a restart.
                                    mQuestionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                                    mViewPager.setAdapter(mQuestionPagerAdapter);
                                    mAnswerSheetPopupWindow = null;
                                    mAnswerSheetExamPopupWindow = null;
                                    mQuestionType.setText(mPaperQuestionList.get(0).getQuestionTypeName());
                                    mQuestionPage.setText(Html
                                            .fromHtml("<font color=\"" + mMainColor + "\">1</font>/" + mTotalCount));
                                    // The timer restarts from zero on every successful load.
                                    mTimeChronometer.setBase(SystemClock.elapsedRealtime());
                                    mTimeChronometer.start();
                                    resetSubmitBtnVisible();
                                } else {
                                    mTimeChronometer.setClickable(false);
                                    mFontSizeBtn.setClickable(false);
                                    mTestJudgeBtn.setClickable(false);

                                    mContentParent.setVisibility(View.GONE);
                                    mNoDataParent.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                Toast.makeText(WisdomApplication.getInstance(), "数据加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        } else {
            LoadingProgressDialog.cancelLoadingDialog();
            mTimeChronometer.setClickable(false);
            mFontSizeBtn.setClickable(false);
            mTestJudgeBtn.setClickable(false);

            mContentParent.setVisibility(View.GONE);
            mNoDataParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Practice and online tests open TestScoreActivity with the type-grouped map. Exams open
     * WorkDoScoreActivity with the sectioned map as JSON, the question list, the name and the time
     * text. The counts and score come from the last computePaperCurrentScore, which submitQuestion
     * runs first.
     */
    private void startSorceActivity(SubmitWorkDataEntity result) {
        Intent intent;
        if (mTestPaperType == OTS_PAPER_TEST_PAPER_TYPE || mTestPaperType == ONLINE_TEST_PAPER_TYPE) {
            intent = new Intent(this, TestScoreActivity.class);
            intent.putExtra("questionMap", mPaperQuestionMap);
        } else {
            intent = new Intent(this, WorkDoScoreActivity.class);
            intent.putExtra("questionMap", GsonUtils.toJson(mExamPaperQuestionMap));
            intent.putExtra("paperQuestionList", mPaperQuestionList);
            intent.putExtra("name", mName);
            intent.putExtra("time",mTimeChronometer.getText().toString());
        }
        if (result != null) {
            intent.putExtra("finalScore", result.getCurrentScore());
        }
        intent.putExtra("isContainUserAnswer", true);
        intent.putExtra("currentScore", mCurrentScore);
        intent.putExtra("totalCount", mTotalCount);
        intent.putExtra("allTotalCount", mALLTotalCount);
        intent.putExtra("rightTotalCount", mRightTotalCount);
        startActivity(intent);
    }

    /**
     * 对试题按照大题类型进行分组
     *
     * @param subjects
     * @return map
     */
    private HashMap<Integer, List<PaperQuestionEntity>> getSplitPaperQuestionEntityList(
            List<PaperQuestionEntity> subjects) {
        // LinkedHashMap keeps the types in first-seen order: types [1, 1, 2, 1] give {1: [q0, q1,
        // q3], 2: [q2]}. A null or empty input gives an empty map.
        HashMap<Integer, List<PaperQuestionEntity>> map = new LinkedHashMap<Integer, List<PaperQuestionEntity>>();
        if (subjects != null && subjects.size() > 0) {
            for (int i = 0; i < subjects.size(); i++) {
                PaperQuestionEntity sub = subjects.get(i);
                Integer key = sub.getQuestionType();
                if (map.containsKey(key)) {
                    List<PaperQuestionEntity> list = map.get(key);
                    list.add(sub);
                } else {
                    List<PaperQuestionEntity> list = new ArrayList<PaperQuestionEntity>();
                    list.add(sub);
                    map.put(key, list);
                }
            }
        }
        return map;
    }

    /**
     * 计算习题练习的分数
     */
    private void computePaperCurrentScore() {
        // Resets the totals and marks each gradable question right or wrong through OtsUtils.
        // Composite sub-questions are graded when they are choice or judgement, and top-level
        // questions also when they are blank-filling. Two single-choice questions worth 2 with one
        // right, plus a composite with three choice subs worth 5 with two right, give 3 right, a
        // score of 12 and mALLTotalCount 5.
        mCurrentScore = 0;
        mRightTotalCount = 0;
        mALLTotalCount = 0;
        int size = mPaperQuestionList.size();//大题数量
        boolean isRight = false;
        for (int i = 0; i < size; i++) {//遍历大题
            PaperQuestionEntity entity = mPaperQuestionList.get(i);
            if (entity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {//复合体
                // The composite itself adds nothing to the counts; each of its sub-questions adds
                // one to mALLTotalCount, graded or not.
                int subSize = entity.getsubquestionList().size();
                for (int j = 0; j < subSize; j++) {//遍历复合体子题
                    PaperQuestionEntity subEntity = entity.getsubquestionList().get(j);
                    if (subEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || subEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue() || subEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                        if (subEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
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
            } else {//其余
                // Top-level types with no check, such as essay, are marked wrong and still
                // counted.
                isRight = false;
                if (entity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || 
                        entity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {//单选/多选
                    isRight = OtsUtils.computeSelectionIsRight(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {//判断
                    isRight = OtsUtils.computeJudgementIsRight(entity);
                } else if (entity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {//填空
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
        // Only request 1001, from the judge screen, is handled. RESULT_OK closes this screen too,
        // and result code 1002 moves the pager to the "index" extra, which defaults to 0.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == RESULT_OK){
            this.finish();
        }
        if(requestCode == 1001 && resultCode == 1002){
            int index = data.getIntExtra("index", 0);
            if(mViewPager != null){
                mViewPager.setCurrentItem(index);
            }
        }
    }
    /**
     * Builds pages from mPaperQuestionList and caches each one in mFragments, so a page that the
     * state adapter asks for again gets the same fragment object. It also listens for option
     * changes so it can move forward after single-choice and judgement answers.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter implements WorkDoBaseFragment.OnOptionCheckChangeListener {
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until a paper has loaded, so the pager shows nothing before then.
            return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
        }

        @Override
        public Fragment getItem(int position) {
            WorkDoBaseFragment fragment = mFragments.get(position);
            PaperQuestionEntity paperQuestionEntity = mPaperQuestionList.get(position);

            // Only choice and judgement fragments get this adapter as their option listener;
            // essay, composite and blank-filling pages never trigger onOptionCheckChange.
            if (fragment == null) {
                if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.MultiSelection.getValue()) {
                    fragment = ChoiceQuestionFragment.newInstance(paperQuestionEntity, mCurrentFontSize, false);
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue()) {
                    fragment = JudgeQuestionFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                    fragment.addOnOptionCheckChangeListener(this);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.EssayQuestion.getValue()) {//问答
                    fragment = EssayQuestionFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Composite.getValue()) {//复合体题目
                    fragment = CompositeQuestionFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                    ((CompositeQuestionFragment)fragment).setOnPageChangeListener(new CompositeQuestionFragment.OnPageChangeListener() {
                        
                        @Override
                        public void OnPageOver(PaperQuestionEntity parentPaperQuestion, PaperQuestionEntity subPaperQuestion,
                                int position) { //整个页面结束
                            // When a composite reports that its pages are done, the pager moves to
                            // the next top-level question unless this composite is the last one.
                            if(parentPaperQuestion.getIndex() < mFragments.size() - 1){
                                mViewPager.setCurrentItem(parentPaperQuestion.getIndex() + 1);
                            }
                        }
                        
                        @Override
                        public void OnPageChange(PaperQuestionEntity parentPaperQuestion, PaperQuestionEntity subPaperQuestion,
                                int position) {
                            
                        }
                    });
                } else if (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.BlankFilling.getValue()) {//填空
                    fragment = BlankFillingFragment.newInstance(paperQuestionEntity, mCurrentFontSize);
                }
                mFragments.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public void onOptionCheckChange(PaperQuestionEntity paperQuestionEntity, int optionPosition) {
            // Single-choice and judgement answers advance one page; multi-choice answers stay on
            // the page so that more options can be picked.
            if (paperQuestionEntity.getIndex() < mFragments.size() && (paperQuestionEntity.getQuestionType() == QuestionTypeEnum.SingleSelection.getValue() || paperQuestionEntity.getQuestionType() == QuestionTypeEnum.Judgement.getValue())) {
                mViewPager.setCurrentItem(paperQuestionEntity.getIndex() + 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of closing the screen; other keys go to
        // the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
