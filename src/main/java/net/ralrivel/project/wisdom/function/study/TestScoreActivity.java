/*
 * Shows the result of a finished exam: the current score, the higher of that score and one passed
 * in, and one section per question type with a grid of that type's questions. All input arrives as
 * Intent extras read in onCreate. initView must run before initData, because initData writes into
 * the views that initView looks up. The two buttons pass the answered question list on to
 * WorkDoExamParseActivity, either filtered through OtsUtils or whole, and always with
 * isContainUserAnswer set to true.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ParseTypeEnum;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.adapter.TestScoreAdapter;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * 考试成绩View
 *
 */
public class TestScoreActivity extends SubFragmentActivity implements View.OnClickListener {

	private static final String TAG = TestScoreActivity.class.getSimpleName();

	private TestScoreActivity instance;
	
	private float mCurrentScore;
	private TextView mScoreTxt;
	private String mFinalScore;
	private TextView mFinalScoreTxt;
	
	private TextView mRuleTxt;
	
	private LinearLayout mQuestiontypes;
	private int mScore;
	private int mTotalCount;
	private int mRightTotalCount;
	
	private Button mWrongResolveBtn;
	private Button mAllResolveBtn;
	
	private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
	private ArrayList<PaperQuestionEntity> mPaperQuestionList;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_score, false, false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE,
				View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("考试成绩");
		
		instance = this;
		// Keys are question type codes and values are that type's questions; initData copies this
		// map's entries without a null check, so the launching Intent must supply the
		// "questionMap" extra.
		mPaperQuestionMap = (HashMap<Integer, List<PaperQuestionEntity>>) getIntent().getSerializableExtra("questionMap");
		mPaperQuestionList = (ArrayList<PaperQuestionEntity>) getIntent().getSerializableExtra("paperQuestionList");
		// A score supplied by the caller, compared with the current one in initData to pick the
		// final score.
		mScore = getIntent().getIntExtra("score", 0);
		mCurrentScore = getIntent().getFloatExtra("currentScore", 0);
		// Graded items, composite sub-questions counted one by one like rightTotalCount.
		mTotalCount = getIntent().getIntExtra("allTotalCount", 0);
		mRightTotalCount = getIntent().getIntExtra("rightTotalCount", 0);
		
		initView();
		initData();
	}
	private void initView() {
		
		mScoreTxt = (TextView) findViewById(R.id.test_score_current_score);
		mFinalScoreTxt = (TextView) findViewById(R.id.test_score_final_score);
		
		mRuleTxt = (TextView) findViewById(R.id.test_score_rule);
		
		mQuestiontypes = (LinearLayout) findViewById(R.id.test_score_questiontypes);
		
		mWrongResolveBtn = (Button) findViewById(R.id.test_score_wrong_resolve_btn);
		mWrongResolveBtn.setOnClickListener(this);
		mAllResolveBtn = (Button) findViewById(R.id.test_score_all_resolve_btn);
		mAllResolveBtn.setOnClickListener(this);
		
		// The wrong-answer button is greyed out and made unclickable when every graded item was
		// right. Because both counts default to 0, it is also disabled when neither count extra is
		// sent.
		if(mTotalCount==mRightTotalCount){
			mWrongResolveBtn.setBackgroundResource(R.color.lightgray);
			mWrongResolveBtn.setClickable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Both buttons open the exam parse screen with the answered questions: the wrong ones only,
		// or all of them.
		if(v.getId() == R.id.test_score_wrong_resolve_btn) {
			Intent intent = new Intent(instance, WorkDoExamParseActivity.class);
			intent.putExtra("parseType", ParseTypeEnum.Error.getValue());
			// Only this button goes through OtsUtils; the "all" button below passes the unfiltered
			// list.
			intent.putExtra("paperQuestionList", OtsUtils.getPaperQuestionErrorData(mPaperQuestionList));
			intent.putExtra("isContainUserAnswer", true);
			startActivity(intent);
		}
		if(v.getId() == R.id.test_score_all_resolve_btn) {
			Intent intent = new Intent(instance, WorkDoExamParseActivity.class);
			intent.putExtra("parseType", ParseTypeEnum.All.getValue());
			intent.putExtra("paperQuestionList", mPaperQuestionList);
			intent.putExtra("isContainUserAnswer", true);
			startActivity(intent);
		}
		
	}
	
	private void initData() {
		// 分数
		String currentScoreStr = String.format(getString(R.string.study_work_score), (int)mCurrentScore);
		SpannableStringBuilder currentScoreStyle = new SpannableStringBuilder(currentScoreStr);
		// The span enlarges as many leading characters as the score has digits: for 87, characters
		// 0 to 2 are drawn at double size. This only lines up if the score comes first in the
		// formatted string.
		currentScoreStyle.setSpan(new RelativeSizeSpan(2.0f), 0, String.valueOf((int)mCurrentScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mScoreTxt.setText(currentScoreStyle);
		
		// 末次成绩
		int tempFinalScore = 0;
		// The final score is the larger of the truncated current score and mScore: current 72.9
		// becomes 72, so with mScore 80 the result is 80, and with mScore 60 it is 72.
		if((int)mCurrentScore >= mScore) {
			tempFinalScore = (int)mCurrentScore;
		}else {
			tempFinalScore = mScore;
		}
		String finalScore = String.valueOf(tempFinalScore);
		String finalScoreStr = String.format(getString(R.string.study_work_final_score), finalScore);
		SpannableStringBuilder finalScoreStyle = new SpannableStringBuilder(finalScoreStr);
		// The colour span is placed at the last occurrence of the score text in the formatted
		// string. For "80" it covers the two characters starting at that index, so the score
		// should be the last place those digits appear in the template.
		finalScoreStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.test_score_FFF10E)), finalScoreStr.lastIndexOf(finalScore), finalScoreStr.lastIndexOf(finalScore)+String.valueOf(finalScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFinalScoreTxt.setText(finalScoreStyle);
		
		//  题型
		// 对map排序
		List<Map.Entry<Integer, List<PaperQuestionEntity>>> infoIds = new ArrayList<Map.Entry<Integer, List<PaperQuestionEntity>>>(mPaperQuestionMap.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<Integer, List<PaperQuestionEntity>>>() {
			@Override
			public int compare(Map.Entry<Integer, List<PaperQuestionEntity>> o1, Map.Entry<Integer, List<PaperQuestionEntity>> o2) {
				return o1.getKey()-(o2.getKey());
			}
		});
				
		int i = 0;
		while (i < infoIds.size()) {
			int questionType = infoIds.get(i).getKey();
			List<PaperQuestionEntity> list = infoIds.get(i).getValue();
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing mQuestiontypes as the root attaches the inflated item to it, so the new
			// section is then fetched as that layout's last child.
			inflater.inflate(R.layout.test_score_item, mQuestiontypes);
			LinearLayout div = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount()-1);
			// 题型
			TextView questionTypeTxt = (TextView) div.findViewById(R.id.test_score_item_question_type);
			questionTypeTxt.setText(QuestionTypeEnum.parse(questionType).getLabel());
			// gridview
			GridViewForScrollView optionsGridView = (GridViewForScrollView) div.findViewById(R.id.test_score_item_options_gridView);
			// Each section's grid gets only the questions of its own type, together with the type
			// code.
			TestScoreAdapter testScoreAdapter = new TestScoreAdapter(instance, list, questionType);
			optionsGridView.setAdapter(testScoreAdapter);
			
			i++;
		}
	}
	
}
