/*
 * Binds image paths to a selectable grid and keeps the user's picks within three limits: a
 * per-file size cap, a maximum count given by the caller, and a total size budget that subtracts
 * attachments already chosen elsewhere. Each tap reads the file size, toggles the path in the
 * selected list, updates the running byte total and the row's checkbox and tint, then notifies the
 * listener. Rows are recycled, so convert rebuilds the checked look from the selected list on
 * every bind.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;

/**
 * 描述：相册选择器——相册图片列表的适配器
 */
public class NoticeAlbumChooseAttachmentListAdapter extends CommonAdapter<String> {

    private ArrayList<String> mSelectedImage = new ArrayList<String> ();//用来记录选中项
    private OnItemCheckedListener mOnItemCheckedListener = null;
    private int mTotalCount = 0;//能选择图片的总数量
    /**
     * Kept in step with mSelectedImage: each add adds the file's size and each removal subtracts
     * it.
     */
    private long mTotalSize = 0;//已选择图片的总大小
    private long mSelectedAttachTotalSize = 0;//已选择的附件总大小

    public NoticeAlbumChooseAttachmentListAdapter(Context context, List<String> datas, int totalCount, long selectedAttachTotalSize, int itemLayoutId, OnItemCheckedListener onItemCheckedListener) {
        super(context, datas, itemLayoutId);
        this.mTotalCount = totalCount;
        this.mSelectedAttachTotalSize = selectedAttachTotalSize;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }
    
    @Override
    public void convert(ViewHolder helper, final String item, int position) {
    	
        helper.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);
        final ImageView mImageView = helper.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = helper.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);
        
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//选中状态
            	boolean isChecked;
            	// If the size lookup throws, size stays 0, so the file passes the size checks and
            	// adds nothing to the total.
            	long size = 0;
            	try {
					size = FileSizeUtil.getFileSize(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
                if (mSelectedImage.contains(item)) {
                    // 如果已经选中，移除
                	mSelectedImage.remove(item);
                	isChecked = false;
                    mCheckBox.setChecked(isChecked);
                    mImageView.setColorFilter(null);
                    mTotalSize = mTotalSize - size;
                } else {
                	// 如果没有选中，添加
                	if(size>2097152L){
                		Toast.makeText(mContext, "单个附件大小不能超过2M！", Toast.LENGTH_SHORT).show();
                		return;
                	}else if(mSelectedImage.size()>=mTotalCount){
                		Toast.makeText(mContext, "最多只能选择"+mTotalCount+"张图片！", Toast.LENGTH_SHORT).show();
                		return;
                	}else {
                		// Remaining budget is 20971520 bytes (20 × 1024 × 1024) minus what was
                		// already attached. Example: 5 MiB already attached leaves 15 MiB; with 14
                		// MiB picked here, a 1.5 MiB image makes 15.5 MiB and is refused.
                		long MaxAttachTotalSizeTmp = 20971520L - mSelectedAttachTotalSize;
                		// The total including this image is compared, so a pick that would
                		// cross the budget is refused.
                		if(mTotalSize+size>MaxAttachTotalSizeTmp){
                			Toast.makeText(mContext, "附件总大小不能超过20M,还能选择"+FileSizeUtil.FormetFileSize(MaxAttachTotalSizeTmp)+"！", Toast.LENGTH_SHORT).show();
                    		return;
                		}
                		mSelectedImage.add(item);
                		isChecked = true;
                		mCheckBox.setChecked(isChecked);
                		mImageView.setColorFilter(Color.parseColor("#77000000"));
                		mTotalSize = mTotalSize + size;
                	}
                }
                // Refused picks return before this point, so the listener hears only real state
                // changes.
                if(mOnItemCheckedListener != null){
                    
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });
        
        // 设置默认选中状态
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }else{
        	mCheckBox.setChecked(false);
        	mImageView.setColorFilter(null);
        }
    }

    
    public ArrayList<String> getSelectedImage(){
        
        return mSelectedImage;
    }
    
    public interface OnItemCheckedListener{
        
        public void OnItemChecked(boolean isChecked);
    }
}
