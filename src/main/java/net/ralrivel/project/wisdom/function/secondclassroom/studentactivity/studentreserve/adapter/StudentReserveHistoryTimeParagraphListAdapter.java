/*
 * Inner list of the reservation history. Each row shows one slot's start and end time and a cancel
 * button, which is hidden for slots whose getOverdue equals BooleanEnum.True's value. The adapter
 * itself is the click listener for every cancel button. A tap reads the row position from the
 * button's tag and passes that slot's entity to the optional listener; the date-list adapter
 * forwards it to its own listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;

/**
 *  学生预约历史的时间段列表适配器
 * @Title:  StudentReserveHistoryTimeParagraphListAdapter.java
 */
public class StudentReserveHistoryTimeParagraphListAdapter extends RecyclerView.Adapter<StudentReserveHistoryTimeParagraphListAdapter.TimeParagraphViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ReserveTimeParagraphEntity> mDatas;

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
     * Optional; while null, cancel taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置回调接口
     * @param onItemClickListener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public StudentReserveHistoryTimeParagraphListAdapter(Context context, List<ReserveTimeParagraphEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public TimeParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimeParagraphViewHolder holder = new TimeParagraphViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_reserve_history_time_paragraph_list_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(TimeParagraphViewHolder holder, int position) {
        ReserveTimeParagraphEntity entity = mDatas.get(position);

        // The format string receives the start time as its first argument and the end time as its
        // second.
        holder.itemTime.setText(String.format(mContext.getString(R.string.student_reserve_history_time_paragraph), entity.getStartTime(), entity.getEndTime()));

        holder.itemCancelBtn.setOnClickListener(this);
        // The position tag is read back in onClick to find the entity, and is refreshed on every
        // bind so recycled buttons point at their current row.
        holder.itemCancelBtn.setTag(position);
        // Overdue slots lose the cancel button; any other getOverdue value shows it.
        holder.itemCancelBtn.setVisibility((entity.getOverdue() == BooleanEnum.True.getValue()) ? View.GONE : View.VISIBLE);

        // Hidden on every bind regardless of the entity, so the cancelled text never shows through
        // this adapter.
        holder.itemCancelTv.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return (mDatas == null ? 0 : mDatas.size());
    }

    /**
     * Returns the same list given to the constructor, not a copy.
     */
    public List<ReserveTimeParagraphEntity> getDatas() {
        return mDatas;
    }

    @Override
    public void onClick(View v) {
        // The id check guards the shared listener; only the cancel button registers this adapter
        // as its listener in onBindViewHolder.
        if(v.getId() == R.id.student_reserve_history_time_paragraph_list_item_cancel_btn){
            int position = (int) v.getTag();
            ReserveTimeParagraphEntity timeParagraphEntity = mDatas.get(position);

            //点击取消按钮回调
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(timeParagraphEntity);
            }
        }
    }

    class TimeParagraphViewHolder extends RecyclerView.ViewHolder{
        TextView itemTime;      //时间段
        Button itemCancelBtn;   //取消按钮
        TextView itemCancelTv;  //已取消

        public TimeParagraphViewHolder(View view) {
            super(view);
            itemTime = (TextView) view.findViewById(R.id.student_reserve_history_time_paragraph_list_item_time_tv);
            itemCancelBtn = (Button) view.findViewById(R.id.student_reserve_history_time_paragraph_list_item_cancel_btn);
            itemCancelTv = (TextView) view.findViewById(R.id.student_reserve_history_time_paragraph_list_item_cancel_tv);
        }
    }

}
