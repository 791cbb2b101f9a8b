/*
 * Backs a popup list of timing option strings, with the first row colored blue and every other row
 * gray. Each bind tags the row container with its position and registers this adapter as the
 * container's click listener. onClick then passes that position to the listener set with
 * setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;

public class SignTimingPopAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * A null list gives zero rows.
	 */
	private ArrayList<String> mData;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;

	public SignTimingPopAdapter(Context context, ArrayList<String> data) {
		this.mContext = context;
		this.mData = data;
	}
	
	public interface OnItemClickListener { 
        void OnItemClick(int position);  
    }  
      
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {  
        this.mOnItemClickListener = onItemClickListener;  
    }

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// A fresh row is inflated when the reused view has no holder tag, so the cast in the else
		// branch always finds one.
		if (convertView == null || (MyViewHolder) convertView.getTag() == null) {
			holder = new MyViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sign_timing_listview_item, parent, false);
			holder.mTimingTv = (TextView) convertView
					.findViewById(R.id.tv_sign_timing_pop_time);	
			holder.mTimingLl = (LinearLayout) convertView
					.findViewById(R.id.ll_sign_timing_pop);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// The listener and the position tag are set again on every bind, so a reused row reports
		// the position it currently shows.
		holder.mTimingLl.setOnClickListener(this);
		holder.mTimingLl.setTag(position);
		holder.mTimingTv.setText(mData.get(position));
		// The color is set in both branches, because a reused view from row 0 would otherwise stay
		// blue.
		if(position == 0){
			holder.mTimingTv.setTextColor(mContext.getResources().getColor(R.color.blue_1B9EFC));
		}else{
			holder.mTimingTv.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
		}
		return convertView;
	}

	public class MyViewHolder {
		private TextView mTimingTv;
		private LinearLayout mTimingLl;
	}

	@Override
	public void onClick(View v) {
		// Matching on the view id means only clicks from a row container are forwarded. Any other
		// view using this listener is ignored.
		switch (v.getId()) {
		case R.id.ll_sign_timing_pop:
			int position = (int) v.getTag();
			if(mOnItemClickListener != null)  {  
				mOnItemClickListener.OnItemClick(position);
            }  
			break;
		default:
			break;
		}
	}
}
