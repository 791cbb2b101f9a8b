/*
 * Binds one row per album folder: a placeholder image, then the image at the folder's top image
 * path, plus the folder name. A click anywhere on the row container is passed, by position, to the
 * one listener set through setOnItemClickListener. If no listener is set, clicks do nothing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 附件组列表数据适配器
 */
public class AlbumChooseAttachmentGroupListAdapter extends CommonAdapter<AttachImageEntity> {
    
    /**
     * Set after construction and may stay null, so convert's click handler checks it on every
     * click.
     */
    private OnItemClickListener mOnItemClickListener;

    public AlbumChooseAttachmentGroupListAdapter(Context context, List<AttachImageEntity> datas,
            int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder helper, AttachImageEntity item, final int position) {
        // The placeholder goes on first. setImageByUrl then targets the same view, so the
        // placeholder stays only if that call does not replace it.
        helper.setImageResource(R.id.notice_album_choose_attachment_group_list_item_img, R.mipmap.pictures_no);

        helper.setImageByUrl(R.id.notice_album_choose_attachment_group_list_item_img, item.getTopImagePath());
        helper.setText(R.id.notice_album_choose_attachment_group_list_item_name, item.getFolderName());
        LinearLayout container = (LinearLayout) helper.getView(R.id.notice_album_choose_attachment_group_list_item_container);
        // A new listener is installed on each bind and captures this bind's position, so a reused
        // row reports the position it shows now, not an earlier one.
        container.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }
    
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

}
