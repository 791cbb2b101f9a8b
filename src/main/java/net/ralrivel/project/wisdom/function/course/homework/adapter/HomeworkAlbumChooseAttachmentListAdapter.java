/*
 * Lets the user tick local images, given as path strings, in a grid for a homework attachment.
 * convert binds each cell: it shows the picture from its path, installs a tap handler that toggles
 * selection, and restores the check box and dark tint from mSelectedImage so that recycled cells
 * show the right state. Selecting a picture enforces a 2 MB limit per file, a count cap that
 * includes images already attached, and a 20 MB total budget reduced by the size already attached.
 * mTotalSize keeps the running byte total of the current picks, and the listener hears about each
 * toggle that succeeds.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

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

public class HomeworkAlbumChooseAttachmentListAdapter extends CommonAdapter<String> {
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Picks are kept in tap order and matched by string equality on the path.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    private int mTotalCount = 0;//最大张数
    private long mTotalSize = 0L;//附件总大小
    private int mImageTotalNum = 0;//图片个数
    private long mSelectedAttachTotalSize;

    public HomeworkAlbumChooseAttachmentListAdapter(Context context, List<String> datas, int totalCount,long selectedAttachTotalSize, int itemLayoutId,int imageTotalNum, OnItemCheckedListener onItemCheckedListener) {
        super(context, datas, itemLayoutId);
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mImageTotalNum = imageTotalNum;
        mOnItemCheckedListener = onItemCheckedListener;

    }

    @Override
    public void convert(final ViewHolder helper, final String item, int position) {
        // Resetting to the placeholder before loading by path keeps a recycled cell from flashing
        // its old picture.
        helper.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);

        final ImageView mImageView = (ImageView) helper.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If getFileSize throws, the size stays 0, so the file passes every size check and
                // adds nothing to mTotalSize.
                long size = 0;
                try {
                    size = FileSizeUtil.getFileSize(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isChecked;
                if (mSelectedImage.contains(item)) {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    isChecked = false;
                    // Deselecting subtracts the size measured on this tap, which matches what was
                    // added when the file measures the same.
                    mTotalSize = mTotalSize - size;
                } else {
                    // The per-file limit is 2*1024*1024 = 2,097,152 bytes, checked only when
                    // adding.
                    if(size>2*1024*1024){
                        Toast.makeText(mContext,"单个附件大小不能超过2M！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Already attached images count toward the cap, e.g. totalCount 9 with 3
                    // attached and 6 picked gives 9 >= 9, which blocks a seventh pick.
                    if (mSelectedImage.size() + mImageTotalNum >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (mTotalSize + size > (20L*1024*1024-mSelectedAttachTotalSize)) {
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择"+FileSizeUtil.FormetFileSize((20L*1024*1024-mSelectedAttachTotalSize))+"！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    isChecked = true;
                    mTotalSize = mTotalSize + size;
                }
                // Reached only after a toggle succeeds; rejected taps return early and don't
                // notify.
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });

        // Runs on every bind so the visual state follows mSelectedImage rather than the recycled
        // view.
        if (mSelectedImage.contains(item)) {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }

    }

    public ArrayList<String> getSelectedImage() {
        return mSelectedImage;
    }

    public
    interface OnItemCheckedListener {
        void OnItemChecked(boolean isChecked);
    }
}
