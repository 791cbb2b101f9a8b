/*
 * Shows a list of classrooms as rows with a rounded cover, course name and formatted teacher name.
 * A tap on a row is forwarded to the OnItemClickListener with that HomeClassroomEntity. Rows are
 * recycled through a ViewHolder kept in the row's tag, and the position stored on the row
 * container links a click back to its entry. The divider is hidden on the last row only.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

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
import net.ralrivel.project.wisdom.entity.HomeClassroomEntity;
import net.ralrivel.project.wisdom.widget.RoundTransform;

/**
 * 课程适配器
 */
public class HomeCourseListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<HomeClassroomEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HomeCourseListAdapter(Context context, List<HomeClassroomEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the other methods are not called with positions.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused row keeps its ViewHolder, so the lookups below run only for freshly inflated
        // rows.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_details_item, parent, false);
            //课程
            holder.mCourseDetailsRl = (RelativeLayout) convertView.findViewById(R.id.course_details_rl);
            //课程封面
            holder.mCourseIv = (ImageView) convertView.findViewById(R.id.course_iv);
            //课程名称
            holder.mCourseNameTv = (TextView) convertView.findViewById(R.id.course_name_tv);
            //课程老师
            holder.mCourseTeacherNameTv = (TextView) convertView.findViewById(R.id.course_teacher_name_tv);
            //Item分割线
            holder.mCourseListDownView=convertView.findViewById(R.id.course_list_down_view);
            convertView.setTag(holder);
        }
      //课程
        holder.mCourseDetailsRl.setTag(position);
        // Tag and listener are reset on each bind because the recycled container may still hold
        // another position.
        holder.mCourseDetailsRl.setOnClickListener(this);
        //老师姓名
        String teacherName=String.format(mContext.getString(R.string.teacher_name),mList.get(position).getTeacherName());
        holder.mCourseTeacherNameTv.setText(teacherName);
        //课程名称
        holder.mCourseNameTv.setText(mList.get(position).getCourseName());
        //课程封面
        String url = mList.get(position).getImageUrl();
        // Loads the cover with Glide, falling back to default_course on error and applying
        // RoundTransform.
        Glide.with(mContext)
        .load(url)
        .error(R.mipmap.default_course)
        .transform(new RoundTransform(mContext, 5))
        .into(holder.mCourseIv);
        // Visibility is set in both branches so a recycled row never keeps the last row's hidden
        // divider.
        if(position==mList.size()-1){
        	holder.mCourseListDownView.setVisibility(View.GONE);
        }else{
        	holder.mCourseListDownView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    class ViewHolder {
        //课程
        private RelativeLayout mCourseDetailsRl;
        //课程封面
        private ImageView mCourseIv;
        //课程名称
        private TextView mCourseNameTv;
        //课程老师
        private TextView mCourseTeacherNameTv;
        //Item分割线
        private View mCourseListDownView;
      
    }
    
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.course_details_rl://课程
                // Reads back the position set in getView to pick the entry handed to the listener.
                int tag = (Integer) v.getTag();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(tag));
                }
                break;
           
            default:
                break;
        }

    }

    /**
     * Callers get the tapped HomeClassroomEntity; taps do nothing while no listener is set.
     */
    public interface OnItemClickListener {
        public void onItemClick(HomeClassroomEntity value);
    }
}
