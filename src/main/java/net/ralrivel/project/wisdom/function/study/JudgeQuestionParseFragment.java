/*
 * Shows the read-only explanation of one true/false question: the question text, its options with
 * the correct ones highlighted, the correct answer (optionally followed by the user's own answer)
 * and the explanation text. newInstance packs the question entity, font size and user-answer flag
 * into the arguments bundle. onCreateView reads them back, inflates the layout once, renders the
 * question HTML and then calls setJudgeQuestion to build the option rows and answer lines.
 * setTextSize resizes those same views later, so it relies on onCreateView having run first.
 */
package net.ralrivel.project.wisdom.function.study;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;

/**
 * 反馈-判断题解析Fragment
 *
 */
public class JudgeQuestionParseFragment extends WorkDoBaseFragment {
	private TextView mWorkDoParseJudgeQuestion;
	private LinearLayout mDivOptions;
	private TextView mAnswerOption;
	private TextView mAnswerContent;
	private LayoutInflater mInflater;
	/**
	 * Cached root view; once set, later onCreateView calls return it unchanged, so the question is
	 * parsed and rendered only once per fragment instance.
	 */
	private View mRootView;
	/**
	 * Read from the arguments in onCreateView; when true, setJudgeQuestion appends the user's
	 * answer after the correct one.
	 */
	private boolean mIsContainUserAnswer = false;
	//题型Entity
	private PaperQuestionEntity paperQuestionEntity;
	
	/**
	 * 创建判断题解析Fragment
	 * @param paperQuestionEntity
	 * @param isContainUserAnswer
	 * @param fontSize
	 * @return
	 */
	public static JudgeQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, float fontSize) {
		JudgeQuestionParseFragment f = new JudgeQuestionParseFragment();
        Bundle args = new Bundle();
        // The keys used here must match the ones onCreateView reads back. Keeping the values in
        // the arguments bundle lets them survive when the system recreates the fragment.
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        args.putBoolean("isContainUserAnswer", isContainUserAnswer);
        f.setArguments(args);
        return f;
    }
	
	/**
	 * 设置字体大小
	 * @param fontSize 字体大小
	 */
	@Override
	public void setTextSize(float fontSize) {
		mWorkDoParseJudgeQuestion.setTextSize(fontSize);
		mAnswerOption.setTextSize(fontSize);
		mAnswerContent.setTextSize(fontSize);
		// Each option row is a work_do_parse_judge_option_list_item view; its text view is looked
		// up by id, so this keeps working whatever order the row's children are in.
		for(int i = 0; i < mDivOptions.getChildCount(); i++){
			TextView tv = (TextView) mDivOptions.getChildAt(i).findViewById(R.id.work_do_parse_judge_option_list_item_tv_text);
			tv.setTextSize(fontSize);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
	        // We have different layouts, and in one of them this
	        // fragment's containing frame doesn't exist.  The fragment
	        // may still be created from its saved state, but there is
	        // no reason to try to create its view hierarchy because it
	        // won't be displayed.  Note this is not needed -- we could
	        // just run the code below, where we would create and return
	        // the view hierarchy; it would just never be used.
	        return null;
	    }
		// Returning the cached hierarchy skips re-inflation and keeps the option rows and texts
		// already built.
		if(mRootView != null){
			return mRootView;
		}
		mInflater = inflater;
		// Inflating with a null parent returns an unattached view, which the fragment manager
		// attaches to the container itself.
		mRootView = inflater.inflate(R.layout.work_judge_question_parse_fragment, null);
		mWorkDoParseJudgeQuestion = (TextView)mRootView.findViewById(R.id.work_judge_question_parse_fragment_question);
		mDivOptions = (LinearLayout)mRootView.findViewById(R.id.work_judge_question_parse_fragment_options);
		mAnswerOption = (TextView)mRootView.findViewById(R.id.work_judge_question_parse_fragment_answer_option);
		mAnswerContent = (TextView)mRootView.findViewById(R.id.work_judge_question_parse_fragment_answer_content);
		//初始化数据
		paperQuestionEntity = (PaperQuestionEntity) this.getArguments().getSerializable("paperQuestionEntity");
		mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
		float fontSize = this.getArguments().getFloat("fontSize");
		//设置题目
		URLImageParser urlImageParser = new URLImageParser(this.getActivity());
		// The image parser is bound to the question TextView, so images embedded in the question
		// HTML are drawn into that view.
		urlImageParser.setView(mWorkDoParseJudgeQuestion);
		mWorkDoParseJudgeQuestion.setTextSize(fontSize);
		String questionContent = paperQuestionEntity.getName();
		// The question name is HTML; it is trimmed first so surrounding whitespace does not add
		// blank space before or after the rendered text.
		mWorkDoParseJudgeQuestion.setText(Html.fromHtml(questionContent.trim(), urlImageParser, null));
		setJudgeQuestion(fontSize);
		return mRootView;
	}
	
	/**
	 * 设置选项列表、答案选项、答案标题
	 * @param fontSize 字体大小
	 */
	private void setJudgeQuestion(float fontSize) {
		List<PaperOptionEntity> options = paperQuestionEntity.getOptions();
        int childCount = mDivOptions.getChildCount();
        int optionsSize = options.size();
        StringBuilder userChoiceOption = new StringBuilder();
        mDivOptions.setVisibility(View.VISIBLE);
        // Rows are rebuilt only when none exist or their count differs from the option count; with
        // 2 options and 2 existing rows, the rows are reused and only refilled below.
        if(childCount == 0 || optionsSize != childCount){
        	mDivOptions.removeAllViews();
        	for (int i = 0; i < options.size(); i++) {
				LinearLayout div = (LinearLayout) mInflater.inflate(R.layout.work_do_judge_parse_option_list_item, null);
				mDivOptions.addView(div);
			}
        }
        for(int i = 0; i < optionsSize; i++){
        	LinearLayout div = (LinearLayout) mDivOptions.getChildAt(i);
        	// The loop expects each row's first child to be the check marker and its second child
        	// the option text.
        	TextView tvOptionCheck = (TextView) div.getChildAt(0);
        	TextView tvOptionText = (TextView) div.getChildAt(1);
        	// An option counts as correct when the solution string contains the letter at the same
        	// position in JUDGE_OPTION_LETTER, so the index i must stay within that array.
        	if(paperQuestionEntity.getSolution().contains(Contants.JUDGE_OPTION_LETTER[i])){
        		tvOptionCheck.setSelected(true);
        		tvOptionCheck.setBackgroundResource(R.drawable.work_do_parse_right_option_bg);
        		tvOptionText.setTextColor(Color.parseColor("#6492F2"));
        	}
        	if(options.get(i).isChecked()) 
    			userChoiceOption.append(Contants.JUDGE_OPTION_LETTER[i]);
        	tvOptionText.setTextSize(fontSize);
			tvOptionText.setText(Html.fromHtml(options.get(i).getName()));
        }
        Spanned answerOption;
        // The solution is wrapped in a green font tag and inserted as the argument of the
        // study_work_answer_option string resource.
        String solutionStr = "<font color=\"#80C269\">" + paperQuestionEntity.getSolution()
				+ "</font>";
        // With mIsContainUserAnswer set, the user's answer is added after the solution, coloured
        // green when right and red when wrong; an empty answer shows as "未选择".
        if( mIsContainUserAnswer  ){
        	String userSolutionStr =  paperQuestionEntity.getUserChoiceAnswer();
        	if(StringUtil.isEmpty(userSolutionStr)){
        		userSolutionStr = "未选择";
        	}
        	// The colour follows the entity's isRight flag rather than a comparison of the user's
        	// answer string with the solution.
        	if(paperQuestionEntity.isRight()){
        		userSolutionStr = "<font color=\"#80C269\">" + userSolutionStr
        				+ "</font>";
        	} else {
        		userSolutionStr =   "<font color=\"#EB6877\">" + userSolutionStr
				+ "</font>";
        	}
        	// Both formatted resource strings are joined first and parsed as one HTML string, so
        	// one Spanned shows the correct answer and the user's answer together.
        	answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), solutionStr)
        			+ String.format(getString(R.string.study_work_user_answer), userSolutionStr));
        } else {
        	answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), solutionStr));
        }
        //显示答案选项
        URLImageParser imageParser = new URLImageParser(this.getActivity());
        // A separate parser is bound to the explanation view so that its images are drawn there
        // and not into the question view.
        imageParser.setView(mAnswerContent);
        mAnswerOption.setText(answerOption);
        //显示答案内容
        mAnswerContent.setText(Html.fromHtml(paperQuestionEntity.getParse().trim(), imageParser, null));
	}
}
