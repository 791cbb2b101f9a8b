/*
 * Feeds an ExpandableListView with group title strings and, per group, a list of sign-in records,
 * using the two lists passed in at construction. Group rows show the title. Child rows show the
 * record's start time, a status icon that is visible only when isRollcall is 1, and a divider line
 * that is hidden on a group's last child. Views are recycled through holder objects stored as view
 * tags.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;

/**
 * mParentData and mChildData are used as given, so they must be the same length and index-aligned,
 * with child list i belonging to title i.
 */
public class SignedHistoryAdapter extends BaseExpandableListAdapter {

    //日期
    private List<String> mParentData;

    //<日期内的历史记录>
    private List<List<UserRollcallHistory>> mChildData;

    //上下文
    private Context mContext;

    public SignedHistoryAdapter(List<String> parentData, List<List<UserRollcallHistory>> childData, Context context) {
        this.mParentData = parentData;
        this.mChildData = childData;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        // *得到一级条目的个数
        return mParentData.size();
    }

    /**
     * Each group's count is the size of its own list, so groups can differ in length. The list for
     * every group index must be non-null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // *得到二级条目的个数
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // *得到一级条目的对象
        return mParentData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // *得到二级条目的对象
        return mChildData.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so a child id is only unique within its group. hasStableIds returns
     * true on the basis of these position ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The holder caches the title TextView on first inflation, so a recycled row is only re-bound
     * and not searched again.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyParentHolder mHolder;
        if (convertView == null) {
            mHolder = new MyParentHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signedhistory_group, null);
            mHolder.signedHistoryTimeTv = (TextView) convertView.findViewById(R.id.tv_signedhistory_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyParentHolder) convertView.getTag();
        }
        //设置数据
        mHolder.signedHistoryTimeTv.setText(mParentData.get(groupPosition));
        return convertView;
    }

    /**
     * Every binding step below runs for both new and recycled rows, because a recycled row still
     * carries the visibility settings from its previous record.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyChildHolder mHolder;
        if (convertView == null) {
            mHolder = new MyChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signedhistory_child, null);
            mHolder.signedHistoryStartTimeTv = (TextView) convertView.findViewById(R.id.tv_signedhistory_start_time);
            mHolder.signedHistoryStateIv = (ImageView) convertView.findViewById(R.id.tv_signedhistory_state);

            //最后一条子条目的line显示和隐藏
            mHolder.signedHistoryLineTv = convertView.findViewById(R.id.tv_signenhistory_line);

            convertView.setTag(mHolder);
        } else {
            mHolder = (MyChildHolder) convertView.getTag();
        }

        //设置数据
        mHolder.signedHistoryStartTimeTv.setText(mChildData.get(groupPosition).get(childPosition).getStartTime());

        //最后一条子条目的line显示和隐藏
        if (childPosition == mChildData.get(groupPosition).size() - 1) {
            // The line is hidden on the last child of the group: with 3 records, only
            // childPosition 2 hides it. INVISIBLE keeps the row's layout size unchanged.
            mHolder.signedHistoryLineTv.setVisibility(View.INVISIBLE);
        } else {
            mHolder.signedHistoryLineTv.setVisibility(View.VISIBLE);
        }

        //子条目签到与未签到的显示
        if (mChildData.get(groupPosition).get(childPosition).getIsRollcall() == 1) {
            // An isRollcall of 1 shows the signed-in icon and 0 hides it. Any other value leaves
            // the icon as the recycled row last had it.
            mHolder.signedHistoryStateIv.setVisibility(View.VISIBLE);
        } else if (mChildData.get(groupPosition).get(childPosition).getIsRollcall() == 0) {
            mHolder.signedHistoryStateIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Children report themselves as selectable, so the activity's child click listener is called
     * for them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders keep the child row's views found at inflation. The line is held as a plain View
     * because only its visibility is changed.
     */
    public class MyChildHolder {

        private TextView signedHistoryStartTimeTv;
        private ImageView signedHistoryStateIv;
        private View signedHistoryLineTv;
    }

    public class MyParentHolder {
        private TextView signedHistoryTimeTv;
    }
}
