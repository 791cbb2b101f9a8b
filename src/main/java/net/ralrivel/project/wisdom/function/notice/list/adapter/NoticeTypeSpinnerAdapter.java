/*
 * RecyclerView adapter that shows a list of notice-type strings, one per row, in a spinner-style
 * list. The adapter is the single click listener for every row container. Each bind stores the
 * row's position in the container's tag. onClick reads that tag and reports the position through
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class NoticeTypeSpinnerAdapter extends RecyclerView.Adapter<NoticeTypeSpinnerAdapter.NoticeTypeSpinnerViewHolder> implements View.OnClickListener{

	private Context mContext;
	private List<String> mDatas;
	private OnItemClickListener mOnItemClickListener;
	
	public interface OnItemClickListener {
        /**
         * position indexes the string list given to the constructor.
         */
        void OnItemClick(int position);
    }
	
	public NoticeTypeSpinnerAdapter(Context mContext, List<String> mDatas,
			OnItemClickListener mOnItemClickListener) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public NoticeTypeSpinnerViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		// Inflating with the parent and attachToRoot false lets the parent's layout params apply
		// while leaving it to RecyclerView to attach the view.
		NoticeTypeSpinnerViewHolder holder = new NoticeTypeSpinnerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spinner_notice_type_list_item,parent, false));
        return holder;
	}

	@Override
	public void onBindViewHolder(NoticeTypeSpinnerViewHolder holder, int position) {
		
		holder.itemContainer.setOnClickListener(this);
		// The tag is reset on each bind because a recycled holder may have shown another position.
		holder.itemContainer.setTag(position);
		holder.itemTxt.setText(mDatas.get(position));
	}

	@Override
	public long getItemId(int position) {
		
		// Ids equal positions, so they change when the list changes.
		return position;
	}

	@Override
	public int getItemCount() {
		
		return mDatas.size();
	}

	class NoticeTypeSpinnerViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout itemContainer;
        TextView itemTxt;

        public NoticeTypeSpinnerViewHolder(View view) {
            super(view);
            
            itemContainer = (LinearLayout) view.findViewById(R.id.spinner_notice_type_list_item_container);
            itemTxt = (TextView) view.findViewById(R.id.spinner_notice_type_list_item_txt);
            
        }

    }
	
	    public void onClick(View v) {
	        
	        
	        // This is the Integer stored in onBindViewHolder; only the row container registers
	        // this listener.
	        int position = (Integer) v.getTag();
	        switch (v.getId()) {
	        case R.id.spinner_notice_type_list_item_container:
	        	if (mOnItemClickListener != null) {
	                mOnItemClickListener.OnItemClick(position);
	            }
	        default:
	            break;
	        }
		}
	
}
