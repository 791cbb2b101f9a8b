/*
 * Shows a list of names, one per TeamListEntity, with the first entry in gray_1b9efc and every
 * other entry in gray_666666. Row clicks go through the adapter, which reads the row position from
 * the clicked layout's tag and passes that position to the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamListEntity;

/**
 * @Description 课程筛选
 */
public class CourseTimeTypeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    /** 数据源 */
    private List<TeamListEntity> mList;
    /**
     * Null until setOnItemClickListener is called; clicks before then do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CourseTimeTypeAdapter(Context context, List<TeamListEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
    public View getView(final int position, View convergView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convergView == null || (mHolder = (ViewHolder) convergView.getTag()) == null) {
            // The holder caches the name view and its clickable layout and is kept as the row's
            // tag.
            mHolder = new ViewHolder();
            convergView = LayoutInflater.from(mContext).inflate(R.layout.course_dialog_listview_item, parent, false);
            mHolder.mCourseTimeTv = (TextView) convergView.findViewById(R.id.course_time_tv);
            mHolder.mCourseTimeTypeLl = (LinearLayout) convergView.findViewById(R.id.course_time_type_ll);
            convergView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convergView.getTag();
        }
        // Both branches set a color because a recycled view from position 0 would otherwise keep
        // the highlight on another row.
        if(position==0) {
            // 设置文字颜色
            mHolder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
        }else {
            mHolder.mCourseTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // The position tag is rewritten on each bind so a recycled layout reports its current row.
        mHolder.mCourseTimeTypeLl.setOnClickListener(this);
        mHolder.mCourseTimeTypeLl.setTag(position);

        // 设置名称
        mHolder.mCourseTimeTv.setText(mList.get(position).getName());
        return convergView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_time_type_ll:
                // The tag holds the Integer stored in getView.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }

    class ViewHolder {
        private TextView mCourseTimeTv;
        private LinearLayout mCourseTimeTypeLl;
    }

    /**
     * Receives only the position; the caller looks up the entry in its own list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
