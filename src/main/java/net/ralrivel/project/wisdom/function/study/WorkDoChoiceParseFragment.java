/*
 * Fragment that shows one single- or multiple-choice question for the parse screen. newInstance
 * stores the question in the arguments bundle, and onAttach keeps the host Activity. onCreateView
 * reads the question back and renders its subject from HTML, using that Activity to load any
 * images. The built view is cached, so later calls reuse it instead of building it again.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Contants;

/**
 * 单选、多选题解析
 *
 */
public class WorkDoChoiceParseFragment extends Fragment implements View.OnClickListener {
	
	private LayoutInflater mInflater;
	private AppContext appContext;
	private Activity activity;
	private View mRootView;
	
	private PaperQuestionEntity entity;
	private TextView mTvSubject;				// 题干
	private LinearLayout mDivOptions;			// 选项列表DIV
	
	private int mQuestionType;					// 题型
	
	/**
	 * 构造函数
	 */
	public WorkDoChoiceParseFragment() {}
	
	/**
	 * instance method
	 *
	 * @param questionEntity 对象
	 * @return 实例
	 */
	public static WorkDoChoiceParseFragment newInstance(PaperQuestionEntity questionEntity) {
		// Always create instances through this factory so that onCreateView finds the question
		// under the "paperQuestionEntity" key.
		final WorkDoChoiceParseFragment f = new WorkDoChoiceParseFragment();
		final Bundle args = new Bundle();
		args.putSerializable("paperQuestionEntity", questionEntity);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because genSubject hands it to URLImageParser to load images in the subject HTML,
		// so onAttach must run before the view is built.
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container, no view is built and the question is not read.
		if (container == null) {
			return null;
		}
		// Once built, the root view is returned as it is, so the arguments are read and genSubject
		// runs only on the first call.
		if (mRootView != null) {
			return mRootView;
		}
		
		mInflater = inflater;
		// Inflated with a null root, so the layout is not attached here and the container's layout
		// parameters do not apply to it.
		mRootView = inflater.inflate(R.layout.work_choice_question_parse_fragment, null);
		mTvSubject = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_question);
		if (appContext == null) {
			appContext = AppContext.getInstance();
		}
		// The question comes back from the bundle that newInstance filled, and its type decides
		// the choice handling in genSubject.
		entity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
		mQuestionType = entity.getQuestionType();
		
		genSubject();
		
		return mRootView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 题目生成
	 *
	 */
	private void genSubject() {
		StringBuilder sbDoSelected = new StringBuilder(); 
		
		// 题干
		mTvSubject.setText(Html.fromHtml(entity.getName(), new URLImageParser(activity), null));
		
		if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue() || mQuestionType == QuestionTypeEnum.MultiSelection.getValue()) {
			for (int i = 0; i < entity.getOptions().size(); i++ ) {
				PaperOptionEntity optionEntity = entity.getOptions().get(i);
				if (optionEntity.isChecked()) {
					sbDoSelected.append(Contants.CHOICE_OPTION_LETTER[i] ).append(",");
				}	
			}
			
			// 去掉末尾的逗号
			if (sbDoSelected.length() > 0) {
				sbDoSelected.deleteCharAt(sbDoSelected.length() - 1);
			}
		}
	}
	
}
