/*
 * Shows the worked solution of a choice question: the question HTML, option rows with the correct
 * ones highlighted, an answer line and the explanation text. newInstance packs the question
 * entity, a flag for showing the user's answer, and a font size into the arguments. onCreateView
 * reads these, builds the view once and caches it. For question types 1 and 2, setChoiceQuestion
 * fills the rows and the answer texts; other types hide the option list. There is no click
 * handling, and the entity is only read.
 */
package net.ralrivel.project.wisdom.function.study;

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
 *
 * 显示选择题题目的解析页面
 */
public class ChoiceQuestionParseFragment extends WorkDoBaseFragment {
	/**
	 * Off unless the caller asks for it; onCreateView also falls back to false when the argument
	 * is missing.
	 */
	private boolean mIsContainUserAnswer = false;

	public static ChoiceQuestionParseFragment newInstance(PaperQuestionEntity paperQuestionEntity, boolean isContainUserAnswer, 
                                                          float fontSize) {
		ChoiceQuestionParseFragment fragment = new ChoiceQuestionParseFragment();
	    Bundle args = new Bundle();
	    args.putSerializable("paperQuestionEntity", paperQuestionEntity);
	    args.putFloat("fontSize", fontSize);
	    args.putBoolean("isContainUserAnswer", isContainUserAnswer);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public void setTextSize(float fontSize) {
		// Besides the options, this resizes the answer line and the explanation. Like the other
		// fields, these exist only after onCreateView has run.
		mWorkDoChoiceQuestion.setTextSize(fontSize);
		mAnswerOption.setTextSize(fontSize);
		mAnswerContent.setTextSize(fontSize);
		for (int i = 0; i < divOptions.getChildCount(); i++) {
			TextView tv = (TextView) divOptions.getChildAt(i).findViewById(R.id.work_do_parse_option_list_item_tv_text);
			tv.setTextSize(fontSize);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private TextView mWorkDoChoiceQuestion;
	private LinearLayout divOptions;
	private TextView mAnswerOption;
	private TextView mAnswerContent;
	private View mRootView;
	private PaperQuestionEntity paperQuestionEntity;
	private Integer mQuestionType;
	private LayoutInflater mInflater;
	private int mMainColor;
	private int mRightAnswerColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
            return null;
        }
        // Returning the cached view avoids inflating and binding the layout a second time.
        if (mRootView != null) {
            return mRootView;
        }
        // Both colours are resolved once here and later used both for the correct options and
        // inside the answer HTML.
        mMainColor = getResources().getColor(R.color.main_color);
        mRightAnswerColor = getResources().getColor(R.color.common_right_answer_color);
        mInflater = inflater;
		mRootView = inflater.inflate(R.layout.work_choice_question_parse_fragment, null);

		mWorkDoChoiceQuestion = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_question);
		divOptions = (LinearLayout) mRootView.findViewById(R.id.work_choice_question_parse_fragment_options);
		mAnswerOption = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_answer_option);
		mAnswerContent = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_answer_content);

		paperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
		mIsContainUserAnswer = getArguments().getBoolean("isContainUserAnswer", false);
		float fontSize = getArguments().getFloat("fontSize");
		mQuestionType = paperQuestionEntity.getQuestionType();

		URLImageParser urlImageParser = new URLImageParser(getActivity());
		urlImageParser.setView(mWorkDoChoiceQuestion);
		
		// The size is set before the emptiness check, so it applies even when the question view
		// ends up hidden.
		mWorkDoChoiceQuestion.setTextSize(fontSize);
		if(StringUtil.isEmpty(paperQuestionEntity.getName())) {
			mWorkDoChoiceQuestion.setVisibility(View.GONE);
		} else {
			String questionText = paperQuestionEntity.getName()
					.replace("<p>", "")
					.replace("</p>", "").trim();
			mWorkDoChoiceQuestion.setText(Html.fromHtml(questionText, urlImageParser, null));
		}
		
		
		// Only types 1 and 2 get option rows and answer texts; every other type clears and hides
		// the list.
		switch (mQuestionType) {
		case 1:
			setChoiceQuestion(fontSize);
		case 2:
			setChoiceQuestion(fontSize);
			break;
		default:
			setOtherQuestion();
			break;
		}
		
		return mRootView;
	}
	
	/**
	 *  设置选择题
	 * @param fontSize 字号大小
	 */
	private void setChoiceQuestion(float fontSize) {
		List<PaperOptionEntity> options = paperQuestionEntity.getOptions();
		
		int childCount = divOptions.getChildCount();
		int optionsSize = options.size();
		StringBuilder userChoiceOption = new StringBuilder();
		
		divOptions.setVisibility(View.VISIBLE);
		
		// As in the answering view, rows are inflated only when there are none or the count
		// differs; otherwise the existing rows are reused.
		if(childCount == 0 || optionsSize != childCount) {
			divOptions.removeAllViews();
			
			for(int i = 0; i < options.size(); i++) {
				LinearLayout div = (LinearLayout) mInflater.inflate(R.layout.work_do_choice_parse_option_list_item, null);
				divOptions.addView(div);
			}
		}
		
		for(int i = 0; i < optionsSize; i++) {	
			LinearLayout div = (LinearLayout) divOptions.getChildAt(i);
			TextView tvOptionCheck = (TextView) div.getChildAt(0);
			TextView tvOptionText = (TextView) div.getChildAt(1);
			
			tvOptionCheck.setText(Contants.CHOICE_OPTION_LETTER[i]);
			
			// Correctness is a substring test: an option is highlighted when its letter appears
			// anywhere in the solution string. So a solution that lists several letters,
			// comma-separated or not, marks each of them.
			if(paperQuestionEntity.getSolution().contains(Contants.CHOICE_OPTION_LETTER[i])) {// 显示标准答案
				tvOptionCheck.setSelected(true);
				tvOptionCheck.setBackgroundResource(R.drawable.work_do_parse_right_option_bg);
				tvOptionText.setTextColor(mMainColor);
			}
			
			if(options.get(i).isChecked()) {
				userChoiceOption.append(Contants.CHOICE_OPTION_LETTER[i]);
			}	
			tvOptionText.setTextSize(fontSize);
			tvOptionText.setText(Html.fromHtml(options.get(i).getName()));
		}
		
		StringBuilder sbSolutionStr = new StringBuilder();
		// The standard answer is always shown, wrapped in a font tag that carries the right-answer
		// colour.
		sbSolutionStr.append("<font color=\"" + mRightAnswerColor + "\">");
		sbSolutionStr.append(paperQuestionEntity.getSolution()).append("</font>");
		
		Spanned answerOption;
		// When the user's answer is included, an empty answer shows as "未选择". It is coloured with
		// the main colour if the entity is marked right and with a fixed red otherwise. The two
		// formatted strings are joined and then parsed as one HTML string.
		if(mIsContainUserAnswer) {
			String userSolutionStr = paperQuestionEntity.getUserChoiceAnswer();
			if(StringUtil.isEmpty(userSolutionStr)) {
				userSolutionStr = "未选择";
			}
			
			String answerHtml;
			if(paperQuestionEntity.isRight()) {
				answerHtml = "<font color=\"" + mMainColor + "\">" + userSolutionStr + "</font>";
			} else {
				answerHtml = "<font color=\"#EB6877\">" + userSolutionStr + "</font>";
			}
			answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), sbSolutionStr.toString())
					+ String.format(getString(R.string.study_work_user_answer), answerHtml));
		} else {
			answerOption = Html.fromHtml(String.format(getString(R.string.study_work_answer_option), sbSolutionStr.toString()));
		}
		
		// A separate parser is bound to the explanation view, which is the view that displays the
		// HTML it handles.
		URLImageParser imageParser = new URLImageParser(getActivity());
		imageParser.setView(mAnswerContent);

		mAnswerOption.setText(answerOption);
		mAnswerContent.setText(Html.fromHtml(getParse(), imageParser, null));
	}
	
	/**
	 * 设置其他题型，目前客户端不做显示
	 */
	private void setOtherQuestion() {
		divOptions.removeAllViews();
		divOptions.setVisibility(View.GONE);
	}
	
	/**
	 * A null explanation becomes an empty string, so Html.fromHtml always receives text;
	 * surrounding whitespace is trimmed.
	 */
	private String getParse() {
		String parse = paperQuestionEntity.getParse();
		return parse == null ? "" : parse.trim();
	}
}
