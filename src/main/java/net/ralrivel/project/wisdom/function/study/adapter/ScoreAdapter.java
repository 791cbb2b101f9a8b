/*
 * Shows scoring results as an expandable list with one group per question type. Each group maps a
 * type name to its list of answered questions. getGroup rebuilds a QuestionTypeEntity from the
 * entry at that position on every call, counting total questions, correct answers and the
 * percentage correct. Both view methods and getChild call it instead of caching the result. Each
 * group has at most a single child row: a grid that shows the whole question list through
 * ScoreChildAdapter. Ids are plain positions and are reported as unstable.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.entity.QuestionTypeEntity;

/**
 * 评分 父view显示思路
 *
 */
public class ScoreAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Entries are kept in the caller's order. Each key is a group name and each value is that
     * group's questions, which may be null or empty.
     */
    private List<Map.Entry<String, List<PaperQuestionEntity>>> mExamPaperQuestionMapList;

    //有参构造含有两个参数
    public ScoreAdapter(Context context, List<Map.Entry<String, List<PaperQuestionEntity>>> examPaperQuestionMapList) {
        mContext = context;
        mExamPaperQuestionMapList = examPaperQuestionMapList;
    }

    //获得组的个数
    @Override
    public int getGroupCount() {
        return mExamPaperQuestionMapList == null ? 0 : mExamPaperQuestionMapList.size();
    }

    //获得某个组中的孩子个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child, the grid of all its questions, whenever its entry is non-null.
        // The entry's value is not checked here.
        return mExamPaperQuestionMapList.get(groupPosition) == null ? 0 : 1;
    }

    //根据组的位置获得组的对象
    @Override
    public Object getGroup(int groupPosition) {
        // A new object is built on each call, so edits made to a returned group are not kept.
        QuestionTypeEntity tempQuestionType = new QuestionTypeEntity();
        int num = 0;
        // The scan walks entries until num reaches groupPosition. A position past the end returns
        // an object with no name and no counts set.
        for (Map.Entry<String, List<PaperQuestionEntity>> mapItem : mExamPaperQuestionMapList) {
            if (num != groupPosition) {
                num++;
                continue;
            }
            String key = mapItem.getKey();
            tempQuestionType.setName(key);

            List<PaperQuestionEntity> paperQuestionList = mapItem.getValue();
            if (paperQuestionList != null && !paperQuestionList.isEmpty()) {
                tempQuestionType.setTotalNum(paperQuestionList.size());
                tempQuestionType.setChildDataList(paperQuestionList);

                // 统计正确题数
                int rightNum = 0;
                for (PaperQuestionEntity item : paperQuestionList) {
                    if (item.isRight()) {
                        rightNum++;
                    }
                }
                tempQuestionType.setRightNum(rightNum);

                // 正确率
                int totalNum = tempQuestionType.getTotalNum();
                // Integer division rounds down: 2 right out of 3 gives 200 / 3 = 66. totalNum is
                // at least 1 here because the list was checked as non-empty.
                tempQuestionType.setRightRate((rightNum * 100) / totalNum);
            } else {
                // An empty or null list leaves the right count, rate and child list unset on the
                // new object.
                tempQuestionType.setTotalNum(0);
            }
            break;
        }
        return tempQuestionType;
    }

    //根据组的位置和孩子的位置获得孩子的对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        PaperQuestionEntity result = null;
        // Builds the whole group to reach its list, and returns null when that list is null or
        // empty.
        QuestionTypeEntity tempQuestionType = (QuestionTypeEntity) getGroup(groupPosition);
        List<PaperQuestionEntity> tempList = tempQuestionType.getChildDataList();
        if (tempList != null && !tempList.isEmpty()) {
            result = tempList.get(childPosition);
        }
        return result;
    }

    //根据组的位置获得组的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //根据组的位置和孩子的位置获得孩子的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    //获得组的视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mGroupHolder;
        // Only views inflated here receive a GroupViewHolder tag, so a recycled group view is read
        // as one made by this method.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_do_score_group_item, null);
            mGroupHolder = new GroupViewHolder();
            mGroupHolder.topicTotal = (TextView) convertView
                    .findViewById(R.id.topic_total);
            mGroupHolder.trueNumber = (TextView) convertView
                    .findViewById(R.id.true_number);
            mGroupHolder.truePrecent = (TextView) convertView
                    .findViewById(R.id.true_percent);
            mGroupHolder.groupName = (TextView) convertView
                    .findViewById(R.id.work_do_score_group_name);
            mGroupHolder.imageViewDown = (ImageView) convertView.findViewById(R.id.imageview_down);
            mGroupHolder.imageViewUp = (ImageView) convertView.findViewById(R.id.imageview_up);
            convertView.setTag(mGroupHolder);
        } else {
            mGroupHolder = (GroupViewHolder) convertView.getTag();
        }
        QuestionTypeEntity tempQuestionType = (QuestionTypeEntity) getGroup(groupPosition);
        mGroupHolder.topicTotal.setText(String.valueOf(tempQuestionType.getTotalNum()));
        mGroupHolder.trueNumber.setText(String.valueOf(tempQuestionType.getRightNum()));
        mGroupHolder.truePrecent.setText(tempQuestionType.getRightRate() + "%");
        mGroupHolder.groupName.setText(tempQuestionType.getName());
        // Exactly one of the two arrows is visible: up while the group is expanded, down while it
        // is collapsed.
        if (isExpanded) {
        	mGroupHolder.imageViewUp.setVisibility(View.VISIBLE);
        	mGroupHolder.imageViewDown.setVisibility(View.GONE);
        } else {
        	mGroupHolder.imageViewDown.setVisibility(View.VISIBLE);
        	mGroupHolder.imageViewUp.setVisibility(View.GONE);
		}
        return convertView;
    }


    //获得孩子的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_do_score_child_item, null);
            mChildHolder = new ChildViewHolder();
            mChildHolder.mGridView = (GridViewForScrollView) convertView
                    .findViewById(R.id.gridview);
            convertView.setTag(mChildHolder);
        } else {
            mChildHolder = (ChildViewHolder) convertView.getTag();
        }
        List<PaperQuestionEntity> tempList = ((QuestionTypeEntity) getGroup(groupPosition)).getChildDataList();
        // A new ScoreChildAdapter is made on every call and fed the group's full list, so the grid
        // reflects the entry as it is now.
        ScoreChildAdapter mAdapter = new ScoreChildAdapter(mContext, tempList);
        mChildHolder.mGridView.setAdapter(mAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        TextView groupName;
		TextView topicTotal;
        TextView trueNumber;
        TextView truePrecent;
        ImageView imageViewDown;
        ImageView imageViewUp;
    }

    class ChildViewHolder {
        GridViewForScrollView mGridView;
    }
}
