/*
 * Binds announcement rows showing title, creator and creation time to a RecyclerView from a
 * caller-supplied list of AnnouncementDataEntity. Each bind stores the row's position as a tag on
 * both the row container and its delete area, with the adapter itself as click listener. onClick
 * reads the tag back, fetches the entity, and sends container taps to onItemClick and delete taps
 * to onItemDelete. The list is held by reference and can be swapped with resetData, which does not
 * notify the RecyclerView.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;

public class AnnouncementManagerListAdapter extends RecyclerView.Adapter<AnnouncementManagerListAdapter.NewMemberReviewViewHolder>
										implements View.OnClickListener{
	
	private List<AnnouncementDataEntity> mDatas;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	
	/**
	 * Both callbacks receive the entity itself, not its position.
	 */
	public interface OnItemClickListener {
        void onItemClick(AnnouncementDataEntity data);

        void onItemDelete(AnnouncementDataEntity data);
    }

	public AnnouncementManagerListAdapter(Context context, List<AnnouncementDataEntity> datas) {
	    mContext = context;
	    mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

	class NewMemberReviewViewHolder extends RecyclerView.ViewHolder{

		CustomSwipeLayout itemSwipeLayout;
		RelativeLayout itemContainer;
		LinearLayout itemDeleteLl;
		TextView itemTitle;
		TextView itemAuthor;
		TextView itemReleaseDate;
		
		/**
		 * Looks up each child view once per inflated row, so binding needs no further lookups.
		 */
		public NewMemberReviewViewHolder(View view) {
			 super(view);
			 itemSwipeLayout = (CustomSwipeLayout) view.findViewById(R.id.announcement_manager_list_item_sl);
			 itemContainer = (RelativeLayout) view.findViewById(R.id.announcement_manager_list_item_container);
			 itemDeleteLl = (LinearLayout) view.findViewById(R.id.announcement_manager_list_item_delete_ll);
			 itemTitle = (TextView) view.findViewById(R.id.announcement_manager_list_item_title_tv);
			 itemAuthor = (TextView) view.findViewById(R.id.announcement_manager_list_item_author_tv);
			 itemReleaseDate = (TextView) view.findViewById(R.id.announcement_manager_list_item_release_date_tv);
		}
	}

	public void resetData(List<AnnouncementDataEntity> list){
		// Replaces only the list reference; the caller must call a notify method for the
		// RecyclerView to redraw.
		mDatas = list;
	}
	
	public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params, while the RecyclerView attaches the row itself.
		NewMemberReviewViewHolder holder = new NewMemberReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.announcement_manager_list_item, parent, false));
		return holder;
    }
	
	public void onBindViewHolder(NewMemberReviewViewHolder holder, int position) {
		AnnouncementDataEntity data = mDatas.get(position);
		holder.itemContainer.setOnClickListener(this);
		// Tags are rewritten on every bind because holders are reused for other positions. A tap
		// reports the position from the last bind.
		holder.itemContainer.setTag(position);
		holder.itemDeleteLl.setOnClickListener(this);
		holder.itemDeleteLl.setTag(position);
		
		holder.itemTitle.setText(data.getTitle());
		holder.itemAuthor.setText(data.getCreateUser());
		holder.itemReleaseDate.setText(data.getCreateTime());
		
    }

	public int getItemCount() {
		// A null list counts as empty.
		return mDatas==null ? 0 : mDatas.size();
	}

	@Override
	public void onClick(View v) {
		// The entity is fetched before checking which view was tapped, so the tag must be a
		// position still inside mDatas.
		int position = (int)v.getTag();
		AnnouncementDataEntity announcementDataEntity = mDatas.get(position);
		
		switch (v.getId()) {
	        case R.id.announcement_manager_list_item_container:
	            if (mOnItemClickListener != null) {
	                mOnItemClickListener.onItemClick(announcementDataEntity);
	            }
	            break;
	        case R.id.announcement_manager_list_item_delete_ll:
	            if (mOnItemClickListener != null) {
	                mOnItemClickListener.onItemDelete(announcementDataEntity);
	            }
	            break;
	        default:
	            break;
        }
	}

	public List<AnnouncementDataEntity> getDatas() {
		// Returns the live list, so the caller's edits change what the adapter shows after the
		// next notify.
		return mDatas;
	}

}
