/*
 * Builds an answer report from questions passed in by the previous screen. initDatas reads a JSON
 * map of questions grouped by type, a serialized flat question list, a name, a time text, the
 * study type and a score. initView then tallies total, right, unanswered and wrong counts from the
 * grouped map, fills the labels and shows the groups in an expandable list. The two buttons open
 * WorkDoExamParseActivity with either the wrong-question subset or the full flat list. For TEST
 * the headline figure is the percentage of right answers, and for other types it is the passed
 * score.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.InteractionActivityTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.adapter.ScoreAdapter;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * 
 * 答题报告页面
 * 
 */
public class WorkDoScoreActivity extends SubFragmentActivity implements View.OnClickListener {

    /** 正确的题目总数 */
    private TextView mRightNumber;
    /** 当前分数score **/
    private float mCurrentScore;
    /** 错误的题目总数 */
    private TextView mWrongNumber;
    /** 所有的题目总数 */
    private TextView mTopicTotal;
    /**
     * Shown as the time spent exactly as received in the "time" extra, with no formatting.
     */
    private String answerTime;
    /** 考试结束时间 */
    private TextView mExamEndTime;
    /** 顶部用，试题总数 */
    private TextView mTopicTotalUp;
    /** 正确题目的百分比 */
    private TextView mRightPercent;
    /** 分数的说明 */
    private TextView mTvScoreTip;
    /** 练习种类 */
    private TextView mExamType;
    /** 答题用时 */
    private TextView mUseTime;
    /** 解析错题 */
    private Button mFlaseParse;
    /** 全部解析 */
    private Button mAllParse;
    /** 未答 */
    private TextView mNoAnswer;
    /** expandablelistview */
    private ExpandableListView mExpandableListView;
    /** 适配器 */
    private ScoreAdapter mAdapter;
    /** 按题型分组的试题 **/
    private HashMap<String, List<PaperQuestionEntity>> mExamPaperQuestionMap;
    /**
     * Used only by the two parse buttons; every count on this screen comes from the grouped map
     * instead.
     */
    private ArrayList<PaperQuestionEntity> mPaperQuestionList;
    /** 试卷名称 */
    private String praticeName;
    /** 学习类型 **/
    private int mStudyType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_do_score);
        // 设置headerview显示或隐藏
        this.setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        this.setHeaderTitle("答题报告");
        // initDatas must run first because initView reads mExamPaperQuestionMap and the other
        // extras.
        initDatas();
        initView();
    }

    /**
     * 
     * 获得从其他页面传递过来的数据
     */
    private void initDatas() {
        Intent intent = getIntent();

        String strJson = intent.getStringExtra("questionMap");
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
        // LinkedHashMap whose values are lists of entities.
        TypeToken<LinkedHashMap<String, List<PaperQuestionEntity>>> typeToken = new TypeToken<LinkedHashMap<String, List<PaperQuestionEntity>>>() {
        };
        mExamPaperQuestionMap = GsonUtils.fromJson(strJson, typeToken);
        mPaperQuestionList = (ArrayList<PaperQuestionEntity>)intent.getSerializableExtra("paperQuestionList");
        
        praticeName = intent.getStringExtra("name");
        answerTime = intent.getStringExtra("time");
        mStudyType = intent.getIntExtra("studyType", -1);
        mCurrentScore = intent.getFloatExtra("currentScore", 0.0F);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTopicTotal = (TextView) this.findViewById(R.id.topic_total);
        mRightNumber = (TextView) this.findViewById(R.id.true_number);
        mWrongNumber = (TextView) this.findViewById(R.id.flase_number);
        mNoAnswer = (TextView) this.findViewById(R.id.no_answer);
        mExamEndTime = (TextView) this.findViewById(R.id.exam_end_time);

        mTopicTotalUp = (TextView) this.findViewById(R.id.topic_total_big);
        mRightPercent = (TextView) this.findViewById(R.id.true_percent);
        mTvScoreTip = (TextView) this.findViewById(R.id.tv_score_tip);

        mExamType = (TextView) this.findViewById(R.id.exam_type);
        mUseTime = (TextView) this.findViewById(R.id.use_time);

        mFlaseParse = (Button) this.findViewById(R.id.flase_parse);
        mAllParse = (Button) this.findViewById(R.id.all_parse);

        mNoAnswer = (TextView) this.findViewById(R.id.no_answer);

        mFlaseParse.setOnClickListener(this);
        mAllParse.setOnClickListener(this);

        mExpandableListView = (ExpandableListView) this.findViewById(R.id.expandablelistview);

        // 将按题型分组的试题转为列表
        List<Map.Entry<String, List<PaperQuestionEntity>>> dataList = new ArrayList<Map.Entry<String, List<PaperQuestionEntity>>>(mExamPaperQuestionMap.entrySet());

        Iterator<Map.Entry<String, List<PaperQuestionEntity>>> iterator = dataList.iterator();

        int totalNum = 0;
        int rightNum = 0;
        int noAnswer = 0;
        while (iterator.hasNext()) {

            Map.Entry<String, List<PaperQuestionEntity>> s = iterator.next();
            List<PaperQuestionEntity> mList = s.getValue();
            // 将每个题型的list作比较,统计正确和错误的数量
            if (null != mList && !mList.isEmpty()) {
                for (int i = 0; i < mList.size(); i++) {
                    PaperQuestionEntity entity = mList.get(i);
                    // A right question is counted as right first. A question that is not right
                    // counts as unanswered only when OtsUtils.isAnswered is false, and anything
                    // left over is wrong. Null or empty groups add nothing to any count.
                    if (mList.get(i).isRight()) {
                        rightNum++;
                    } else if (!OtsUtils.isAnswered(entity)) {
                        //表示没有作答-表示未答
                        noAnswer++;
                    }
                }
                totalNum += mList.size();
            }
        }
        mAdapter = new ScoreAdapter(this, dataList);
        mTopicTotal.setText(String.valueOf(totalNum));
        mRightNumber.setText(String.valueOf(rightNum));
        // 错题 = 总题数-正确数-未答
        mWrongNumber.setText(String.valueOf(totalNum - rightNum - noAnswer));
        mTopicTotalUp.setText(String.valueOf(totalNum) + "道");
        if (mStudyType == InteractionActivityTypeEnum.TEST.getValue()) {
            // Integer maths truncates: 2 right of 3 gives 200 / 3 = 66, shown as "66%". A total of
            // 0 shows "0%".
            mRightPercent.setText(String.valueOf(totalNum > 0 ? rightNum * 100 / totalNum : 0) + "%");
        } else {
            // The score is truncated to an int, so 87.5 is shown as 87, and the tip label changes
            // to mark the figure as a score.
            mRightPercent.setText(String.valueOf((int)mCurrentScore));
            mTvScoreTip.setText("分数");
        }
        mExamType.setText(praticeName);
        mNoAnswer.setText(String.valueOf(noAnswer));
        mUseTime.setText(answerTime);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setGroupIndicator(null);
        // The end time is the device clock at the moment the report is built, not a value passed
        // in.
        mExamEndTime.setText(time());
    }

    private String time() {
        // 获取当前的时间
        Date date = new Date();
        // 设置固定输出格式
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 加载时间到format中
        String time = format.format(date);

        return time;

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.flase_parse:
            Log.e("TAG", "跳转页面");
            // Only the questions OtsUtils reports as errors are sent to the explanation screen.
            ArrayList<PaperQuestionEntity> list = OtsUtils.getPaperQuestionErrorData(mPaperQuestionList);
            startParse(list, ParseTypeEnum.Error.getValue());
            
            break;
        case R.id.all_parse:
            startParse(mPaperQuestionList, ParseTypeEnum.All.getValue());
            break;
        default:
            break;
        }
    }
    
    /**
     * Opens the explanation screen with the given list, marks user answers for display and passes
     * the parse type, which tells that screen whether it received all questions or only the wrong
     * ones.
     */
    private void startParse(ArrayList<PaperQuestionEntity> list, int type) {
        Intent intent = new Intent(this, WorkDoExamParseActivity.class);
        intent.putExtra("paperQuestionList", list);
        //用于标记是否需要展示用户答题信息
        intent.putExtra("isContainUserAnswer", true);
        //全部/错题试题解析类型
        intent.putExtra("parseType", type);
        startActivity(intent);
    }
}
