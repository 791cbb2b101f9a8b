/*
 * Shows the questions of a test as a grid of buttons labelled with each question's number, marking
 * objective questions as selected when answered right. The adapter itself listens for the buttons'
 * clicks. It reads the row position from the button's tag and hands the matching question to the
 * registered OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 测试判断适配器
 */
public class TestJudgeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context sContext;
    /**
     * 所有题目列表
     */
    private List<PaperQuestionEntity> mPaperQuestionList;
    /**
     * Compared in getView against the four objective question types; for any other type the
     * buttons' selected state is not touched.
     */
    private int mQuestionType;
    /**
     * 定义回调监听的对象
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 通过公共方法对外暴露自己的接口
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the question entity, not its position.
         */
        public void onItemClick(PaperQuestionEntity entity);
    }

    public TestJudgeAdapter(Context context, List<PaperQuestionEntity> paperQuestionList, int questionType) {
        sContext = context;
        mPaperQuestionList = paperQuestionList;
        mQuestionType = questionType;
    }


    @Override
    public int getCount() {
        // A null list shows an empty grid.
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
            convertView = LayoutInflater.from(sContext).inflate(R.layout.test_judge_gridview_item, null);

            viewHolder.checkBtn = (Button) convertView.findViewById(R.id.test_judge_gridview_item_check_btn);

            convertView.setTag(viewHolder);
        }

        viewHolder.checkBtn.setText(entity.getNumber());

        /**
         * 按钮点击时通过 Tag 取得数据位置 position，再经接口回调给外部
         */
        viewHolder.checkBtn.setOnClickListener(this);
        // The tag is rewritten on every bind, because a recycled button may have belonged to
        // another position, and onClick depends on it naming the current one.
        viewHolder.checkBtn.setTag(position);
        /**
         * 判断题目是否回答正确
         */
        if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()
                || mQuestionType == QuestionTypeEnum.MultiSelection.getValue()
                || mQuestionType == QuestionTypeEnum.Judgement.getValue()
                || mQuestionType == QuestionTypeEnum.BlankFilling.getValue()) {
            // Selected is true exactly when the question was answered right.
            viewHolder.checkBtn.setSelected(entity.isRight());
        }


        return convertView;
    }

    class ViewHolder {
        Button checkBtn;
    }

    /**
     * 实现按钮点击事件，通过接口对外暴露所点击的题目
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check passes only clicks from the grid button, which is the one view this adapter
        // registers itself on.
        if (id == R.id.test_judge_gridview_item_check_btn) {
            int position = (Integer) v.getTag();
            // With no listener registered, taps are ignored.
            if (mOnItemClickListener != null) {
                PaperQuestionEntity entity = mPaperQuestionList.get(position);
                mOnItemClickListener.onItemClick(entity);
            }
        }
    }

}
