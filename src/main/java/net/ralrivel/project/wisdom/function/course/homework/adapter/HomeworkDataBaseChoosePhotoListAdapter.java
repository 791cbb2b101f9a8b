/*
 * Shows a grid of image paths in which tapping a picture toggles its selection, limited both by a
 * count cap and by a 20 MB size budget. Each convert call rebinds the tap handler to the current
 * item and then redraws the checkbox and the dim overlay from mSelectedImage. mSelectedImage and
 * mTotalSize are the state that every handler shares. A pick is accepted only if both limits pass;
 * a refusal shows a toast and returns before the listener hears of it. The caller reads the result
 * through getSelectedImage.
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

/**
 * Function:作业图库选择图片列表适配器
 *
 *
 */
public class HomeworkDataBaseChoosePhotoListAdapter extends CommonAdapter<String>
{   
    /**被选中的图片数据**/
    private ArrayList<String> mSelectedImage = new ArrayList<String>();
    /**选择图片最大个数**/
    private int mTotalCount = 0;
    /**选择图片总大小**/
    private long mTotalSize = 0;
    /**已新增的附件总大小**/
    private long mSelectedAttachTotalSize;
    /**已选择附件数**/
    private int mImageTotalNum;
    /**选中监听器**/
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 构造函数
     * @param context 上下文
     * @param datas 列表数据
     * @param totalCount 选择图片最大个数
     * @param selectedAttachTotalSize 已新增的附件总大小
     * @param itemLayoutId 行布局文件
     * @param imageTotalNum 已选择附件数
     * @param onItemCheckedListener 选中监听器
     */
    public HomeworkDataBaseChoosePhotoListAdapter(Context context, List<String> datas, int totalCount, 
                                                  long selectedAttachTotalSize, int itemLayoutId, int imageTotalNum, 
                                                  OnItemCheckedListener onItemCheckedListener)
    {
        super(context, datas, itemLayoutId);
        this.mTotalCount = totalCount;
        this.mSelectedAttachTotalSize = selectedAttachTotalSize;
        // mImageTotalNum counts attachments made before this screen opened, and it is charged
        // against mTotalCount together with the new picks.
        this.mImageTotalNum = imageTotalNum;
        this.mOnItemCheckedListener = onItemCheckedListener;
    }
    
    @Override
    public void convert(ViewHolder helper, final String item, int position)
    {
        // Resets the image to the placeholder before the item's picture is requested by path.
        helper.setImageResource(R.id.notice_database_choose_attachment_photo_list_item_img, R.mipmap.pictures_no);
        //为ImageView设置图片
        helper.setImageByUrl(R.id.notice_database_choose_attachment_photo_list_item_img, item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_img);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.notice_database_choose_attachment_photo_list_item_CheckBox);
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                // The size is read from disk on every tap. If getFileSize throws, the trace is
                // printed and size stays 0, so the picture counts as zero bytes.
                long size = 0;

                try
                {
                    size = FileSizeUtil.getFileSize(item);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                boolean isChecked = false; 
                // An already selected item is always deselected, with no limit check, and its
                // current size is taken off mTotalSize.
                if(mSelectedImage.contains(item))
                {
                    mSelectedImage.remove(item);
                    mCheckBox.setChecked(false);
                    mImageView.setColorFilter(null);
                    isChecked = false;
                    mTotalSize = mTotalSize - size;
                }
                else
                {
                    // Example: with mTotalCount 9, mImageTotalNum 3 and 6 pictures already picked,
                    // 6 + 3 >= 9, so the seventh pick is refused.
                    if((mSelectedImage.size() + mImageTotalNum) >= mTotalCount)
                    {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        // 1024 * 1024 * 20 is 20,971,520 bytes. With 5 MB already attached,
                        // maxSize is 15,728,640, so a 2 MB pick on top of 14 MB already chosen is
                        // refused.
                        long maxSize = 1024 * 1024 * 20 - mSelectedAttachTotalSize;
                        // The total including this pick is checked, so a pick that would cross the
                        // budget is refused and the total never ends above maxSize.
                        if(mTotalSize + size > maxSize)
                        {
                            Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(maxSize) + "！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            mSelectedImage.add(item);
                            mCheckBox.setChecked(true);  
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            isChecked = true;
                            mTotalSize = mTotalSize + size;
                        }
                    }
                }
                // The listener is reached only after a real select or deselect, because both
                // refusals return earlier.
                if (mOnItemCheckedListener != null)
                {
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });   
           
        // The handler only changes the views it was bound with, so the shown state is rebuilt from
        // mSelectedImage on every bind. #77000000 is a translucent black overlay that marks a
        // pick.
        if(mSelectedImage.contains(item))  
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
     * 获取被选中的图片数据
     * @return 被选中的图片数据
     */
    public ArrayList<String> getSelectedImage()
    {
        // Returns the live list, not a copy, so changes made by the caller change the adapter's
        // selection without touching mTotalSize.
        return mSelectedImage;
    }
    
    /**
     * 选中监听器接口
     */
    public interface OnItemCheckedListener
    {
        /**
         *选中监听方法
         *@param isChecked 是否选中
         */
        void OnItemChecked(boolean isChecked);
    }
}
