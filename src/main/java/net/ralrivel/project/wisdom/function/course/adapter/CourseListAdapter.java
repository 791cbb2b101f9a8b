/*
 * Shows course groups, one row per group with the group name above a nested list of that group's
 * classrooms. Each getView builds a fresh CourseListDetailsAdapter for the group's classroom list
 * and sets it on the row's ListViewForScrollView, so a recycled row drops the classrooms it showed
 * before. A click on a classroom opens CourseActivity1 with that classroom's details and the tag
 * given at construction.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.ListViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.entity.CourseListGroupEntity;
import net.ralrivel.project.wisdom.function.course.CourseActivity1;

/**
 * @Description 我的课程adapter
 */
public class CourseListAdapter extends BaseAdapter {

    /** 获取当前课程 **/
    public static final int CURRENT_COURSE_TAG = 0x01;
    /** 获取历史课程 **/
    public static final int NO_CURRENT_COURSE_TAG = 0x02;

    /**
     * Used both to inflate rows and to start CourseActivity1, so it must be a context that can
     * start activities.
     */
    private Context mContext;

    /** 数据源 */
    private List<CourseListGroupEntity> mList;

    /**
     * Passed through unchanged as the courseTag extra on every launched CourseActivity1; the class
     * offers CURRENT_COURSE_TAG and NO_CURRENT_COURSE_TAG for it.
     */
    private int mCourseTag;

    private ArrayList<String> mClassRoomIdList;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public CourseListAdapter(Context context, List<CourseListGroupEntity> list, ArrayList<String> classRoomIdList, int courseTag) {
        mContext = context;
        mList = list;
        mClassRoomIdList = classRoomIdList;
        mCourseTag = courseTag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convergView, ViewGroup parent) {
        ViewHolder mHolder;
        // 当前视图可利用视图是否为null或者当前tag是否为null
        if (convergView == null || (mHolder = (ViewHolder) convergView.getTag()) == null) {
            // The holder caches both child views so later binds of this row skip findViewById; it
            // is kept as the row's tag.
            mHolder = new ViewHolder();
            convergView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);
            mHolder.mCourseTermNameTv = (TextView) convergView.findViewById(R.id.course_term_name_tv);  // 学期名称
            mHolder.mCourseDetailsLv = (ListViewForScrollView) convergView.findViewById(R.id.course_details_lv);
            convergView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convergView.getTag();
        }

        // Read by position on every bind, after the holder is ready, whether the row is new or
        // recycled.
        final CourseListGroupEntity entity = mList.get(position);

        //课程学期名称
        mHolder.mCourseTermNameTv.setText(entity.getName());

        //加载子集
        CourseListDetailsAdapter mDetailsAdapter = new CourseListDetailsAdapter(mContext, entity.getClassroomList());
        // The listener is attached after the adapter is set; it is read only when a classroom row
        // is clicked, so this order works.
        mHolder.mCourseDetailsLv.setAdapter(mDetailsAdapter);
        mDetailsAdapter.setOnItemClickListener(new CourseListDetailsAdapter.OnItemClickListener() {  // Item加载课程详情
            @Override
            public void onItemClick(ClassroomListEntity result) {
                // Each extra carries one field of the clicked classroom under a fixed key, and
                // CourseActivity1 must read the same keys.
                Intent intent = new Intent(mContext, CourseActivity1.class);
                intent.putExtra("classroomId", result.getClassroomId());
                intent.putExtra("courseName", result.getCourseName());
                intent.putExtra("courseId", result.getCourseId());
                intent.putExtra("courseVersionId", result.getCourseVersionId());
                intent.putExtra("teacherName", result.getTeacherName());
                intent.putExtra("courseImg", result.getImageUrl());
                intent.putExtra("gradeScore", result.getGradeScore());
                intent.putExtra("gradeNum", result.getGradeNum());
                intent.putExtra("currentTerm", result.getCurrentTerm());
                intent.putExtra("courseTag", mCourseTag);
                mContext.startActivity(intent);
            }
        });
        return convergView;
    }

    /**
     * Per-row cache of the group name view and the nested classroom list.
     */
    class ViewHolder {
        private TextView mCourseTermNameTv;  // 学期名称
        private ListViewForScrollView mCourseDetailsLv;
    }
}
