/*
 * Lists strings, one per RecyclerView row, each written into a single text view at bind time.
 * There is no click handling.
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

/**
 * 活动详情承办方适配器
 *
 */
public class StudentActivityDetailUndertakerListAdapter extends RecyclerView.Adapter<StudentActivityDetailUndertakerListAdapter.UndertakerViewHolder> {


    private Context mContext;

    /**
     * A null list gives zero rows.
     */
    private List<String> mDatas;

    public StudentActivityDetailUndertakerListAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public UndertakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent for layout parameters but not attached, because the
        // RecyclerView adds it itself.
        UndertakerViewHolder viewHolder = new UndertakerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_undertaker_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UndertakerViewHolder holder, int position) {

        String itemData = mDatas.get(position);

        holder.itemName.setText(itemData);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * The text view is looked up once per holder and reused across binds.
     */
    class UndertakerViewHolder extends RecyclerView.ViewHolder {

        TextView itemName;

        public UndertakerViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.student_activity_detail_undertaker_list_item_name_tv);
        }
    }


    /**
     * This returns the adapter's own list, not a copy.
     */
    public List<String> getDatas() {
        return mDatas;
    }

}
