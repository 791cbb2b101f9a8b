/*
 * Shows image paths through CommonAdapter and lets the user pick some as notice attachments, under
 * two limits: a maximum count and a 20 MB budget shared with attachments already chosen. Each
 * convert call puts a placeholder in the item's ImageView, asks the holder to load the path, and
 * sets the selection look from mSelectedImage. It also installs a click listener on the image. The
 * listener reads the file size at tap time and either removes the path and subtracts the size, or
 * runs the count and size checks before adding it. It then tells the OnItemCheckedListener the new
 * state, without a position.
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

public class NoticeDataBaseChoosePhotoListAdapter extends CommonAdapter<String> {

    /**
     * Chosen paths; getSelectedImage returns this same list, so the caller sees later changes.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    /**
     * With zero, no image can be chosen.
     */
    private int mTotalCount = 0;
    private long mSelectedAttachTotalSize;
    /**
     * Sum of the sizes, read at tap time, of the images currently chosen here.
     */
    private long mTotalSize = 0;

    private OnItemCheckedListener mOnItemCheckedListener;


    /**
     * 构造方法
     *
     * @param context
     * @param dataList
     * @param totalCount
     * @param selectedAttachTotalSize
     * @param itemLayoutId
     * @param onItemCheckedListener
     */
    public NoticeDataBaseChoosePhotoListAdapter(Context context,
                                                List<String> dataList,
                                                int totalCount,
                                                long selectedAttachTotalSize,
                                                int itemLayoutId,
                                                OnItemCheckedListener onItemCheckedListener) {
        super(context, dataList, itemLayoutId);
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public void convert(final ViewHolder helper, final String item, final int position) {
        //开始加载时显示
        helper.setImageResource(R.id.notice_database_choose_attachment_photo_list_item_img, R.mipmap.pictures_no);
        //设置图片获取方式及图片位置
        helper.setImageByUrl(R.id.notice_database_choose_attachment_photo_list_item_img, item);

        // The views are final so that the listener created below can change this item's checkbox
        // and tint.
        final ImageView mImageView = (ImageView) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_img);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_CheckBox);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked;

                //判断文件大小
                long sz = 0;
                try {
                    // Unlike the file list, the size is read on each tap; a failure leaves it 0,
                    // so such an image passes the size check and moves the total by nothing.
                    sz = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mSelectedImage.contains(item)) {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    isChecked = false;

                    mTotalSize -= sz;
                } else {
                    // For example, with mTotalCount 9 and nine images chosen, a tenth tap only
                    // shows the toast, while removing stays possible.
                    if (mSelectedImage.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 20M 附件总上限减去已选附件大小
                    long resSize = 20971520L - mSelectedAttachTotalSize;

                    // Checked with this image's size included, so no image may push the total
                    // past the limit.
                    if (mTotalSize + sz > resSize) {
                        // For example, with 18 MB already attached the budget left is 20971520 -
                        // 18874368 = 2097152 bytes, so a 3 MB image is refused even when nothing
                        // is chosen here.
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(resSize) + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    // The tint marks a chosen image, and a null filter clears it on removal.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    isChecked = true;

                    mTotalSize += sz;
                }

                if (mOnItemCheckedListener != null) {
                    /**传递回调参数**/
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });

        // Reapplied on every convert so the view shows this path's own state, whatever it showed
        // before.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }
    }

    /**
     * 返回Adapter 图片已选图片
     *
     * @return
     */
    public ArrayList<String> getSelectedImage() {
        return mSelectedImage;
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(boolean isChecked);
    }

}
