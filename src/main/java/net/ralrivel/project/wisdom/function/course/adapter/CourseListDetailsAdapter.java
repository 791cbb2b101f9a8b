/*
 * Lists the classrooms of one group, each row showing a rounded course image, the course name and
 * a teacher line. The adapter itself is the click listener for every row's container: the row
 * position travels in the container's tag, and onClick turns it back into the classroom entity
 * passed to the OnItemClickListener. CourseListAdapter sets that listener to open the course
 * screen.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ClassroomListEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * @Description  学期下课程详情 adapter
 */
public class CourseListDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ClassroomListEntity> mList;
    /**
     * Null until setOnItemClickListener is called; clicks before then are ignored in onClick.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CourseListDetailsAdapter(Context context, List<ClassroomListEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder;
        // 当前视图可利用视图是否为null或者当前tag是否为null
        if (view == null || (mHolder = (ViewHolder) view.getTag()) == null) {
            // The holder caches the four child views and is stored as the row's tag for reuse.
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
            mHolder.mCourseIv = (ImageView) view.findViewById(R.id.course_iv);  // 课程图片
            mHolder.mCourseNameTv = (TextView) view.findViewById(R.id.course_name_tv);  // 课程名称
            mHolder.mCourseTeacherNameTv = (TextView) view.findViewById(R.id.course_teacher_name_tv);  // 老师姓名
            mHolder.mCourseDetailsRl = (RelativeLayout) view.findViewById(R.id.course_details_rl);  // 课程详情父View
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // The listener and position tag are set on every bind because a recycled row still carries
        // the position it last showed.
        mHolder.mCourseDetailsRl.setOnClickListener(this);
        mHolder.mCourseDetailsRl.setTag(position);

        // 设置老师姓名
        String teacherName = mContext.getString(R.string.teacher_name);
        // The teacher_name resource is a format pattern whose placeholder is filled with this
        // classroom's teacher name.
        teacherName = String.format(teacherName, mList.get(position).getTeacherName());
        mHolder.mCourseTeacherNameTv.setText(teacherName);

        // 设置课程名称
        mHolder.mCourseNameTv.setText(mList.get(position).getCourseName());

        // 设置课程图片
        String imagePath = mList.get(position).getImageUrl();
        // Glide loads the image into the recycled ImageView, shows default_course when the load
        // fails, and rounds it with RoundTransform using 5.
        Glide.with(mContext)
                .load(imagePath)
                .error(R.mipmap.default_course)
                .transform(new RoundTransform(mContext, 5))
                .into(mHolder.mCourseIv);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_details_rl:
                // The tag is the Integer stored in getView; it is unboxed and used to index the
                // list.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    // The listener receives the entity at that position, not the position itself.
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
        }
    }

    /**
     * Per-row cache of the image, name, teacher and clickable container views.
     */
    class ViewHolder {
        private ImageView mCourseIv;  // 课程图片
        private TextView mCourseNameTv;  // 课程名称
        private TextView mCourseTeacherNameTv;  // 老师姓名
        private RelativeLayout mCourseDetailsRl;  // 课程详情父View
    }

    public interface OnItemClickListener {
        void onItemClick(ClassroomListEntity result);
    }
}
