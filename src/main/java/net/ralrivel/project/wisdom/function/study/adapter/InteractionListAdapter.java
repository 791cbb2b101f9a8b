/*
 * Shows one row per interaction entry, with its date and beneath it a nested list of that entry's
 * activities. Each bind builds a fresh ActivityListAdapter for the nested list. It also wraps that
 * adapter's click callback so a tapped activity reaches the listener set on this adapter. The
 * nested list's layout manager is attached once, when the holder is created, so binds only swap
 * adapters.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityEntity;
import net.ralrivel.project.wisdom.entity.InteractionEntity;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;

public class InteractionListAdapter extends RecyclerView.Adapter<InteractionListAdapter.InteractionViewHolder> implements View.OnClickListener {
    private Context mContext;

    private List<InteractionEntity> mDatas;

    /**
     * Typed as ActivityListAdapter's listener, not the interface declared at the end of this
     * class. It receives the tapped ActivityEntity.
     */
    private ActivityListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ActivityListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public InteractionListAdapter(Context context, List<InteractionEntity> datas) {
        mContext = context;
        this.mDatas = datas;
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        InteractionViewHolder holder = new InteractionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.interaction_list_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder interactionViewHolder, int position) {
        InteractionEntity interactionEntity = mDatas.get(position);
        interactionViewHolder.itemDate.setText(interactionEntity.getDate());
        ActivityListAdapter activityListAdapter = new ActivityListAdapter(mContext, interactionEntity.getActivities());
        // The wrapper reads mOnItemClickListener when a click happens. A listener set after
        // binding still gets clicks, and while it is null clicks are dropped.
        activityListAdapter.setOnItemClickListener(new ActivityListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ActivityEntity data) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(data);
                }
            }
        });
        interactionViewHolder.itemActivityRv.setAdapter(activityListAdapter);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the list held by reference. Changes made through it appear on screen only after the
     * adapter is notified.
     */
    public List<InteractionEntity> getDatas() {
        return mDatas;
    }

    @Override
    public void onClick(View v) {

    }

    class InteractionViewHolder extends RecyclerView.ViewHolder {
        TextView itemDate;
        CustomRecyclerView itemActivityRv;

        public InteractionViewHolder(View view) {
            super(view);
            itemDate = (TextView) view.findViewById(R.id.date);
            itemActivityRv = (CustomRecyclerView) view.findViewById(R.id.activity_rv);
            // AdapterHeightLinearLayoutManager is set here rather than in onBindViewHolder, so a
            // recycled holder keeps it across rebinds.
            itemActivityRv.setLayoutManager(new AdapterHeightLinearLayoutManager(itemActivityRv.getContext()));
        }
    }

    public interface OnItemClickListener {

        void OnItemClick(ActivityEntity data);
    }
}
