/*
 * Shows one true/false question as a fragment: the question text is rendered from HTML with images
 * loaded through URLImageParser, and each option becomes a tappable row below it. The question and
 * starting font size come from the arguments set by newInstance; onCreateView builds the view once
 * and caches it. A tap makes the tapped option the only checked one, stores its letter as the
 * user's answer on the question entity, and tells the listener. setTextSize later resizes the
 * question and every option text.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.Contants;

/**
 * 判断题型
 * @file JudgeQuestionFragment.java
 * @package net.ralrivel.project.wisdom.function.study
 */
public class JudgeQuestionFragment extends WorkDoBaseFragment implements View.OnClickListener{

    private Activity activity;
    private TextView mJudgeQuestion;
    private LinearLayout divOptions;
    private PaperQuestionEntity mPaperQuestionEntity;
    private LayoutInflater mInflater;
    private OnOptionCheckChangeListener mOnOptionCheckChangeListener;
    /**
     * Cached root view; later onCreateView calls return it as is, keeping the rows and their
     * checked marks.
     */
    private View mRootView;

    /**
     * Question and font size go into the arguments bundle, which the system keeps when it
     * re-creates the fragment; fontSize is applied through TextView.setTextSize, so it is in sp.
     */
    public static JudgeQuestionFragment newInstance( PaperQuestionEntity paperQuestionEntity,float fontSize)
    {
        JudgeQuestionFragment f = new JudgeQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("paperQuestionEntity", paperQuestionEntity);
        args.putFloat("fontSize", fontSize);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void setTextSize(float fontSize){
        // Needs onCreateView to have run, since mJudgeQuestion and divOptions are set there; each
        // row's text view is looked up by id.
        mJudgeQuestion.setTextSize(fontSize);
        for(int i = 0 ; i < divOptions.getChildCount(); i++){
            TextView tv = (TextView)divOptions.getChildAt(i).findViewById(R.id.work_do_judge_option_list_item_tv_text);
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
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated and the view fields stay null.
        if (container == null) {
            return null;
        }
        if(mRootView != null){
            return mRootView;
        }
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.work_judge_question_fragment, null);
        mJudgeQuestion = (TextView)mRootView.findViewById(R.id.judge_question);
        divOptions = (LinearLayout) mRootView.findViewById(R.id.judge_options_list);
        mPaperQuestionEntity = (PaperQuestionEntity)getArguments().getSerializable("paperQuestionEntity");
        float fontSize = getArguments().getFloat("fontSize");
        URLImageParser urlImageParser = new URLImageParser(getActivity());
        // The parser is tied to the question view so that images finishing later can refresh it.
        urlImageParser.setView(mJudgeQuestion);
        mJudgeQuestion.setTextSize(fontSize);
        mJudgeQuestion.setText(Html.fromHtml("<html><head><body>"+ mPaperQuestionEntity.getName().trim() + "</body></head></html>",urlImageParser, null));
        setJudgeQuestion(fontSize);
        return mRootView;
    }
    
    /**
     * 设置判断题
     * @param fontSize
     */
    private void setJudgeQuestion(float fontSize){
        // Rows are reused when their count equals the option count and rebuilt otherwise. Either
        // way every row is refilled with its check mark from isChecked, the text size, the HTML
        // text and the click listener, and gets its index as a tag for onClick.
        List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
        int childCount = divOptions.getChildCount();
        int optionsSize = options.size();
        divOptions.setVisibility(View.VISIBLE);
        if(childCount == 0 || optionsSize != childCount){//不可重用
            divOptions.removeAllViews();
          //添加选项布局
            for(int i = 0; i < options.size(); i++){
                LinearLayout div = (LinearLayout) mInflater.inflate(R.layout.work_do_judge_option_list_item, null);
                divOptions.addView(div);
            }
        }
      //重新填充数据
        for(int i = 0; i < optionsSize; i++){
            LinearLayout div = (LinearLayout) divOptions.getChildAt(i);
            // Each row layout must hold the check mark as child 0 and the text as child 1.
            TextView tvOptionCheck = (TextView) div.getChildAt(0);
            TextView tvOptionText = (TextView) div.getChildAt(1);
            if(options.get(i).isChecked()){
                tvOptionCheck.setSelected(true);
            }else{
                tvOptionCheck.setSelected(false);
            }            
            tvOptionText.setTextSize(fontSize);
            tvOptionText.setText(Html.fromHtml("<html><head><body>"+ options.get(i).getName() + "</body></head></html>"));             
            div.setOnClickListener(this);
            div.setTag(i); 
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the option index set in setJudgeQuestion; rows are found through the parent
        // and indexed the same way as the options.
        int positions = (Integer) view.getTag();
        LinearLayout parentView = (LinearLayout) view.getParent();
        LinearLayout selectView = (LinearLayout) view;
        final PaperOptionEntity selectOptionEntity = mPaperQuestionEntity.getOptions().get(positions);
         List<PaperOptionEntity> options = mPaperQuestionEntity.getOptions();
         // All options and marks are cleared first, so the toggle below always lands on checked:
         // tapping option 1 twice still leaves option 1 checked and the others clear.
         for(int i = 0 ; i < options.size(); i++){
             LinearLayout div = (LinearLayout) parentView.getChildAt(i);
             TextView tvOptionCheck = (TextView) div.getChildAt(0);
             tvOptionCheck.setSelected(false);
             options.get(i).setChecked(false);
         }
         // The answer is the letter of the option picked last, as in the solution.
         mPaperQuestionEntity.setUserChoiceAnswer(Contants.JUDGE_OPTION_LETTER[positions]);
         
         selectOptionEntity.setChecked(!selectOptionEntity.isChecked());
         TextView tvOptionCheck = (TextView) selectView.getChildAt(0);
         if(selectOptionEntity.isChecked()){
             tvOptionCheck.setSelected(true);
         }else{
             tvOptionCheck.setSelected(false);
         }
         
         //通知监听者选项选中状态已改变
         if(mOnOptionCheckChangeListener!=null){
             // The listener gets the whole entity plus the tapped index.
             mOnOptionCheckChangeListener.onOptionCheckChange(mPaperQuestionEntity, positions);
         }
    }
    
    @Override
    public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener onOptionCheckChangeListener){
        super.addOnOptionCheckChangeListener(onOptionCheckChangeListener);
        this.mOnOptionCheckChangeListener = onOptionCheckChangeListener;
    }
}
