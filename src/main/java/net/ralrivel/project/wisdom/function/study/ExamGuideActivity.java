/*
 * Shows the entry screen for a quiz. From the launch extras it picks one of three panels: a start
 * panel, a score panel with view-answers and retry buttons, or a result panel showing the right
 * count. onCreate copies the extras into fields, and initView picks the panel once; no later code
 * switches panels. Starting or retrying calls loadData, which posts one of two requests whose
 * reply reaches handler; a successful reply stores the question list or course paper data and then
 * opens WorkDoActivity, either directly or through the watched-answer rules in examResultRetry.
 * Viewing answers either posts a seen flag and opens WorkDoParseActivity from the reply, opens it
 * at once from the result panel, or shows a notice dialog.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.CourseActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.CourseOtsData;
import net.ralrivel.project.wisdom.entity.OtsPaperQuestion;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 测试引导页
 * @file ExamGuideActivity.java
 * @package net.ralrivel.project.wisdom.function.study
 */
public class ExamGuideActivity extends SubFragmentActivity implements View.OnClickListener{

    private static final String TAG = ExamGuideActivity.class.getSimpleName();
    private TextView mOnlineTest;
    private boolean mOnline;
    /**
     * 开始做测试的父布局
     */
    private RelativeLayout  mStartParent;
    /**
     * 开始做测试按钮
     */
    private Button mStartDoBtn;
    /**
     * 测试完成结果的布局
     */
    private RelativeLayout  mResultParent;
    /**
     * 测试得分
     */
    private TextView mExamScore;   
    /**
     * 测试规则
     */
    private TextView mExamScoreRule;    
    /**
     * 查看解析按钮
     */
    private Button mResolveBtn;    
    /**
     * 重做测试按钮
     */
    private Button mRetryBtn;
    /**
     * 课程活动学习类型
     */
    private int mStudyType;
    /**
     * 课程版本ID
     */
    private String mCourseVersionId;
    /**
     * 课程活动id
     */
    private String mCourseActivityId;
    /**
     * 任务id
     */
    private String mTaskId;
    /**
     * 互动id
     */
    private String mInteractionId;
    /**
     * 试卷id
     */
    private String mPaperId;
    
    /**
     * 考试状态
     */
    private int  mExamState;

    /**
     * 分数
     */
    private int mScore;
    /**
     * 重做时限
     */
    private int mRetryTime;
    /**
     * 提交次数
     */
    private int mCommitNum;
    /**
     * Total number of questions, the second value in the right-count text of the result panel.
     */
    private int mQuestionCount;
    /**
     * Question list from the interaction test reply; it stays null when the course branch of
     * loadData is used, and is passed to WorkDoActivity as it is.
     */
    private List<OtsPaperQuestion> mTestList;
    /**
     * Paper data from the course exam reply; it stays null on the interaction branch and is
     * likewise handed to WorkDoActivity.
     */
    private CourseOtsData mCourseOtsData;
    /**
     * This activity, used as the context of intents built inside click handling.
     */
    private ExamGuideActivity instance;
    private int mExamNum;             // 答题的次数
    private int mLimitedTime;         // 限制次数
    private int mBeginType;           // 1 开始答题  2 重新答题
    private int mExamMaxTimes;        // 重新考试的最大次数
    private int mWatchedAnswerCouldExam;    // 看答案后能否继续答题
    private int mWatchedAnswer;       // 是否看过答案
    private int mShowAnswerable;      // 是否可以查看解析
    /**
     * Compared with BooleanEnum.True in initView: when equal on a TEST activity, the result panel
     * is shown instead of the start panel.
     */
    private int mStatus;
    
    /**
     * Third panel, holding the right and total counts; shown for TEST activities that are finished
     * or opened from history.
     */
    private RelativeLayout mCourseActivityExamResultParentRl;
    private Button mCourseActivityExamResultResolveBtn; 
    private TextView mRightAndTotalCountTv;
    private Button mCourseActivityExamResultRetryBtn;
    //是否来自于历史任务
    private boolean mIsHistoryTag;
    //当前显示的任务的类型 
    private int mCurrentTermTag;
    /**
     * Shown as the first value of the right-count text, before mQuestionCount.
     */
    private int mExamScoreInt;
    private Dialog mExamGuideDialog;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_guide,true,false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle("测验");
        
        // Every value the panels and requests need comes from the launching intent; missing int
        // extras fall back to 0 (studyType to -1), and missing strings to null, which are then
        // sent as request parameters.
        mStudyType = getIntent().getIntExtra("studyType", -1);
        mExamState = getIntent().getIntExtra("examState", 0);
        mScore = getIntent().getIntExtra("score", 0);
        mRetryTime = getIntent().getIntExtra("retryTime", 0);
        mCommitNum =  getIntent().getIntExtra("commitNum", 0);
        mCourseVersionId =  getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mTaskId =  getIntent().getStringExtra("taskId");
        mInteractionId = getIntent().getStringExtra("interactionId");
        mPaperId = getIntent().getStringExtra("paperId");
        
        mExamNum = getIntent().getIntExtra("examNum", 0);
        mLimitedTime = getIntent().getIntExtra("limitedTime", 0);
        mExamMaxTimes = getIntent().getIntExtra("examMaxTimes", 0);
        mWatchedAnswerCouldExam = getIntent().getIntExtra("watchedAnswerCouldExam", 0);
        mWatchedAnswer = getIntent().getIntExtra("watchedAnswer", 0);
        mShowAnswerable = getIntent().getIntExtra("showAnswerable", 0);
        mStatus = getIntent().getIntExtra("status", 0);
        
        mExamScoreInt = getIntent().getIntExtra("examScore", 0);
        mQuestionCount = getIntent().getIntExtra("questionCount", 0);
        // History mode forces the result panel for TEST activities, whatever mStatus holds.
        mIsHistoryTag = getIntent().getBooleanExtra("isHistoryTag", false);
        // Only 1 and 2 are handled in initView; any other value leaves every panel at its layout
        // visibility.
        mCurrentTermTag = getIntent().getIntExtra("currentTermTag", 0);
        instance = this;
        this.initView();
        
    }
    
    /**
     * 初始化界面
     */
    private void initView(){
        //开始做本次测试
        mStartParent = (RelativeLayout)this.findViewById(R.id.exam_start_parent);
        mStartDoBtn = (Button)this.findViewById(R.id.exam_start_do_btn);
        mStartDoBtn.setOnClickListener(this);
        //测试完成
        mResultParent = (RelativeLayout)this.findViewById(R.id.exam_result_parent);
        mExamScore = (TextView)this.findViewById(R.id.exam_score);
        mExamScoreRule = (TextView)this.findViewById(R.id.exam_score_rule);
        mOnlineTest = (TextView)this.findViewById(R.id.exam_score_tip_txt);
        if(mOnline){
            mOnlineTest.setText("得分");
        }
        mResolveBtn = (Button)this.findViewById(R.id.exam_result_resolve_btn);
        mResolveBtn.setOnClickListener(this);
        mRetryBtn = (Button) this.findViewById(R.id.exam_result_retry_btn);
        mRetryBtn.setOnClickListener(this);
        // The score text is filled even when its panel stays hidden.
        mExamScore.setText(String.valueOf(mScore));
        mExamScoreRule.setText(getString(R.string.study_work_exam_score_rule));
        
        mCourseActivityExamResultParentRl = (RelativeLayout) findViewById(R.id.course_activity_exam_result_parent_rl);
        mRightAndTotalCountTv = (TextView) findViewById(R.id.right_and_total_count_tv);
        mCourseActivityExamResultResolveBtn = (Button) findViewById(R.id.course_activity_exam_result_resolve_btn);
        mCourseActivityExamResultResolveBtn.setOnClickListener(this);
        mCourseActivityExamResultRetryBtn = (Button) findViewById(R.id.course_activity_exam_result_retry_btn);
        
        // TEST activities choose a panel by history tag and completion status; every other study
        // type chooses by mCurrentTermTag and the attempt count.
        if(mStudyType == CourseActivityTypeEnum.TEST.getValue()){
            if(mIsHistoryTag){
                mStartParent.setVisibility(View.GONE);
                mResultParent.setVisibility(View.GONE);
                mCourseActivityExamResultParentRl.setVisibility(View.VISIBLE);
                // The format gets mExamScoreInt and mQuestionCount in that order, for example 7
                // and 10.
                mRightAndTotalCountTv.setText(String.format(getString(R.string.right_and_wrong_count), mExamScoreInt, mQuestionCount));
                mCourseActivityExamResultRetryBtn.setTextColor(getResources().getColor(R.color.gray_999999));
            }else{
                // When not opened from history, a finished test shows the same result panel, and
                // an unfinished one shows the start panel.
                if(mStatus == BooleanEnum.True.getValue()){
                    mStartParent.setVisibility(View.GONE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.VISIBLE);
                    mRightAndTotalCountTv.setText(String.format(getString(R.string.right_and_wrong_count), mExamScoreInt, mQuestionCount));
                    mCourseActivityExamResultRetryBtn.setTextColor(getResources().getColor(R.color.gray_999999));
                }else{
                    mStartParent.setVisibility(View.VISIBLE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                }
            }
        }else{
            // Term tag 1 with no attempts yet shows the start panel; after at least one attempt it
            // shows the score panel, with retry gated below.
            if(mCurrentTermTag == 1){
                if (mExamNum == 0) {
                    mStartParent.setVisibility(View.VISIBLE);
                    mResultParent.setVisibility(View.GONE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                } else {
                    mStartParent.setVisibility(View.GONE);
                    mResultParent.setVisibility(View.VISIBLE);
                    mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                    // With a limit, retry stays tappable only while attempts are below the
                    // maximum: with examMaxTimes 3, examNum 2 enables it, while examNum 3 greys it
                    // and turns off clicks. Without a limit it is always enabled.
                    if (mLimitedTime == 1) {// 如果测试有次数限制
                        if (mExamNum < mExamMaxTimes) {// 考试次数小于重新考试的最大次数
                            mRetryBtn.setTextColor(getResources().getColor(R.color.main_color));
                            mRetryBtn.setClickable(true);
                        } else {// 依然显示 ，按钮不可点击
                            mRetryBtn.setTextColor(getResources().getColor(R.color.gray_999999));
                            mRetryBtn.setClickable(false);
                        }
                    } else {
                        mRetryBtn.setTextColor(getResources().getColor(R.color.main_color));
                        mRetryBtn.setClickable(true);
                    }
                }
            }else if(mCurrentTermTag == 2){
                mStartParent.setVisibility(View.GONE);
                mResultParent.setVisibility(View.VISIBLE);
                mCourseActivityExamResultParentRl.setVisibility(View.GONE);
                mRetryBtn.setTextColor(getResources().getColor(R.color.gray_999999));
                mRetryBtn.setClickable(false);
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see net.ralrivel.project.wisdom.base.SubFragmentActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // The begin type is stored after loadData returns; this works because the reply is handled
        // through handler, which is bound to the main thread's queue and so runs after this click
        // ends and reads the flag to choose between doWork and examResultRetry.
        case R.id.exam_start_do_btn:    
            this.loadData();
            mBeginType = 1;
            break;
        case R.id.exam_result_resolve_btn:
            // When answers may be shown, the server is first told the answers were seen, and the
            // answer screen opens from the reply; otherwise only a notice dialog appears.
            if(mShowAnswerable == 1){
                LoadingProgressDialog.showLoadingProgressDialog(this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                params.put("courseActivityId", mCourseActivityId);
                params.put("courseVersionId", mCourseVersionId);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_URI,
                        Configs.VERSION_1, params, handler,
                        Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST, CommitEntity.class);
            }else{
                createDialog(getString(R.string.work_do_parse));
            }
            break;
        // Retry loads the same data as start, then goes through examResultRetry's watched-answer
        // rules instead of opening the quiz straight away.
        case R.id.exam_result_retry_btn:
            this.loadData();
            mBeginType = 2;
            break;
        // From the result panel the answer screen opens at once, with isContainUserAnswer set and
        // no seen-flag request; unlike workDoParse, this activity stays open.
        case R.id.course_activity_exam_result_resolve_btn:
            Intent intent = new Intent(instance, WorkDoParseActivity.class);
            intent.putExtra("studyType",  mStudyType);         // 试卷类型
            intent.putExtra("userId", UserManager.getInstance().getCurrentUser().getUserId());
            intent.putExtra("interactionId", mInteractionId);   // 课堂互动ID
            intent.putExtra("paperId", mPaperId);              // 试卷id
            intent.putExtra("courseVersionId", mCourseVersionId);
            intent.putExtra("courseActivityId", mCourseActivityId);
            intent.putExtra("isContainUserAnswer", true);
            startActivity(intent);
            break;
        case R.id.exam_guide_close_iv:
            mExamGuideDialog.dismiss();
            break;
        default:
            break;
        }
    }
    
    /**
     * Shows the loading dialog, which handler cancels on any reply. Interaction tests fetch the
     * question list by paper id and user name, typed as List<OtsPaperQuestion> through a
     * TypeToken; every other type starts a course exam with the user, version and activity ids,
     * parsed as CourseOtsData.
     */
    private void loadData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        if(mStudyType == InteractionActivityTypeEnum.TEST.getValue()){
            params.put("paperId", mPaperId);
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());            
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEST_URI, Configs.VERSION_1, params, handler,
                Vars.INTERACTION_CURRENT_GETTEST_REQUEST, new TypeToken<List<OtsPaperQuestion>>(){});
        }else{
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_EXAM_STARTSTUDY, Configs.VERSION_1, params, handler,
                    Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST, CourseOtsData.class);
        }
    }

    /**
     * Replies carry the request code in arg1 and a result in arg2: 0 means success and obj holds
     * the parsed value, while any other arg2 puts an error string in obj, shown as a toast. The
     * loading dialog is cancelled before dispatch, so it closes on every reply, including codes
     * not handled here.
     */
    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch(msg.arg1){
                case Vars.INTERACTION_CURRENT_GETTEST_REQUEST:
                    if(msg.arg2 == 0){
                        mTestList = (List<OtsPaperQuestion>) msg.obj;
                        if(mBeginType ==1){
                            doWork();
                        }else{
                            examResultRetry();
                        }
                    }else{
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The seen-flag reply opens the answer screen whatever its arg2, so a failed
                // update still proceeds.
                case Vars.STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST:
                    workDoParse();
                    break;
                case Vars.STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST:
                    if(msg.arg2 == 0){
                        mCourseOtsData = (CourseOtsData) msg.obj;
                        if(mBeginType ==1){
                            doWork();
                        }else{
                            examResultRetry();
                        }
                    }else{
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    
    /**
     * 做测试
     */
    private void doWork() {
        // Forwards the ids, plus classroomId and score read straight from the launch intent, and
        // both loaded payloads in a nested bundle under "data"; either payload may be null
        // depending on which request ran.
        Intent intent = new Intent(this, WorkDoActivity.class);
        intent.putExtra("studyType",  mStudyType);         // 试卷类型
        intent.putExtra("courseVersionId", mCourseVersionId);
        intent.putExtra("courseActivityId", mCourseActivityId);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("interactionId", mInteractionId);   // 课堂互动ID
        intent.putExtra("paperId", mPaperId);              // 试卷id
        intent.putExtra("paperId", mPaperId);              // 试卷id
        intent.putExtra("classroomId", getIntent().getStringExtra("classroomId"));
        intent.putExtra("score", getIntent().getIntExtra("score", 0));
        Bundle bundle = new Bundle();  
        // The list is cast to ArrayList so the bundle can store it as a Serializable.
        bundle.putSerializable("testList", (ArrayList<OtsPaperQuestion>)mTestList); 
        bundle.putSerializable("courseOtsData", mCourseOtsData); 
        intent.putExtra("data", bundle);
        startActivity(intent);
        // Finishing means pressing back in the quiz does not return to this guide.
        this.finish();
    }
    
    /**
     * 查看解析
     */
    private void workDoParse() {
        // Opens answer review without isContainUserAnswer, then finishes this screen.
        Intent intent = new Intent(instance, WorkDoParseActivity.class);
        intent.putExtra("studyType",  mStudyType);         // 试卷类型
        intent.putExtra("userId", UserManager.getInstance().getCurrentUser().getUserId());
        intent.putExtra("interactionId", mInteractionId);   // 课堂互动ID
        intent.putExtra("paperId", mPaperId);              // 试卷id
        intent.putExtra("courseVersionId", mCourseVersionId);
        intent.putExtra("courseActivityId", mCourseActivityId);
        startActivity(intent);
        this.finish();
    }

    /**
     * 测试重做
     */
    private void examResultRetry() {
        // After viewing answers, a retry is allowed only when watchedAnswerCouldExam is 1;
        // watchedAnswer 1 with it at 0 shows the notice dialog and stays here. Without viewed
        // answers the quiz always opens.
        if(mWatchedAnswer == 1){//如果观察过答案                
            if(mWatchedAnswerCouldExam == 1){//如果观察过答案能再次考试
                this.doWork();
            }else{
                createDialog(getString(R.string.exam_result_retry));
            }
        }else{
            this.doWork();
        }
    }
    
    /**
     * Shows a one-button confirm dialog with the given text; its button only dismisses the dialog.
     */
    private void createDialog(String msg){
        NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, msg, "确定", "取消");
        dialog.setCancelButtonTextColor(R.color.royalblue);
        dialog.showSingleSureBtnDialog(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        },true);
    }
}
