/*
 * Shows a list of activity entities in a RecyclerView, one row per entity with its time and name,
 * and hands the tapped entity to a registered listener. onBindViewHolder stores each row's
 * position as the container's tag, and the adapter itself is the click listener. onClick reads
 * that tag back to look the entity up in the same list the caller passed in.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActivityEntity;

public class ActivityListAdapter extends
		RecyclerView.Adapter<ActivityListAdapter.InteractionViewHolder>
		implements View.OnClickListener {

	/**
	 * Held by reference, so getDatas returns the caller's own list and edits to it appear only
	 * once the RecyclerView is notified.
	 */
	private List<ActivityEntity> mDatas;
	private Context mContext;

	public static interface OnItemClickListener {
		void OnItemClick(ActivityEntity entity);
	}
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public ActivityListAdapter(Context context,
							   List<ActivityEntity> datas) {
		this.mContext = context;
		this.mDatas = datas;
	}

    @Override
	public InteractionViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		InteractionViewHolder holder = new InteractionViewHolder(
				LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.interaction_activity_list_item,
								parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(InteractionViewHolder holder, int position) {
		ActivityEntity entity = mDatas.get(position);
		holder.itemContainerRl.setOnClickListener(this);
		holder.itemContainerRl.setTag(position);
		holder.itemTimeTv.setText(entity.getTime());
		// The time view's enabled state follows the entity, so its look can differ for rows whose
		// entity is not enabled.
		holder.itemTimeTv.setEnabled(entity.isEnabled());
		holder.itemActivityNameTv.setText(entity.getName());

        // Only the last row hides its divider: with 5 items, position 4 gets GONE and positions 0
        // to 3 stay VISIBLE.
        holder.itemBottomLine.setVisibility(position == mDatas.size() - 1 ? View.GONE: View.VISIBLE);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are created.
		return mDatas == null ? 0 : mDatas.size();
	}

	class InteractionViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout itemContainerRl;
		TextView itemTimeTv;
		TextView itemActivityNameTv;
        View itemBottomLine;

        public InteractionViewHolder(View view) {
			super(view);
			itemContainerRl = (RelativeLayout) view
					.findViewById(R.id.container_rl);
			itemTimeTv = (TextView) view.findViewById(R.id.time_tv);
			itemActivityNameTv = (TextView) view
					.findViewById(R.id.activity_name);
            itemBottomLine = view.findViewById(R.id.bottom_line);
		}
	}

	/**
	 * @return the mDatas
	 */
	public List<ActivityEntity> getDatas() {
		return mDatas;
	}

	@Override
	public void onClick(View v) {
		// The tag is the position stored at bind time, so the lookup uses the index the row had
		// when it was last bound.
		int position = (Integer) v.getTag();
		
		switch (v.getId()) {
		case R.id.container_rl:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.OnItemClick(mDatas.get(position));
			}
			break;
		}
	}
}
