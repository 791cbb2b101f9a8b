/*
 * Shows reservation entries as a list of rows, each giving a time range, a place and a checkbox,
 * and makes the checkboxes act as a single choice. The entries' own checked flags are the
 * selection state. onBindViewHolder copies those flags into the rows. The adapter itself handles
 * row taps: onClick flips the tapped entry, clears the others and redraws the list.
 * getSelectedData then reads the chosen entry back from the same flags.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudentReserveScreenEntity;

public class StudentReserveScreenListAdapter extends RecyclerView.Adapter<StudentReserveScreenListAdapter.StudentReserveScreenViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Holds the caller's list by reference, so the checked flags that onClick changes are visible
     * to whoever shares this list, including through getDatas.
     */
    private List<StudentReserveScreenEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;


    public StudentReserveScreenListAdapter(Context context, List<StudentReserveScreenEntity> dataList){
        mContext = context;
        mDatas = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public StudentReserveScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentReserveScreenViewHolder holder = new StudentReserveScreenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_reserve_screen_list_item, parent, false));

        return holder;
    }


    @Override
    public void onBindViewHolder(StudentReserveScreenViewHolder holder, int position) {
        StudentReserveScreenEntity data = mDatas.get(position);

        // Rows are recycled, so the listener and position tag are set again on every bind; this
        // keeps the tag equal to the row's current index.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        // Set on every bind, because a recycled row would otherwise keep the checkbox state of the
        // entry it showed before.
        holder.itemCb.setChecked(data.isChecked());
        holder.itemTime.setText(String.format(mContext.getString(R.string.student_reserve_time), data.getStartDate(), data.getEndDate()));
        holder.itemLocation.setText(String.format(mContext.getString(R.string.student_reserve_location), data.getPlaceName()));
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.student_reserve_screen_list_item_container:
                // The tag is the index stored at the last bind, and it is used directly as the
                // list index.
                int position = (Integer)v.getTag();
                StudentReserveScreenEntity selectedData = mDatas.get(position);

                // Toggle the clicked entry and uncheck all others
                for (StudentReserveScreenEntity data : mDatas) {
                    // Matching is by identity, so only the clicked entry toggles, even when
                    // other entries share its place.
                    if(data == selectedData){
                        data.setChecked(!data.isChecked());
                    }else{
                        if(data.isChecked()) {
                            data.setChecked(false);
                        }
                    }
                }
                // The whole list is redrawn because clearing other entries may change rows other
                // than the tapped one.
                this.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 获取选择预定信息
     * @return
     */
    public StudentReserveScreenEntity getSelectedData(){
        // Stays null when the list is null or empty, or when no entry is checked, for example
        // after the same row is tapped twice.
        StudentReserveScreenEntity selectedData = null;

        if(mDatas != null && !mDatas.isEmpty()){
            for(StudentReserveScreenEntity data : mDatas){
                // The loop does not stop early, so the last checked entry wins; onClick leaves at
                // most one entry checked.
                if(data.isChecked()){
                    selectedData = data;
                }
            }
        }

        return selectedData;
    }


    public List<StudentReserveScreenEntity> getDatas(){
        return mDatas;
    }

    /** * 内容列表 *  */
    class StudentReserveScreenViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemContainer;
        CheckBox itemCb;
        TextView itemTime;
        TextView itemLocation;

        public StudentReserveScreenViewHolder(View view) {
            super(view);

            // This id is the one onClick switches on, so taps on other views fall outside its only
            // case.
            itemContainer = (RelativeLayout)view.findViewById(R.id.student_reserve_screen_list_item_container);
            itemCb = (CheckBox)view.findViewById(R.id.student_reserve_screen_list_item_cb);
            itemTime = (TextView)view.findViewById(R.id.student_reserve_screen_list_item_time_tv);
            itemLocation = (TextView)view.findViewById(R.id.student_reserve_screen_list_item_location_tv);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(StudentReserveScreenEntity item);
    }
}
