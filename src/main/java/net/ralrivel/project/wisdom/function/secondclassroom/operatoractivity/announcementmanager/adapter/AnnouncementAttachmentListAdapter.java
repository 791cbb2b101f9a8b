/*
 * Feeds an adapter view with attachment thumbnails from a list of AttachmentEntity, and always
 * draws the final entry as the add-attachment button. getView reuses rows through a ViewHolder
 * kept as the row tag. It also stores each row's position on the row's container, so the shared
 * onClick can look the entity back up and pass the position and its isAddBtn flag to the
 * registered listener. New attachments are inserted at the front, so the button entry stays last.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachmentEntity;

public class AnnouncementAttachmentListAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * The list is held by reference, so addData, addDataList and edits made through getDatas all
	 * change the caller's list.
	 */
	private List<AttachmentEntity> mDatas;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	
	public interface OnItemClickListener {
        void onItemClick(int position, boolean isAddBtn);
    }
	
	public AnnouncementAttachmentListAdapter(Context context, List<AttachmentEntity> datas) {
	    mContext = context;
	    mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

	@Override
	public int getCount() {
		return mDatas==null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttachmentEntity data = mDatas.get(position);
		
		ViewHolder holder = null;
		// A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh row is
		// inflated and tagged.
		if(convertView==null || (holder = (ViewHolder) convertView.getTag())==null){
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	    	convertView = inflater.inflate(R.layout.announcement_attachment_choose_list_item, null);
	    	holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.announcement_attachment_list_item_container);
			holder.itemAttachmentImg = (ImageView) convertView.findViewById(R.id.announcement_attachment_list_item_attachment_iv);
			
			convertView.setTag(holder);
		}
		holder.itemContainer.setOnClickListener(this);
	    // The position is set again on every bind because a reused container may now show another
	    // position; onClick reads it back.
	    holder.itemContainer.setTag(position);
		
		String attachmentImagePath = data.getLocalFilePath();
		
		holder.itemAttachmentImg.setTag(attachmentImagePath);		
		// The last item is the "add attachment" button
		if(position == getCount() - 1){
			// A null tag marks the button image as having no file path. With three entries,
			// position 2 gets this icon whatever its entity holds.
			holder.itemAttachmentImg.setTag(null);
			holder.itemAttachmentImg.setImageResource(R.mipmap.add_file);
		} else {
			holder.itemAttachmentImg.setTag(attachmentImagePath);
			
			if(StringUtil.isNotEmpty(attachmentImagePath)){
				// Decodes a reduced-size bitmap from the local file path.
				Bitmap bitmap = ImageUtils.getSmallBitmap(attachmentImagePath);
				if(bitmap != null)
				holder.itemAttachmentImg.setImageBitmap(bitmap);
			} else {
				holder.itemAttachmentImg.setImageResource(R.mipmap.default_list_img);
			}
		}
		
		return convertView;
	}

	class ViewHolder{
		LinearLayout itemContainer;
		ImageView itemAttachmentImg;
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the boxed Integer position set in getView.
		int position = (int)v.getTag();
		switch (v.getId()) {
		case R.id.announcement_attachment_list_item_container:
			
			if(mOnItemClickListener != null){
				AttachmentEntity attachmentEntity = mDatas.get(position);
                // The listener gets the entity's own isAddBtn flag, not the last-position check
                // that getView uses to draw the button.
                mOnItemClickListener.onItemClick(position, attachmentEntity.isAddBtn());
			}
			
            break;
        default:
            break;
		}
	}
	
	public void addData(AttachmentEntity data){
		// Inserts at index 0 and only into a non-empty list, so an existing add-button entry stays
		// last. The adapter is not notified here, so the caller must refresh the view.
		if(data != null && mDatas != null && !mDatas.isEmpty()){
			mDatas.add(0, data);
		}
	}
	
	public void addDataList(List<AttachmentEntity> dataList){
		// Prepends the whole batch in order: [A,B] onto [X,add] gives [A,B,X,add]. Nothing happens
		// if either list is null or empty.
		if(dataList != null && !dataList.isEmpty()){
			if(mDatas != null && !mDatas.isEmpty()){
				mDatas.addAll(0, dataList);
			}
		}
	}

	public List<AttachmentEntity> getDatas() {
		return mDatas;
	}
	
}
