/*
 * Renders a grid or list of local image paths and lets the user tick images as attachments, within
 * a count limit and a 20M size budget. The caller supplies the count limit, the bytes already
 * attached elsewhere, and a listener. Each bind in convert sets the thumbnail and check state from
 * mSelectedImage, and attaches a click handler that toggles the path in that list. The handler
 * also keeps mTotalSize in step and reports each accepted toggle to the listener. Callers read the
 * final choice through getSelectedImage.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.adapter;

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
 * 选择附件的列表的适配器
 */
public class ShowLocalChooseAttachmentListAdapter extends CommonAdapter<String>
{

    /**
     * Paths ticked in this adapter. It is the single source of truth for check state in convert
     * and in the click handler.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<String>();
    /**
     * Running sum in bytes of the files in mSelectedImage. It rises on each accepted tick and
     * falls on each untick.
     */
    private long mTotalSize = 0;
    /**
     * Upper bound on mSelectedImage.size(), checked before each new tick.
     */
    private int mTotalCount = 0;
    /**
     * Bytes already used by attachments chosen before this screen. They are subtracted from the
     * 20M budget.
     */
    private long mSelectedAttachTotalSize;/*已选择的附件的总大小*/
    //定义数据回调接口
    private OnItemCheckedListener mOnItemCheckedListener;


    public ShowLocalChooseAttachmentListAdapter(Context context, List<String> mDatas, int totalCount, long selectedAttachTotalSize, int itemLayoutId,OnItemCheckedListener onItemCheckedListener)
    {
        super(context, mDatas, itemLayoutId);
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public void convert(final ViewHolder helper, final String item, final int position)
    {

        // Shows the placeholder before the URL load starts, so the row does not keep an older
        // image while the new one loads.
        helper.setImageResource(R.id.notice_album_choose_attachment_list_item_img, R.mipmap.pictures_no);
        helper.setImageByUrl(R.id.notice_album_choose_attachment_list_item_img, item);
        final ImageView mImageView = helper.getView(R.id.notice_album_choose_attachment_list_item_img);
        final CheckBox mCheckBox = helper.getView(R.id.notice_album_choose_attachment_list_item_CheckBox);

        mImageView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                long mSize = 0;


                try/*获取选中文件的size*/
                {
                    // If the size lookup throws, mSize stays 0, so the file is counted as empty in
                    // both the budget check and mTotalSize.
                    mSize = FileSizeUtil.getFileSize(item);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                boolean isChecked;
                // An already-ticked path is always unticked, with no limit checks, and its size is
                // subtracted again.
                if (mSelectedImage.contains(item))
                {/*已经选中的*/
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    isChecked = false;
                    //更新已选择的总大小
                    mTotalSize = mTotalSize - mSize;

                }
                else/*未选中的*/
                {
                    // With mTotalCount = 9 and 9 paths ticked, a tenth tick is refused and nothing
                    // changes.
                    if (mSelectedImage.size() >= mTotalCount)
                    {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        // Returns before the listener call, so a refused tick fires no callback.
                        return;
                    }
                    /*附件大小是否不能超过20M；*/
                    long attachSize = 20 * 1024 * 1024 - mSelectedAttachTotalSize;/*最大能选择的大小*/
                    // The total including this file is checked, so a pick that would push the sum
                    // past 20M is refused. Example: with 5M chosen elsewhere the budget is 15M; at
                    // 14M already ticked, a 3M file is refused.
                    if ((mTotalSize + mSize > attachSize))
                    {/*超过最大限制*/
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(attachSize) + "！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImage.add(item);
                    mCheckBox.setChecked(true);
                    // Tints the thumbnail the same way the rebind code below does for ticked
                    // paths.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    isChecked = true;
                    //更新已选择的总大小
                    mTotalSize = mTotalSize + mSize;

                }
                // Runs only after a tick or untick was actually applied. It passes the new state
                // of this one item.
                if (mOnItemCheckedListener != null)
                {
                    mOnItemCheckedListener.OnItemChecked(isChecked);

                }
            }
        });
        // Check box and tint are set from mSelectedImage on every bind. This makes the row's look
        // follow the list, whatever state the view showed before.
        if (mSelectedImage.contains(item))
        {
            mCheckBox.setChecked(true);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
        else
        {
            mCheckBox.setChecked(false);
            mImageView.setColorFilter(null);
        }

    }

    /**
     * Returns the adapter's own list, not a copy. Changes made by the caller alter what convert
     * and the click handler see.
     */
    public ArrayList<String> getSelectedImage()
    {
        return mSelectedImage;
    }


    //选中状态变化的回调接口
    public interface OnItemCheckedListener
    {
        void OnItemChecked(boolean isChecked);
    }

}
