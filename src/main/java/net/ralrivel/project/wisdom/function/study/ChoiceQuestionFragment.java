/*
 * Shows one choice question for answering, built from a question entity, a font size and a
 * composite-child flag that newInstance packs into the arguments. onCreateView inflates the layout
 * once and renders the question HTML. For question types 1 and 2 it fills one option row per
 * option; any other type hides the option list. Tapping a row toggles that option on the shared
 * entity, after first clearing the others for single selection. It then notifies the registered
 * listener and rewrites the entity's comma-separated answer letters.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;
import net.ralrivel.project.wisdom.global.WisdomApplication;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 选择题题型
 *
 */
public class ChoiceQuestionFragment extends WorkDoBaseFragment implements View.OnClickListener {
	/**
	 * The values go through a Bundle so they survive the system re-creating the fragment, and
	 * onCreateView reads them back under these exact keys.
	 */
	public static ChoiceQuestionFragment newInstance(PaperQuestionEntity paperQuestionEntity, 
			float fontSize, boolean isCompositeChild) {
		ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
	    Bundle args = new Bundle();
	    args.putSerializable("paperQuestionEntity", paperQuestionEntity);
	    args.putFloat("fontSize", fontSize);
	    args.putBoolean("isCompositeChild", isCompositeChild);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
	public void setTextSize(float fontSize) {
		// Needs onCreateView to have run first, because these fields are only set there. Each
		// row's text view is found by id, so only the option text is resized and the letter view
		// keeps its size.
		mWorkDoChoiceQuestion.setTextSize(fontSize);
		for (int i = 0; i < divOptions.getChildCount(); i++) {
			TextView tv = (TextView) divOptions.getChildAt(i).findViewById(R.id.work_do_option_list_item_tv_text);
			tv.setTextSize(fontSize);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	private TextView mWorkDoChoiceQuestion;
	private LinearLayout divOptions;
	
	private View mRootView;
	private PaperQuestionEntity mPaperQuestionEntity;
	private OnOptionCheckChangeListener mOnOptionCheckChangeListener;
	private Integer mQuestionType;
	private Activity activity;
	private LayoutInflater mInflater;
	private boolean mIsCompositeChild;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built.
		if (container == null) {
            return null;
        }
        // Returning the cached tree keeps the existing rows and their selected state when the view
        // is requested again.
        if (mRootView != null) {
            return mRootView;
        }
        mInflater = inflater;
		
		mRootView = inflater.inflate(R.layout.work_choice_question_fragment, null);
		
		mWorkDoChoiceQuestion = (TextView) mRootView.findViewById(R.id.work_do_choice_question);
		divOptions = (LinearLayout) mRootView.findViewById(R.id.choice_options_list);
		
		mPaperQuestionEntity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
		float fontSize = getArguments().getFloat("fontSize");
		mIsCompositeChild = getArguments().getBoolean("isCompositeChild");
		mQuestionType = mPaperQuestionEntity.getQuestionType();
		
		// A question nested in a composite question gets a plain white background instead of the
		// page tint.
		if(mIsCompositeChild) {
			mRootView.setBackgroundColor(Color.WHITE);
		} else {
			mRootView.setBackgroundColor(Color.parseColor("#E9EEF4"));
		}
		
		// The parser is bound to the question view, which is the view that displays the HTML it
		// handles.
		URLImageParser urlImageParser = new URLImageParser(getActivity());
		urlImageParser.setView(mWorkDoChoiceQuestion);
		
		if(!StringUtils.isEmpty(mPaperQuestionEntity.getName())) {
			// Paragraph tags are stripped and the text trimmed so Html.fromHtml does not add
			// paragraph breaks around the question text.
			String questionText = mPaperQuestionEntity.getName().replace("<p>", "")
					.replace("</p>", "").trim();
			mWorkDoChoiceQuestion.setTextSize(fontSize);
			mWorkDoChoiceQuestion.setText(Html.fromHtml(questionText, urlImageParser, null));
		} else {
			mWorkDoChoiceQuestion.setVisibility(View.GONE);
		}
		// Only types 1 and 2 get option rows; every other type clears and hides the list.
		switch(mQuestionType) {
			case 1:
				setChoiceSubject(fontSize);
			case 2:
				setChoiceSubject(fontSize);
				break;
			default:
				setOtherSubject();
				break;
		}
		return mRootView;
	}
	
	/**
	 * 设置选择题
	 * @param fontSize 字号大小
	 */
	private void setChoiceSubject(float fontSize) {
		List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
		
		int childCount = divOptions.getChildCount();
		int optionsSize = options.size();
		
		divOptions.setVisibility(View.VISIBLE);
		// Rows are inflated only when there are none or the count differs; otherwise the existing
		// rows are reused and only rebound below. For example, with 4 options and 4 rows nothing
		// is inflated.
		if(childCount == 0 || optionsSize != childCount) {
			divOptions.removeAllViews();
			
			for (int i = 0; i < options.size(); i++) {
				LinearLayout div = (LinearLayout) mInflater.inflate(R.layout.work_do_choice_option_list_item, null);
				if(!mIsCompositeChild) {
					// The selector background is applied only outside composite questions.
					div.setBackgroundDrawable(WisdomApplication.getInstance().getResources().getDrawable(R.drawable.work_do_choice_option_selector));
				}
				divOptions.addView(div);
			}
		}
		
		
		for (int i = 0; i < optionsSize; i++) {
			LinearLayout div = (LinearLayout) divOptions.getChildAt(i);
			// The row layout must keep this order: child 0 is the letter view and child 1 the
			// option text. onClick relies on the same order.
			TextView tvOptionCheck = (TextView) div.getChildAt(0);
			TextView tvOptionText = (TextView) div.getChildAt(1);
			
			tvOptionCheck.setText(Contants.CHOICE_OPTION_LETTER[i]);
			
			// The selected state comes from the entity, so returning to the question shows earlier
			// choices as selected with white text.
			if(options.get(i).isChecked()) {// 如果该选项被选中
				tvOptionCheck.setSelected(true);
				tvOptionCheck.setTextColor(Color.WHITE);
			} else {
				tvOptionCheck.setSelected(false);
				tvOptionCheck.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
			}
			tvOptionText.setTextSize(fontSize);
			
			tvOptionText.setText(Html.fromHtml(options.get(i).getName()));
			
			div.setOnClickListener(this);
			
			// The tag holds the option index, which onClick uses to find the matching option, so
			// rows must stay in option order.
			div.setTag(i);
		}
	}
	
	/**
	 * 设置其他题型，目前客户端不做显示
	 */
	private void setOtherSubject() {
		divOptions.removeAllViews();
		divOptions.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// This is the index stored as the tag in setChoiceSubject.
		int positions =  (Integer) view.getTag();
		
		LinearLayout parentView = (LinearLayout) view.getParent();
		LinearLayout selectView = (LinearLayout) view;
		
		PaperOptionEntity selectOptionEntity = mPaperQuestionEntity.getOptions().get(positions);
		
		// For a single-choice question every option and its view is cleared first, so the toggle
		// below always turns the tapped option on. Tapping the option that is already chosen
		// therefore keeps it chosen. Other types flip only the tapped option.
		if(mQuestionType == QuestionTypeEnum.SingleSelection.getValue()) {// 如果是单选题
			List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
			for (int i = 0; i < options.size(); i++) {// 遍历选项集合
				LinearLayout div = (LinearLayout) parentView.getChildAt(i);
				TextView tvOptionCheck = (TextView) div.getChildAt(0);
				tvOptionCheck.setSelected(false);				
				options.get(i).setChecked(false);
				tvOptionCheck.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
			}
		}
		
		selectOptionEntity.setChecked(!selectOptionEntity.isChecked());
		
		TextView tvOptionCheck = (TextView) selectView.getChildAt(0);
		
		if(selectOptionEntity.isChecked()) {
			tvOptionCheck.setSelected(true);
			tvOptionCheck.setTextColor(Color.WHITE);
		} else {
			tvOptionCheck.setSelected(false);
			tvOptionCheck.setTextColor(getResources().getColor(R.color.common_text_color_black_dark));
		}
		
		// The listener runs after the checked flags change but before the answer string is
		// rebuilt, so it still sees the previous userChoiceAnswer.
		if(mOnOptionCheckChangeListener != null) {
			mOnOptionCheckChangeListener.onOptionCheckChange(mPaperQuestionEntity, positions);
		}
		
		// 根据当前选中的选项重新拼接用户答案
		mPaperQuestionEntity.setUserChoiceAnswer("");
		// The answer is rebuilt in option order. If options 0 and 2 are checked, the result is the
		// letters at index 0 and 2 joined by a comma. If nothing is checked, it stays empty.
		List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
		for (int i = 0; i < options.size(); i++) {
			if(options.get(i).isChecked()) {
				if(StringUtil.isEmpty(mPaperQuestionEntity.getUserChoiceAnswer())) {
					mPaperQuestionEntity.setUserChoiceAnswer(Contants.CHOICE_OPTION_LETTER[i]);
				} else {
					mPaperQuestionEntity.setUserChoiceAnswer(mPaperQuestionEntity.getUserChoiceAnswer() + "," + Contants.CHOICE_OPTION_LETTER[i]);
				}
			}
		}
	}
	
	@Override
	public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener onOptionCheckChangeListener) {
		super.addOnOptionCheckChangeListener(onOptionCheckChangeListener);
		// A local copy is kept so that onClick can notify the listener directly.
		this.mOnOptionCheckChangeListener = onOptionCheckChangeListener;
	}
}
