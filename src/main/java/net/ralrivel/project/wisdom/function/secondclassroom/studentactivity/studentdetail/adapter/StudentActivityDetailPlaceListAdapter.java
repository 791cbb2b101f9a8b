/*
 * RecyclerView adapter that lists activity sessions, with each row showing a combined
 * date-and-time text and the place name of one PlaceEntity. The time text comes from the
 * student_activity_detail_place_time format string, filled with the entity's date interval and
 * then its time interval.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PlaceEntity;

/**
 * 活动时间/地点描述列表适配器
 */
public class StudentActivityDetailPlaceListAdapter extends RecyclerView.Adapter<StudentActivityDetailPlaceListAdapter.PlaceViewHolder>{
    /**
     * 活动时间/地点数据集合
     */
    private List<PlaceEntity> mDatas;
    /**
     * 上下文
     */
    private Context mContext;


    public StudentActivityDetailPlaceListAdapter(Context context, List<PlaceEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlaceViewHolder holder = new PlaceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_place_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, final int position) {
        PlaceEntity itemData = mDatas.get(position);

        // Arguments fill the format string in order, date interval first and time interval second;
        // their placement in the text depends on the string resource.
        holder.itemTime.setText(String.format(mContext.getString(R.string.student_activity_detail_place_time), itemData.getDateInterval(), itemData.getTimeInterval()));
        holder.itemPlace.setText(itemData.getPlaceName());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<PlaceEntity> getDatas(){
        return this.mDatas;
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder{
        /**
         * 时间
         */
        TextView itemTime;
        /**
         * 地点
         */
        TextView itemPlace;
        /**
         * Finds the time and place text views once per inflated row; each bind only sets their
         * text.
         */
        public PlaceViewHolder(View view) {
            super(view);
            itemTime = (TextView) view.findViewById(R.id.student_activity_detail_place_list_item_time_tv);
            itemPlace = (TextView) view.findViewById(R.id.student_activity_detail_place_list_item_place_tv);
        }
    }
}
