/*
 * Shows a test's questions as a grid of buttons numbered from 1, marking each one by its result.
 * Objective questions are selected when answered right, while essay questions get a distinct
 * background once the user has written an answer. Rows are recycled through a ViewHolder stored as
 * the row's tag.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 测试得分adapter
 */
public class TestScoreAdapter extends BaseAdapter {

    private Context sContext;

    private List<PaperQuestionEntity> mPaperQuestionList;
    /**
     * Decides which marking rule getView applies. For types outside the four objective ones and
     * the essay type, the buttons are only numbered.
     */
    private int mQuestionType;


    public TestScoreAdapter(Context context, List<PaperQuestionEntity> paperQuestionList, int questionType) {
        sContext = context;
        mPaperQuestionList = paperQuestionList;
        mQuestionType = questionType;
    }


    @Override
    public int getCount() {
        return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaperQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperQuestionEntity entity = mPaperQuestionList.get(position);

        ViewHolder viewHolder = null;
        if ((convertView != null) && ((viewHolder = (ViewHolder) convertView.getTag()) != null)) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(sContext).inflate(R.layout.test_score_gridview_item, null);

            viewHolder.checkBtn = (Button) convertView.findViewById(R.id.test_score_gridview_item_check_btn);
            // The layout's own background is captured once per inflated row, so an unanswered
            // essay can be put back to it after the row has shown an answered one.
            viewHolder.defaultBackground = viewHolder.checkBtn.getBackground();

            convertView.setTag(viewHolder);
        }

        // Labels count from 1, so the first question shows "1"; the entity's own number is not
        // used.
        viewHolder.checkBtn.setText((position + 1) + "");

        /**
         * 判断题目是否回答正确
         */
        if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()
                || mQuestionType == QuestionTypeEnum.MultiSelection.getValue()
                || mQuestionType == QuestionTypeEnum.Judgement.getValue()
                || mQuestionType == QuestionTypeEnum.BlankFilling.getValue()) {
            viewHolder.checkBtn.setSelected(entity.isRight());
        } else if (mQuestionType == QuestionTypeEnum.EssayQuestion.getValue()) {
            /**
             * 判断题目是否未作答
             */
            if (StringUtil.isEmpty(entity.getUserShortAnswer())) {
                // An empty essay answer clears the selected state and restores the saved
                // background.
                viewHolder.checkBtn.setSelected(false);
                viewHolder.checkBtn.setBackgroundDrawable(viewHolder.defaultBackground);
            } else {
                // An answered essay is shown with the option-shape background instead.
                viewHolder.checkBtn.setBackgroundResource(R.drawable.test_score_option_shape);
            }
        }


        return convertView;
    }

    class ViewHolder {
        Button checkBtn;
        Drawable defaultBackground;
    }

}
