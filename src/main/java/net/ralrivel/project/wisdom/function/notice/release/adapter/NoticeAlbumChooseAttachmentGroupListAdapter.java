/*
 * Binds each album folder entry to a row showing its cover image and folder name, and passes taps
 * on a row to an optional listener by position. The view work goes through the shared
 * CommonAdapter and ViewHolder helpers, and the adapter adds no selection logic beyond exposing
 * its own list.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 描述：相册选择器——相册分组列表的适配器
 */
public class NoticeAlbumChooseAttachmentGroupListAdapter extends CommonAdapter<AttachImageEntity> {
    
    private ArrayList<AttachImageEntity> mSelectedImage = new ArrayList<AttachImageEntity> ();
    
    private OnItemClickListener  mOnItemClickListener;

    public NoticeAlbumChooseAttachmentGroupListAdapter(Context context, List<AttachImageEntity> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    	this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder helper, final AttachImageEntity item, final int position) {
        // The placeholder is set first so that a recycled row does not keep another folder's cover
        // while the URL load runs.
        helper.setImageResource(R.id.notice_album_choose_attachment_group_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_album_choose_attachment_group_list_item_img, item.getTopImagePath());
        helper.setText(R.id.notice_album_choose_attachment_group_list_item_name, item.getFolderName());
        LinearLayout container=helper.getView(R.id.notice_album_choose_attachment_group_list_item_container);
        container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The listener is optional, so with none set a tap does nothing.
				if(mOnItemClickListener!=null){
					mOnItemClickListener.OnItemClick(position);
				}
			}});
    }
    
    /**
     * Returns the adapter's own list rather than a copy, so callers see and change the adapter's
     * state.
     */
    public ArrayList<AttachImageEntity> getSelectedImage(){
        
        return mSelectedImage;
    }
    
    public interface OnItemClickListener {
		public void OnItemClick(int position);
	}
}
