/*
 * Binds a list of image paths in which tapping an image toggles it in a selection list held by the
 * adapter, up to the count given to the constructor. Each toggle updates that row's check box and
 * dark tint, adds or subtracts the file's size from a running total, and reports the new checked
 * state to the listener. Rebinding a row restores its check box and tint from the selection list,
 * so the state survives view reuse. Callers read the result through getSelectedImage.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter;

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
 * 选择附件列表数据适配器
 */
public class AlbumChooseAttachmentListAdapter extends CommonAdapter<String> {
    /**
     * Holds the selected paths in tap order. getSelectedImage returns this same list object, so a
     * caller's changes to it affect the selection here too.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * The cap is checked before each add. With 0, every attempt to select is refused with a toast.
     */
    private int mTotalCount = 0;//总共可选图片数.
    private long mTotalSize = 0;//总文件大小.
    private long mSelectedAttachTotalSize;

    public AlbumChooseAttachmentListAdapter(Context context, List<String> datas,
                                            int totalCount, long selectedAttachTotalSize, int itemLayoutId
            , OnItemCheckedListener onItemCheckedListener) {
        super(context, datas, itemLayoutId);

        this.mTotalCount = totalCount;
        this.mSelectedAttachTotalSize = selectedAttachTotalSize;
        this.mOnItemCheckedListener = onItemCheckedListener;

    }

    @Override
    public void convert(ViewHolder helper, final String item, int position) {
        helper.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);

        helper.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the size lookup throws, size stays 0 and the running total is unchanged by
                // this toggle.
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
                    mTotalSize = mTotalSize - size;//减法操作
                } else {
                    // Example: with a cap of 3 and three paths already selected, a fourth tap
                    // shows the toast and returns before the listener is called and before any
                    // state changes.
                    if (mSelectedImage.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    isChecked = true;
                    mTotalSize = mTotalSize + size;//加法操作
                }
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });
        // Views are reused, so without this step a row would keep the check state and tint of the
        // path it showed before.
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

    public interface OnItemCheckedListener {
        void OnItemChecked(boolean isChecked);
    }

}
