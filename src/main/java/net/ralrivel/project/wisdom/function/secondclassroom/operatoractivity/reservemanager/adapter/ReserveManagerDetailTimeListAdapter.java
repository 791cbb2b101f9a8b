/*
 * Turns a list of ReserveTimeEntity slots into rows, borrowing the expandable list's child layout
 * and its static getTime helper so that both lists format hours the same way. The end hour is
 * computed as start plus one at bind time and is not written back into the entity, unlike in the
 * expandable list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;

/**
 * RecyclerView version of the time-slot list; binding fills each slot's hour, reservation count and
 * student grid.
 */
public class ReserveManagerDetailTimeListAdapter extends RecyclerView.Adapter<ReserveManagerDetailTimeListAdapter.ReserveManagerDetailTimeViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list; null is treated as empty.
     */
    private List<ReserveTimeEntity> mDatas;

    public ReserveManagerDetailTimeListAdapter(Context mContext, List<ReserveTimeEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ReserveManagerDetailTimeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is the view type; every row uses the same layout, so it is ignored.
        ReserveManagerDetailTimeViewHolder viewholder = new ReserveManagerDetailTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_detail_time_list_item, parent, false));
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ReserveManagerDetailTimeViewHolder holder, int position) {
        ReserveTimeEntity entity = mDatas.get(position);
        // Each slot is one hour long, e.g. start 14 shows 14:00-15:00, as in the expandable list.
        holder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_detail_time),
                ReserveManagerDetailExpandableListAdapter.getTime(entity.getBookingStartHour()),
                ReserveManagerDetailExpandableListAdapter.getTime(entity.getBookingStartHour() + 1)));
        holder.itemReserveNum.setText(String.valueOf(entity.getStudentCount()));
        // Each bind gives the nested grid a fresh adapter over this slot's student list, replacing
        // the previous slot's adapter.
        ReserveManagerDetailStudentListAdapter studentListAdapter = new ReserveManagerDetailStudentListAdapter(mContext, entity.getStudentList());
        holder.itemRv.setAdapter(studentListAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<ReserveTimeEntity> getDatas() {
        return mDatas;
    }

    class ReserveManagerDetailTimeViewHolder extends RecyclerView.ViewHolder {
        TextView itemTime;
        TextView itemReserveNum;
        RecyclerView itemRv;

        public ReserveManagerDetailTimeViewHolder(View view) {
            super(view);
            itemTime = (TextView) view.findViewById(R.id.reserve_manager_detail_time_list_item_time_tv);
            itemReserveNum = (TextView) view.findViewById(R.id.reserve_manager_detail_time_list_item_num_tv);
            itemRv = (RecyclerView) view.findViewById(R.id.reserve_manager_detail_time_list_item_rv);
            // The inner holder uses the adapter's context, and the two-column grid is set once per
            // holder rather than on every bind.
            itemRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        }
    }
}
