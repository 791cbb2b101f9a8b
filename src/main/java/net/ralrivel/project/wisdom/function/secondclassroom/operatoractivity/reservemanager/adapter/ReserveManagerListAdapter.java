/*
 * Lists reservations in a RecyclerView, with each row showing the date range and hour range, the
 * place name and the occupied count. The adapter itself is the click listener for every row
 * container. Binding stores the row position in the container's tag, and onClick reads it back to
 * pass the matching ReserveEntity to the OnItemClickListener, if one was set.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ReserveEntity;

public class ReserveManagerListAdapter extends RecyclerView.Adapter<ReserveManagerListAdapter.StduentReserveScreenViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<ReserveEntity> mDatas;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public ReserveManagerListAdapter(Context mContext, List<ReserveEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public StduentReserveScreenViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        StduentReserveScreenViewHolder viewholder = new StduentReserveScreenViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reserve_manager_list_item, parent, false));
        return viewholder;
    }

    @Override
    public void onBindViewHolder(StduentReserveScreenViewHolder holder, int position) {
        ReserveEntity entity = mDatas.get(position);
        // One listener is shared by all rows, so the position tag set next is what tells them
        // apart. It is refreshed on each bind because rows are recycled.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        // Fills the format string with the start date, the end date, then the start and end hours
        // converted by DateUtils.getHMByHour.
        holder.itemTime.setText(String.format(mContext.getString(R.string.reserve_manager_time), entity.getStartDate(), entity.getEndDate(), DateUtils.getHMByHour(entity.getStartHour()), DateUtils.getHMByHour(entity.getEndHour())));
        holder.itemLocation.setText(entity.getPlaceName());
        holder.itemReserveNum.setText(String.format(mContext.getString(R.string.reserve_manager_reserve_num), entity.getOccupied()));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer set in onBindViewHolder; only row containers are given this
        // listener.
        int position = (int) v.getTag();
        // Only the container id is handled, and any other id is ignored.
        switch (v.getId()) {
            case R.id.reserve_manager_list_item_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
        }
    }

    public List<ReserveEntity> getDatas() {
        return mDatas;
    }

    class StduentReserveScreenViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        TextView itemTime;
        TextView itemLocation;
        TextView itemReserveNum;

        public StduentReserveScreenViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.reserve_manager_list_item_container);
            itemTime = (TextView) view.findViewById(R.id.reserve_manager_list_item_time_tv);
            itemLocation = (TextView) view.findViewById(R.id.reserve_manager_list_item_location_tv);
            itemReserveNum = (TextView) view.findViewById(R.id.reserve_manager_list_item_reserve_num_tv);
        }
    }

    /**
     * Receives the tapped row's ReserveEntity rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ReserveEntity reserveScreenEntity);
    }
}
