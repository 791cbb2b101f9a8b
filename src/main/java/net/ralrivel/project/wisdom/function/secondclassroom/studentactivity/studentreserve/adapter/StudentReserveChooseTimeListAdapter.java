/*
 * Binds a list of strings, one per row, into the time text view of the item layout, with no
 * selection or click handling.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 *  学员预约可预约时间适配器
 * @Title:  StudentReserveChooseTimeListAdapter.java
 */
public class StudentReserveChooseTimeListAdapter extends RecyclerView.Adapter<StudentReserveChooseTimeListAdapter.TimeViewHolder>  {

    private Context mContext;
    private List<String> mDatas;

    public StudentReserveChooseTimeListAdapter(Context context, List<String> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but attach=false gives the row the RecyclerView's layout params
        // while leaving attachment to the RecyclerView.
        TimeViewHolder holder = new TimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_reserve_choose_time_list_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        String entity = mDatas.get(position);

        holder.itemTime.setText(entity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null
        // mDatas.
        return (mDatas == null ? 0 : mDatas.size());
    }

    class TimeViewHolder extends RecyclerView.ViewHolder{
        TextView itemTime;

        public TimeViewHolder(View view) {
            super(view);
            itemTime = (TextView) view.findViewById(R.id.student_reserve_choose_time_list_item_time_tv);
        }
    }

}
