/*
 * Shows the time slots for one day as rows, each with a radio button and a reserve button.
 * Selection state lives in the TimeParagraphEntity objects themselves. A radio tap toggles every
 * slot sharing the tapped slot's hour, clears all other slots, and rebinds every row.
 * onBindViewHolder then styles each row from isEnable, getBooked and getOverplus, and shows the
 * reserve button for checked rows. A reserve tap passes that row's entity to the registered
 * listener. Both clicks find their row from the position stored as the view's tag during binding.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.TimeParagraphEntity;

/**
 * 学员预约时间段适配器
 */
public class StudentReserveChooseTimeParagraphAdapter2 extends RecyclerView.Adapter<StudentReserveChooseTimeParagraphAdapter2.TimeParagraphViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {


    private Context mContext;

    private List<TimeParagraphEntity> mDataList;

    /**
     * 定义接口
     */
    public interface OnItemReserveClickListener {
        void onClick(TimeParagraphEntity data);
    }

    /**
     * Optional; while null, reserve taps do nothing.
     */
    private OnItemReserveClickListener mOnItemReserveClickListener;

    /**
     * 设置回调接口
     * @param onItemReserveClickListener 回调接口
     */
    public void setOnItemClickListener(OnItemReserveClickListener onItemReserveClickListener) {
        this.mOnItemReserveClickListener = onItemReserveClickListener;
    }

    public StudentReserveChooseTimeParagraphAdapter2(Context context, List<TimeParagraphEntity> dataList){
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag()!=null){
            int position = (int) v.getTag();
        }

        // Example: slots with hours 8, 8 and 9, with the 9 slot checked. Tapping an 8 flips both 8
        // slots to checked and unchecks 9. Tapping it again flips both back to unchecked.
        if(v.getId() == R.id.student_reserve_choose_time_paragraph_list_item2_rb){
            int position = (int) v.getTag();
            TimeParagraphEntity currentData = mDataList.get(position);
            for (TimeParagraphEntity itemData : mDataList) {
                if(currentData.getHour() == itemData.getHour()){
                    itemData.setChecked(!itemData.isChecked());
                } else {
                    if(itemData.isChecked()){
                        itemData.setChecked(false);
                    }
                }
            }
            // A full refresh is needed because rows other than the tapped one may have changed
            // their checked state and reserve-button visibility.
            notifyDataSetChanged();
        }

        if(v.getId() == R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn){
            // The tag holds the adapter position set in onBindViewHolder, so it is only valid
            // until the list changes without a rebind.
            int position = (int) v.getTag();

             if(mOnItemReserveClickListener != null){
                 mOnItemReserveClickListener.onClick(mDataList.get(position));
             }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag()!=null){
            int position = (int) v.getTag();

            return true;
        }
        return false;
    }


    @Override
    public TimeParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_reserve_choose_time_paragraph_list_item2, parent, false);
        TimeParagraphViewHolder timeParagraphViewHolder = new TimeParagraphViewHolder(v);
        return timeParagraphViewHolder;
    }

    @Override
    public void onBindViewHolder(TimeParagraphViewHolder holder, int position) {
        TimeParagraphEntity itemData = mDataList.get(position);


        // Reset from the entity on every bind, so a recycled holder does not keep the previous
        // row's checked state.
        holder.itemRBtn.setChecked(itemData.isChecked());
        holder.itemRBtn.setTag(position);

        holder.itemReserveBtn.setOnClickListener(this);
        holder.itemReserveBtn.setTag(position);
        // This default visibility is overridden below for booked slots, which always show the
        // button as a label.
        holder.itemReserveBtn.setVisibility(itemData.isChecked() ? View.VISIBLE : View.GONE);

        // Disabled slots are grey and unclickable. Enabled and booked slots are green and show an
        // unclickable reserved label. Enabled slots that are not booked are styled by the
        // remaining count.
        if(itemData.isEnable()){
            if(itemData.getBooked() == BooleanEnum.True.getValue()){// 不可选，已预约的
                holder.itemRBtn.setText("");
                holder.itemRBtn.setClickable(false);
                holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.green_70c740));
                holder.itemReserveBtn.setText(mContext.getString(R.string.student_reserve_choose_time_already_reserve));
                holder.itemReserveBtn.setClickable(false);
                // With the background removed, the reserve button reads as plain text for a slot
                // already booked.
                holder.itemReserveBtn.setBackgroundDrawable(null);//设置背景为空
                holder.itemReserveBtn.setVisibility(View.VISIBLE);

            }else{

                holder.itemReserveBtn.setText(mContext.getString(R.string.student_reserve_choose_time_reserve));
                int overPlus = itemData.getOverplus();

                // Zero or negative remaining seats: the row shows the full text in red and cannot
                // be selected, and no click listener is set here.
                if(overPlus <= 0){
                    holder.itemRBtn.setText(String.format(mContext.getString(R.string.student_reserve_choose_time_member_full)));
                    holder.itemRBtn.setClickable(false);
                    holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.red_F54A4A));
                } else {
                    holder.itemRBtn.setClickable(true);
                    holder.itemRBtn.setOnClickListener(this);
                    // Only a count of exactly one is shown as text, through the over-plus format
                    // string with the value 1, on the "remaining" selector. A count of 2 or more
                    // shows a blank label with the normal selector.
                    if(overPlus == 1){
                        holder.itemRBtn.setText(String.format(mContext.getString(R.string.student_reserve_choose_time_over_plus), itemData.getOverplus()));
                        holder.itemRBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_paragraph_remain_list_item_selector);
                    } else {
                        holder.itemRBtn.setText("");
                        holder.itemRBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_paragraph_list_item_selector);
                    }

                    holder.itemReserveBtn.setBackgroundResource(R.drawable.student_reserve_choose_time_reserve_btn_bg);
                }
            }
        }else{
            holder.itemRBtn.setText("");
            holder.itemRBtn.setClickable(false);
            holder.itemRBtn.setBackgroundColor(mContext.getResources().getColor(R.color.lightgray));
        }



        // Only the last row, at position getItemCount() - 1, shows the footer divider. For
        // example, with 5 slots only position 4 shows it.
        holder.itemFooterLine.setVisibility((position == getItemCount() - 1) ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class TimeParagraphViewHolder extends RecyclerView.ViewHolder {
        public RadioButton itemRBtn;
        public Button itemReserveBtn;
        public View itemHeaderLine;
        public View itemFooterLine;

        public TimeParagraphViewHolder(View itemView) {
            super(itemView);
            itemRBtn = (RadioButton) itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_rb);
            itemReserveBtn = (Button) itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_reserve_btn);
            itemHeaderLine = itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_header_line);
            itemFooterLine = itemView.findViewById(R.id.student_reserve_choose_time_paragraph_list_item2_footer_line);
        }

    }
}
