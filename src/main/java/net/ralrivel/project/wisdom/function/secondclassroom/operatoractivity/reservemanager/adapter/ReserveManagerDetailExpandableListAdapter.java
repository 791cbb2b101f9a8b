/*
 * Backs an ExpandableListView of reservation dates, where each group is a ReserveDateEntity and
 * its time-slot list supplies the children. Group rows show the date and an arrow that changes
 * with the expanded state. Child rows show a one-hour slot, its student count and a two-column
 * grid of students filled by a ReserveManagerDetailStudentListAdapter. The static getTime helper
 * turns an hour into display text and is shared with the RecyclerView time list. Through
 * IDockingController the adapter also tells a docking list how to draw its pinned header, asking
 * the ExpandableListView it was given whether a group is expanded.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveDateEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.entity.StudentInfoEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingController;

public class ReserveManagerDetailExpandableListAdapter extends BaseExpandableListAdapter implements IDockingController {
    private Context mContext;
    private ExpandableListView mListView;
    /**
     * Holds the caller's list itself rather than a copy; null is allowed and is treated as an
     * empty list.
     */
    private List<ReserveDateEntity> mDataList;

    public ReserveManagerDetailExpandableListAdapter(Context context, ExpandableListView listView, List<ReserveDateEntity> list) {
        mContext = context;
        mListView = listView;
        mDataList = list;
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing level yields 0 rather than an exception: no date list, a null date entry, or a
        // null or empty time list.
        int count = 0;
        if (mDataList != null && !mDataList.isEmpty()) {
            ReserveDateEntity reserveDateEntity = mDataList.get(groupPosition);
            if (reserveDateEntity != null) {
                List<ReserveTimeEntity> reserveTimeList = reserveDateEntity.getTimeList();
                if (reserveTimeList != null && !reserveTimeList.isEmpty()) {
                    count = reserveTimeList.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null only when the date list is null or empty; any other position goes straight
        // to List.get.
        return mDataList != null && !mDataList.isEmpty() ? mDataList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same guards as getChildrenCount and returns null when any level is missing.
        Object object = null;
        if (mDataList != null && !mDataList.isEmpty()) {
            ReserveDateEntity reserveDateEntity = mDataList.get(groupPosition);
            if (reserveDateEntity != null) {
                List<ReserveTimeEntity> reserveTimeList = reserveDateEntity.getTimeList();
                if (reserveTimeList != null && !reserveTimeList.isEmpty()) {
                    object = reserveTimeList.get(childPosition);
                }
            }
        }
        return object;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so a child id equals its child position and repeats across
        // groups.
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReserveDateEntity groupEntity = (ReserveDateEntity) getGroup(groupPosition);
        GroupHolder groupHolder;
        // Reuses a recycled row when it carries a GroupHolder tag; otherwise inflates a fresh row
        // and caches its views in a new holder.
        if (convertView != null && (groupHolder = (GroupHolder) convertView.getTag()) != null) {
            groupHolder = (GroupHolder) convertView.getTag();
        } else {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_date_list_item, null);
            groupHolder.itemContainerRl = (RelativeLayout) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_container_rl);
            groupHolder.itemDate = (TextView) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_time_tv);
            groupHolder.itemArrowIv = (ImageView) convertView.findViewById(R.id.reserve_manager_detail_date_list_item_arrow_iv);
            convertView.setTag(groupHolder);
        }
        // Re-tagged on every bind so that a recycled row always carries its current group
        // position.
        groupHolder.itemContainerRl.setTag(groupPosition);
        groupHolder.itemDate.setText(groupEntity.getDate());
        // Expanded groups get the gray down arrow and collapsed ones the blue up arrow.
        if (isExpanded) {
            groupHolder.itemArrowIv.setImageResource(R.mipmap.arrow_down_gray_2);
        } else {
            groupHolder.itemArrowIv.setImageResource(R.mipmap.arrow_up_blue_2);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReserveTimeEntity childEntity = (ReserveTimeEntity) getChild(groupPosition, childPosition);
        ChildHolder childHolder;
        // Reuses a recycled row when it carries a ChildHolder tag; otherwise inflates the
        // time-slot layout and caches its views.
        if (convertView != null && (childHolder = (ChildHolder) convertView.getTag()) != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_time_list_item, null);
            childHolder.itemTime = (TextView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_time_tv);
            childHolder.itemReserveNum = (TextView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_num_tv);
            childHolder.itemRv = (RecyclerView) convertView.findViewById(R.id.reserve_manager_detail_time_list_item_rv);
            // The two-column grid manager is set only when the row is inflated, so recycled rows
            // keep the one they already have.
            childHolder.itemRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
            convertView.setTag(childHolder);
        }
        // Writes the end hour back into the entity as start plus one, so a slot starting at 9 is
        // both stored and shown as 9 to 10.
        childEntity.setBookingEndHour(childEntity.getBookingStartHour() + 1);
        childHolder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_detail_time), getTime(childEntity.getBookingStartHour()), getTime(childEntity.getBookingEndHour())));
        childHolder.itemReserveNum.setText(String.valueOf(childEntity.getStudentCount()));
        List<StudentInfoEntity> studentList = childEntity.getStudentList();
        // Each bind builds a new student adapter because a recycled row may now show a different
        // slot's students.
        ReserveManagerDetailStudentListAdapter studentListAdapter = new ReserveManagerDetailStudentListAdapter(mContext, studentList);
        childHolder.itemRv.setAdapter(studentListAdapter);
        return convertView;
    }

    /**
     * Builds a Date from the current time with the given hour and zero minutes and seconds, then
     * formats it. Date is lenient, so an hour of 24 moves to hour 0 of the next day.
     */
    static String getTime(int hour) {
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }

    @Override
    public int getDockingState(int firstVisibleGroupPos, int firstVisibleChildPos) {
        // 1: collapsed group header, 2: last child of the group, 3: otherwise
        int state;
        // A child position of -1 on a collapsed group gives 1. Otherwise the child position is
        // compared with the last child index. For an expanded group with 4 children, position 3
        // gives 2 and position 0 gives 3. An expanded group with no children and position -1 also
        // gives 2, because 0 - 1 is -1.
        if(firstVisibleChildPos == -1 && !mListView.isGroupExpanded(firstVisibleGroupPos)) {
            state = 1;
        } else if(firstVisibleChildPos == (getChildrenCount(firstVisibleGroupPos) - 1)) {
            state = 2;
        } else {
            state = 3;
        }
        return state;
    }

    /**
     * Caches one group row's views and is stored as that row's tag.
     */
    class GroupHolder {
        RelativeLayout itemContainerRl;
        TextView itemDate;
        ImageView itemArrowIv;
    }

    /**
     * Caches one child row's views, including the nested student grid.
     */
    class ChildHolder {
        TextView itemTime;
        TextView itemReserveNum;
        RecyclerView itemRv;
    }
}
