/*
 * Fills a grid with one numbered button per question, coloured by how that question was answered.
 * getView numbers the cells from 1 and picks the colour from the matching entity in the list
 * passed to the constructor.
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
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.function.study.utils.OtsUtils;

/**
 * 答题报告 题型下的题号格子：答对、答错、未答三种颜色
 */
public class ScoreChildAdapter extends BaseAdapter {

    private Context mContext;

    private List<PaperQuestionEntity> mPaperQuestionList;

    public ScoreChildAdapter(Context context, List<PaperQuestionEntity> paperQuestionList) {
        mContext = context;
        mPaperQuestionList = paperQuestionList;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.test_score_gridview_item, null);
        }
        Button checkBtn = (Button) convertView.findViewById(R.id.test_score_gridview_item_check_btn);
        PaperQuestionEntity entity = mPaperQuestionList.get(position);
        // The label is the position plus one, so the first entry shows "1".
        checkBtn.setText(String.valueOf(position + 1));
        // isRight is checked first, so a right answer always gets the right-answer colour. Only an
        // answered but not right question gets the wrong-answer colour, and the rest are grey; for
        // example, a third entry that was answered wrongly shows "3" on the wrong-answer colour.
        if (entity.isRight()) {
            checkBtn.setBackgroundResource(R.color.common_right_answer_color);
        } else if (OtsUtils.isAnswered(entity)) {
            checkBtn.setBackgroundResource(R.color.work_do_wrong_answer_color);
        } else {
            checkBtn.setBackgroundResource(R.color.lightgray);
        }
        return convertView;
    }
}
