/*
 * Shows discussion topics in a RecyclerView, one row per entity with the activity name and a
 * formatted reply count. Taps are reported by position to a listener set with
 * setOnItemClickListener. The adapter is the click listener for each row container and reads back
 * the position stored in its tag during binding.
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
import net.ralrivel.project.wisdom.entity.DiscussionEntity;

public class DiscussionListAdapter extends RecyclerView.Adapter<DiscussionListAdapter.DiscussionViewHolder> implements View.OnClickListener{

	private Context mContext;
	private List<DiscussionEntity> mDatas;
	

	public static interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	private OnItemClickListener mOnItemClickListener;
	
	public DiscussionListAdapter(Context context, List<DiscussionEntity> datas){
		mContext = context;
		mDatas = datas;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	
	/**
	 * Swaps the list reference only, so the RecyclerView keeps showing the old rows until the
	 * caller triggers a notify call; getDatas returns the new list from then on.
	 */
	public void resetData(List<DiscussionEntity> list){
		mDatas = list;
	}
	
	@Override
	public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DiscussionViewHolder holder = new DiscussionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.study_discussion_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(DiscussionViewHolder holder, int position) {
		DiscussionEntity entity = mDatas.get(position);
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		holder.itemName.setText(entity.getCourseActivityName());
		// The reply count is inserted into a string resource used as a format pattern, so that
		// resource needs a placeholder that accepts the value's type.
		holder.itemReplyNum.setText(String.format(mContext.getString(R.string.study_discussion_reply_num), entity.getReplyNum()));
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	class DiscussionViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout itemContainer;
		TextView itemName,itemReplyNum;
		
		public DiscussionViewHolder(View view){
			super(view);
			itemContainer = (RelativeLayout) view.findViewById(R.id.study_discussion_list_item_container);
			itemName = (TextView) view.findViewById(R.id.study_discussion_list_item_name);
			itemReplyNum = (TextView) view.findViewById(R.id.study_discussion_list_item_reply_num);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the bound position is passed on, and the listener looks the entity up itself, for
		// example through getDatas.
		int position = (int) v.getTag();
		switch (v.getId()) {
		case R.id.study_discussion_list_item_container:
			if(mOnItemClickListener != null){
				mOnItemClickListener.onItemClick(position);
			}
			break;
		}
	}

	/**
	 * @return the mDatas
	 */
	public List<DiscussionEntity> getDatas() {
		return mDatas;
	}
	
}
