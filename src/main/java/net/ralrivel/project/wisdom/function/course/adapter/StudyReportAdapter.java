/*
 * Shows one row per course group, each with the group's name and a nested list of its classrooms.
 * Every bind gives that nested list a new CourseListDetailsAdapter. Tapping a classroom starts
 * LearnStatusAnalysisActivity with the classroom's id and course name as extras.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.course.LearnStatusAnalysisActivity;

/**
 * Desc ：学情分析 Adapter
 */

public class StudyReportAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Items are read from this list directly; a null list gives zero rows.
     */
    private List<CourseListGroupEntity> mList = null;

    public StudyReportAdapter(Context context, List<CourseListGroupEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView mCourseTermNameTv;
        private ListViewForScrollView mCourseDetailsLv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled only when they carry a ViewHolder tag; otherwise the row layout is
        // inflated and its views are cached.
        if (convertView != null && (viewHolder = (ViewHolder) convertView.getTag()) != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);
            viewHolder.mCourseTermNameTv = (TextView) convertView.findViewById(R.id.course_term_name_tv);
            viewHolder.mCourseDetailsLv = (ListViewForScrollView) convertView.findViewById(R.id.course_details_lv);
            convertView.setTag(viewHolder);
        }

        CourseListGroupEntity courseListGroupEntity = mList.get(position);
        viewHolder.mCourseTermNameTv.setText(courseListGroupEntity.getName());
        // A new inner adapter is built on every bind, because a recycled row may be showing
        // another group's classrooms.
        CourseListDetailsAdapter courseListDetailsAdapter = new CourseListDetailsAdapter(mContext, courseListGroupEntity.getClassroomList());
        viewHolder.mCourseDetailsLv.setAdapter(courseListDetailsAdapter);
        // The click listener belongs to the inner adapter created for this row, so each tap uses
        // the classroom from this row's group.
        courseListDetailsAdapter.setOnItemClickListener(new CourseListDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ClassroomListEntity result) {
                Intent intent = new Intent(mContext, LearnStatusAnalysisActivity.class);
                // The extras are taken from the tapped classroom, not from the group shown in the
                // outer row.
                intent.putExtra("classroomId",result.getClassroomId());
                intent.putExtra("courseName",result.getCourseName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
