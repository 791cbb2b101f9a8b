/*
 * Outer adapter of a two-level reservation history list. Each row reformats one date string and
 * nests a recycler view of that date's time slots, filled by a new
 * StudentReserveHistoryTimeParagraphListAdapter on every bind. The inner adapter's cancel taps are
 * passed up through a bridging listener to this adapter's own listener, so a host registers one
 * listener here for all dates.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveHistoryEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;

/**
 *  学员预约历史的日期列表适配器
 * @Title:  StudentReserveHistoryDateListAdapter.java
 */
public class StudentReserveHistoryDateListAdapter extends RecyclerView.Adapter<StudentReserveHistoryDateListAdapter.StudentReserveScreenViewHolder>{

    private Context mContext;
    private List<ReserveHistoryEntity> mDatas;

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        /**
         * 数据点击事件
         * @param data 时间段
         */
        void onItemClick(ReserveTimeParagraphEntity data);
    }

    /**
     * Optional; while null, cancel taps from any nested slot list are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置回调接口
     * @param onItemClickListener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     *  构造方法
     * @param context   上下文
     * @param datas     数据集合
     */
    public StudentReserveHistoryDateListAdapter(Context context, List<ReserveHistoryEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public StudentReserveScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentReserveScreenViewHolder holder = new StudentReserveScreenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_reserve_history_date_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(StudentReserveScreenViewHolder holder, int position) {
        ReserveHistoryEntity entity = mDatas.get(position);

        // The date is parsed with DEFAULT_DATE_FORMAT2 and printed with DEFAULT_DATE_FORMAT, so
        // entity dates must arrive in the first pattern.
        holder.itemDate.setText(DateUtils.formatDate(DateUtils.String2Date(entity.getDate(), DateUtils.DEFAULT_DATE_FORMAT2), DateUtils.DEFAULT_DATE_FORMAT));

        List<ReserveTimeParagraphEntity> timeParagraphList = entity.getTimeParagraphList();
        // With no slots, the adapter is cleared, so a recycled holder does not show the previous
        // date's slots.
        if(timeParagraphList != null && !timeParagraphList.isEmpty()) {

            // A new inner adapter is made on each bind. Its bridge reads mOnItemClickListener at
            // click time, so a listener set after binding still receives taps.
            StudentReserveHistoryTimeParagraphListAdapter timeParagraphListAdapter = new StudentReserveHistoryTimeParagraphListAdapter(mContext, timeParagraphList);
            timeParagraphListAdapter.setOnItemClickListener(new StudentReserveHistoryTimeParagraphListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ReserveTimeParagraphEntity data) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(data);
                    }
                }
            });
            holder.itemTimeRv.setAdapter(timeParagraphListAdapter);
        } else {
            holder.itemTimeRv.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return (mDatas == null ? 0 : mDatas.size());
    }


    /**
     * Returns the same list given to the constructor, not a copy.
     */
    public List<ReserveHistoryEntity> getDatas() {
        return mDatas;
    }

    class StudentReserveScreenViewHolder extends RecyclerView.ViewHolder{
        TextView itemDate;          //日期
        RecyclerView itemTimeRv;    //时间段列表

        public StudentReserveScreenViewHolder(View view) {
            super(view);
            itemDate = (TextView) view.findViewById(R.id.student_reserve_history_date_list_item_date_tv);
            itemTimeRv = (RecyclerView) view.findViewById(R.id.student_reserve_history_date_list_item_time_rv);
            // The layout manager is set once per holder here rather than per bind, because the
            // holder and its nested RecyclerView are reused across dates.
            itemTimeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        }
    }

}
