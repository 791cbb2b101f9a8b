/*
 * Backs a RecyclerView of local file paths, showing each file's name, formatted size and type
 * icon, and lets the user toggle files into a selection. A pick is accepted only while the new
 * picks plus attachTotalNum stay below totalCount and the summed size stays within 20 MB minus
 * what is already attached. onBindViewHolder reads the size once, rebinds the row's click handler,
 * then restores the checked look from mSelectedData. mSelectedData and mTotalSize are the state
 * shared by all handlers. Accepted changes go to OnItemCheckedListener, and getSelectedData hands
 * out the result.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

/**
 * Function:选择本地文件列表适配器
 *
 *
 */
public class HomeworkLocalFilesChooseAttachmentListAdapter extends RecyclerView.Adapter<HomeworkLocalFilesChooseAttachmentListAdapter.ViewHolder>
{
    private Context mContext;
    /**列表数据**/
    private List<String> mDatas;
    /**被选中的列表数据**/
    private ArrayList<String> mSelectedData = new ArrayList<String>();
    /**选择的文件总大小**/
    private long mTotalSize = 0;
    /**选择文件最大个数**/
    private int mTotalCount = 0;
    /**已新增的附件总大小**/
    private long mSelectedAttachTotalSize;
    /**已选择附件数**/
    private int mAttachTotalNum = 0;
    /**选中监听器**/
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 构造函数
     * @param context  上下文
     * @param list 列表数据
     * @param totalCount 选择文件最大个数
     * @param selectedAttachTotalSize 已新增的附件总大小
     * @param attachTotalNum 已选择附件数
     * @param onItemCheckedListener 选中监听器
     */
    public HomeworkLocalFilesChooseAttachmentListAdapter(Context context, List<String> list, int totalCount, 
                                                         long selectedAttachTotalSize, int attachTotalNum, OnItemCheckedListener onItemCheckedListener)
    {
        mContext = context;
        // The list is kept by reference, so getItemCount and binding follow any later change the
        // caller makes to it.
        mDatas = list;
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mAttachTotalNum = attachTotalNum;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_local_files_choose_attachment_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final String item = mDatas.get(position);
        // The size is read once per bind. If getFileSize throws, the trace is printed and the file
        // counts as 0 bytes both in the budget and in the size label.
        long size = 0;
        try
        {
            size = FileSizeUtil.getFileSize(item);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        // A final copy is needed so the anonymous handler can capture it. Adding and removing both
        // use this same value, so a deselect subtracts exactly what the select added for that
        // binding.
        final long finalSize = size;
        holder.itemContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean isChecked = false;
                // Deselecting is always allowed and needs no limit check.
                if (mSelectedData.contains(item))
                {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);
                    isChecked = false;
                    mTotalSize = mTotalSize - finalSize;
                }
                else
                {
                    // Example: with totalCount 5, attachTotalNum 2 and 3 files picked, 3 + 2 >= 5,
                    // so a fourth pick shows the toast and returns.
                    if ((mSelectedData.size() + mAttachTotalNum) >= mTotalCount)
                    {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        // The int product 20,971,520 is widened to long when the already attached
                        // size is subtracted. With 8 MB attached, 12 MB (12,582,912 bytes)
                        // remains.
                        long maxSize = 1024 * 1024 * 20 - mSelectedAttachTotalSize;
                        // The size test includes this file, so no pick may push the sum past the
                        // 20 MB budget.
                        if (mTotalSize + finalSize > maxSize)
                        {
                            Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(maxSize) + "！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            mSelectedData.add(item);
                            holder.itemContainer.setSelected(true);
                            holder.itemCheckBox.setChecked(true);
                            isChecked = true;
                            mTotalSize = mTotalSize + finalSize;
                        }
                    }
                }
                // The listener is reached only when the selection actually changed, since both
                // refusals return first.
                if (mOnItemCheckedListener != null)
                {
                    mOnItemCheckedListener.OnItemChecked(isChecked);
                }
            }
        });

        // The name is the text after the last "/": "/sdcard/a.pdf" gives "a.pdf", and a path with
        // no "/" is shown whole, because lastIndexOf returns -1.
        holder.itemName.setText(StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/") + 1) : "");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(size));
        
        if (StringUtil.isNotEmpty(item))
        {
            // The extension is the lowercased text after the last ".": "Report.PDF" gives "pdf",
            // and a name with no dot passes the whole lowercased path.
            String fileExtension = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
            FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(fileExtension);

            // If parseFromLabel finds no match, the icon is left as it was; a matched type with
            // image id 0 falls back to default_img.
            if (fileTypeEnum != null)
            {
                holder.itemAttachmentTypeImg.setImageResource(fileTypeEnum.getImgId() != 0 ? fileTypeEnum.getImgId() : R.mipmap.default_img);
            }
        }
        else
        {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }
        // Holders are reused across positions, so the selected look is set from mSelectedData on
        // every bind in both directions.
        if (mSelectedData.contains(item))
        {
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        }
        else
        {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount()
    {
        // mDatas must not be null here.
        return mDatas.size();
    }

    /**
     * 获取被选中的列表数据
     * @return 被选中的列表数据
     */
    public ArrayList<String> getSelectedData()
    {
        // Returns the live list, not a copy.
        return mSelectedData;
    }

    /**
     * Looks up the row's views once so that binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        ImageView itemAttachmentTypeImg;
        TextView itemName;
        TextView itemSize;

        public ViewHolder(View view)
        {
            super(view);

            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_local_files_choose_attachment_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_local_files_choose_attachment_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_local_files_choose_attachment_list_item_attachment_type_img);
            itemName = (TextView) view.findViewById(R.id.notice_local_files_choose_attachment_list_item_name);
            itemSize = (TextView) view.findViewById(R.id.notice_local_files_choose_attachment_list_item_size);
        }
    }
    
    /**
     * 选中监听器接口
     */
    public interface OnItemCheckedListener 
    {
        /**
         * 选中监听方法
         *@param isChecked 是否选中
         */
        void OnItemChecked(boolean isChecked);
    }
}
