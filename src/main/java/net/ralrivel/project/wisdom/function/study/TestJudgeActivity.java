/*
 * Shows the result summary of a test before it is handed in: the score, the number of right
 * answers out of the total, the time taken, and one grid of questions per question type, sorted by
 * type value. onCreate reads the question map, counts, time and server identifiers from the
 * intent, then initView finds the views and initData fills them. Tapping a question finishes the
 * activity with result code 1002 and the question's index. The submit button builds the answer
 * JSON from the same question map and posts it, and the handler reacts to the reply by opening
 * TestScoreActivity and finishing with RESULT_OK, or by showing a toast.
 */
package net.ralrivel.project.wisdom.function.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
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
import net.ralrivel.project.wisdom.function.study.adapter.TestJudgeAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class TestJudgeActivity extends SubFragmentActivity implements View.OnClickListener {
	private static final String 			TAG = "TestJudgeActivity";
	/**
	 * Maps a question type value to its questions; it drives the grids, the submitted answers, and
	 * is passed on to TestScoreActivity after a successful submit.
	 */
	private HashMap<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
	private float 			mCurrentScore;											//当前分数
	private int 			mTotalCount;											//总题数
	private int 			mRightTotalCount;										//正确数
	private String 			mTime;
	private TextView 		mScoreTxt;												//分数显示框
	private TextView 		mRightCountTxt;											//正确数
	private TextView 		mTimeTxt;												//耗时
	private LinearLayout 	mQuestiontypes;											//题型集合
	private Button 			mSubmitBtn;												//交卷按钮
	/**
	 * Holds this activity so the anonymous handler and listeners can use it as their Context.
	 */
	private TestJudgeActivity instance;
	/**
	 * Supplies the arrangement, answer sheet and score record ids sent with the submission.
	 */
	private OtsData 		mOtsData;												//学生在系统的答题数据，包含成绩数据，答案数据等
	private String 			mCourseVersionId;											// 课程版本ID
	private String 			mExamId;													// ID
	private String  		mInteractionId;												// 互动ID
	private String  		mTaskId;													// 任务ID
	private String  		mTestId;													// 作业ID
	private String          mResourcePackageId;  										// 资源包ID
	/**
	 * 提交交卷
	 */
	private void submitQuestion() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("testId", mTestId);														//作业ID 
		params.put("interactionId", mInteractionId);												//互动ID
		params.put("taskId", mTaskId);														//任务ID
		params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());		//用户ID
		params.put("userName", UserManager.getInstance().getCurrentUser().getUsername());	//用户名称
		params.put("arrangementId", mOtsData.getArrangementId());							// ArrangementId
		params.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());				// 答题卡ID
		params.put("studentTestActivityScoreId", mOtsData.getStudentTestActivityScoreId());	// 用户考试信息Id
		params.put("resourcePackageId", mResourcePackageId);
		// The answers go to the server as one JSON string inside the form parameters.
		params.put("paperAnswerResult", getpaperAnswerResultJsonString());					// 答题结果Json字符串
		
		// The loading dialog shown here is cancelled by the handler on whatever message the
		// request sends back.
		LoadingProgressDialog.showLoadingProgressDialog(instance);
		// The request code is what the handler matches in msg.arg1, and the handler casts a
		// successful reply to SubmitWorkDataEntity.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.OTS_SUBMIT_URI, Configs.VERSION_1,
				params, handler, Vars.OTS_SUBMIT_REQUEST, SubmitWorkDataEntity.class);
	}
	
	/**
	 * 组装GSON序列化需要的map集合，序列化后，得到答题结果Json字符串
	 * @return 答题结果json字符串
	 */
	private String getpaperAnswerResultJsonString() {
		// The resulting JSON has two top-level keys, for example
		// {"answerPaperRecordId":"…","questionAnswerList":[…]}.
		Map<String, Object> paperAnswerResultMap = new HashMap<String, Object>();
		paperAnswerResultMap.put("answerPaperRecordId", mOtsData.getAnswerPaperRecordId());
		paperAnswerResultMap.put("questionAnswerList", getQuestionAnswerList());
		
		return GsonUtils.toJson(paperAnswerResultMap);
	}
	
	/**
	 * 获取题目答案数据list
	 * @return 组装后的答题结果list
	 */
	private List<OtsQuestionAnswer> getQuestionAnswerList(){
		List<OtsQuestionAnswer> otsQuestionAnswerList = new ArrayList<OtsQuestionAnswer>();
		// Keys come from a HashMap, so the answer list follows the map's iteration order, not the
		// sorted type order shown on screen.
		Iterator<Integer> iterator = mPaperQuestionMap.keySet().iterator();
		while(iterator.hasNext()){
			int questionType = iterator.next();
			List<PaperQuestionEntity> questionList = mPaperQuestionMap.get(questionType);
			// Only single-choice, multiple-choice and true/false types produce entries; questions
			// of any other type are left out of the list.
			if(questionType == QuestionTypeEnum.SingleSelection.getValue()
					|| questionType == QuestionTypeEnum.MultiSelection.getValue()
					|| questionType == QuestionTypeEnum.Judgement.getValue()){			//选择题、多选题，判断题
				
				for(int i = 0 ; i < questionList.size();i++){
					PaperQuestionEntity entity = questionList.get(i);
					
					OtsQuestionAnswer answer = new OtsQuestionAnswer();
					answer.setQuestionId(entity.getQuestionId());
					// Multiple choice collects the number of every checked option in option order;
					// with options numbered 1 and 3 checked, the content is {"idList":["1","3"]}.
					if(questionType == QuestionTypeEnum.MultiSelection.getValue()){
						List<String> idList = new ArrayList<String>();
						Map<String,List<String>> multiAnswerMap = new HashMap<String, List<String>>();
						for(int j = 0; j < entity.getOptions().size(); j++){
							PaperOptionEntity optionEntity = entity.getOptions().get(j);
							if(optionEntity.isChecked()){
								idList.add(String.valueOf(optionEntity.getNumber()));
							}
						}
						multiAnswerMap.put("idList", idList);
						answer.setContent(GsonUtils.toJson(multiAnswerMap));
					}
					
					// For single choice and true/false, the last checked option wins; if none is
					// checked, the content is {"id":""}.
					if(questionType == QuestionTypeEnum.SingleSelection.getValue() || questionType == QuestionTypeEnum.Judgement.getValue()){
						String answerStr = "";
						Map<String,String> answerMap = new HashMap<String, String>();
						for(int j = 0; j < entity.getOptions().size(); j++){
							PaperOptionEntity optionEntity = entity.getOptions().get(j);
							if(optionEntity.isChecked()){
								answerStr = String.valueOf(optionEntity.getNumber());
							}
						}
						answerMap.put("id", answerStr);
						answer.setContent(GsonUtils.toJson(answerMap));
					}
					
					if(questionType == QuestionTypeEnum.BlankFilling.getValue()){
						/** content内容格式为{"pairList":[{"id":"空序号","content":"答案"}]} */
						Map<String, List<Map<String,String>>> blankFillingAnswerMap = new HashMap<String, List<Map<String,String>>>();
						List<Map<String,String>> pairList = new ArrayList<Map<String,String>>();
						HashMap<Integer, String> userBlankFillingAnswerMap = entity.getUserBlankFillingAnswer();
						if(userBlankFillingAnswerMap != null && !userBlankFillingAnswerMap.isEmpty()){
							Iterator<Map.Entry<Integer, String>> userBlankFillingIterator = userBlankFillingAnswerMap.entrySet().iterator();
							while(iterator.hasNext()){
								Map.Entry<Integer, String> item = userBlankFillingIterator.next();
								Map<String, String> result = new HashMap<String, String>();
								result.put("id", "" + String.valueOf(item.getKey()));
								result.put("content", item.getValue());
								pairList.add(result);
							}
						}
						blankFillingAnswerMap.put("pairList", pairList);
						answer.setContent(GsonUtils.toJson(blankFillingAnswerMap));
					}
					// One entry is added per question of these types, answered or not.
					otsQuestionAnswerList.add(answer);
				}
			}
		}
		return otsQuestionAnswerList;
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so it handles the request's
	 * reply messages on that thread and may touch views and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
				case Vars.OTS_SUBMIT_REQUEST:
					//获取成功
					if (msg.arg2 == 0) {
						SubmitWorkDataEntity result = (SubmitWorkDataEntity)msg.obj;
						if (result != null) {
							Intent intent = new Intent(instance,TestScoreActivity.class);
							intent.putExtra("questionMap", mPaperQuestionMap);
							// The server's score is sent as finalScore, next to the locally
							// computed score and counts taken from the intent.
							intent.putExtra("finalScore", result.getCurrentScore());
							intent.putExtra("currentScore", mCurrentScore);
							intent.putExtra("totalCount", mTotalCount);
							intent.putExtra("rightTotalCount", mRightTotalCount);
							startActivity(intent);
							// RESULT_OK is set before finishing so the calling screen learns that
							// the test was handed in.
							setResult(RESULT_OK);
							finish();
						} else {
							//请求失败
							Toast.makeText(WisdomApplication.getInstance(),
									"提交失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// On failure the message text carried in the reply is shown directly to
						// the user.
						String m = (String) msg.obj;
						Toast.makeText(WisdomApplication.getInstance(),
								m, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_judge, false, false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setHeaderTitle("试判");
		instance = this;
		//初始化参数
		mPaperQuestionMap = (HashMap<Integer, List<PaperQuestionEntity>>) getIntent().getSerializableExtra("questionMap");
		// Missing score and count extras default to 0.
		mCurrentScore = getIntent().getFloatExtra("currentScore", 0);
		mTotalCount = getIntent().getIntExtra("totalCount", 0);
		mRightTotalCount = getIntent().getIntExtra("rightTotalCount", 0);
		mResourcePackageId = getIntent().getStringExtra("resourcePackageId");
		mTime = getIntent().getStringExtra("time");
		mOtsData = (OtsData) getIntent().getSerializableExtra("otsData");
		mCourseVersionId = getIntent().getStringExtra("courseVersionId");
		mExamId = getIntent().getStringExtra("examId");
		mInteractionId = getIntent().getStringExtra("interactionId");
		mTaskId = getIntent().getStringExtra("taskId");
		mTestId = getIntent().getStringExtra("testId");
		// initView must come before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
	}

	/**
	 * 初始化展示数据
	 */
	private void initData() {
		// The score is truncated to an int, so 87.9 shows as 87. The span doubles the size of as
		// many leading characters as the number has digits, two in this case, so the format string
		// is expected to start with the score.
		String currentScoreStr = String.format(getString(R.string.study_work_score),(int)mCurrentScore);
		SpannableStringBuilder currentScoreStyle = new SpannableStringBuilder(currentScoreStr);
		currentScoreStyle.setSpan(new RelativeSizeSpan(2.0f), 0, String.valueOf((int)mCurrentScore).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mScoreTxt.setText(currentScoreStyle);
		// The right-answer count is wrapped in a font tag, so the formatted string is passed
		// through Html.fromHtml to apply the colour.
		String rightTotalCountStr = "<font color=\"#b2ff58\">" + String.valueOf(mRightTotalCount) + "</font>";
		mRightCountTxt.setText(Html.fromHtml(String.format(getString(R.string.study_work_right_count),rightTotalCountStr,mTotalCount)));
		// The time extra is parsed as minutes and seconds and shown in Chinese units, so "05:30"
		// becomes "05分30秒".
		String timeStr = DateUtils.formatDate(DateUtils.String2Date(mTime, "mm:ss"), "mm分ss秒");
		mTimeTxt.setText(String.format(getString(R.string.study_work_time),timeStr));
		// Entries are copied to a list and sorted so that the type sections appear in ascending
		// type order, independent of HashMap order.
		List<Map.Entry<Integer, List<PaperQuestionEntity>>> infoIds = new ArrayList<Map.Entry<Integer, List<PaperQuestionEntity>>>(mPaperQuestionMap.entrySet());
		// 排序
		Collections.sort(infoIds, new Comparator<Map.Entry<Integer, List<PaperQuestionEntity>>>() {
			// 升序
			@Override
			public int compare(Map.Entry<Integer, List<PaperQuestionEntity>> o1,Map.Entry<Integer, List<PaperQuestionEntity>> o2) {
				// Subtraction gives ascending order; for keys 3 and 1 it returns 2, which places 1
				// first.
				return (o1.getKey() - o2.getKey());
			}
		});
		for (int i = 0; i < infoIds.size(); i++) {
			int questionType = infoIds.get(i).getKey();
			List<PaperQuestionEntity> list = infoIds.get(i).getValue();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflating with a root attaches the item to mQuestiontypes and returns the root, so
			// the new item is taken as the last child.
			inflater.inflate(R.layout.test_judge_item, mQuestiontypes);
			LinearLayout div = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount() - 1);
			TextView questionTypeTxt = (TextView) div.findViewById(R.id.test_judge_item_question_type);
			questionTypeTxt.setText(QuestionTypeEnum.parse(questionType).getLabel());
			GridViewForScrollView optionsGridView = (GridViewForScrollView) div.findViewById(R.id.test_judge_item_options_gridView);
			TestJudgeAdapter testJudgeAdapter = new TestJudgeAdapter(instance , list,questionType);
			testJudgeAdapter.setOnItemClickListener(new TestJudgeAdapter.OnItemClickListener() {
				
				@Override
				public void onItemClick(PaperQuestionEntity entity) {
					// The tapped question's index goes back to the caller under result code 1002;
					// a null entity falls back to index 0.
					int i = (entity != null) ? entity.getIndex() : 0;
					Intent intent = new Intent();
					intent.putExtra("index",i);
					setResult(1002,intent);
					finish();
				}
			});
			optionsGridView.setAdapter(testJudgeAdapter);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mScoreTxt = (TextView) findViewById(R.id.test_judge_score);
		mRightCountTxt = (TextView) findViewById(R.id.test_judge_right_count);
		mTimeTxt = (TextView)findViewById(R.id.test_judge_time);
		mQuestiontypes = (LinearLayout)findViewById(R.id.test_judge_questiontypes);
		mSubmitBtn = (Button)findViewById(R.id.test_judge_submit_btn);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handler runs first, and the submit case is handled afterwards.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.test_judge_submit_btn:				//交卷
			submitQuestion();
			break;
		default:
			break;
		}
	}
}
