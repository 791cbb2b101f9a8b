/*
 * Shows up to five search-history strings, each with a delete icon, and reports delete taps by
 * position through onDeleteClickListener. The adapter removes nothing itself: it calls the
 * listener and then refreshes with notifyDataSetChanged. A row therefore disappears only if the
 * listener removes it from the list passed to the constructor.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class ActiveSearchRecordAdapter extends BaseAdapter {
	private Context mContext;
    //绑定数据
	private List<String> mData;
	public ActiveSearchRecordAdapter(Context mContext, List<String> data) {
		this.mContext = mContext;
		mData = data;
	}

	private onDeleteClickListener onDeleteClickListener;

	public void setOnDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}
	@Override
	public int getCount() {
		// Caps the row count at five, e.g. 8 records show 5 rows and 3 records show 3; a null list
		// shows none. Entries past the fifth stay in the list but are never bound.
		return mData == null ? 0 : mData.size()  < 5 ? mData.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class SearchRecordViewHolder {
		TextView mItemSearchRecordTv;
		ImageView mItemDeletebtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchRecordViewHolder hasSignHolder;
		//初始化ViewHolder
		if (convertView == null){
			hasSignHolder = new SearchRecordViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.active_search_record_item, parent, false);
			hasSignHolder.mItemSearchRecordTv = (TextView) convertView.findViewById(R.id.tv_item_active_search_record);
			hasSignHolder.mItemDeletebtn = (ImageView) convertView.findViewById(R.id.iv_item_active_search_record_delete);
			convertView.setTag(hasSignHolder);

		} else {
			hasSignHolder = (SearchRecordViewHolder) convertView.getTag();
		}

		//设置数据
		hasSignHolder.mItemSearchRecordTv.setText(mData.get(position));

		// A new listener is made on each bind so it captures this call's position. The refresh
		// runs only when a listener is set.
		hasSignHolder.mItemDeletebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDeleteClickListener != null) {
					onDeleteClickListener.onDeleteClick(position);
					notifyDataSetChanged();

				}
			}
		});

		return convertView;
	}

	public interface onDeleteClickListener{
		void onDeleteClick(int i);
	}
}
