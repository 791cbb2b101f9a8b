/*
 * Lists file paths in a RecyclerView so the user can pick files as homework attachments.
 * onBindViewHolder measures each file, shows a type icon, its name, its formatted size and its
 * selection state, and installs a click handler. The handler accepts only paths ending in
 * whitelisted extensions and toggles them in mSelectedData. Adding a file is refused once picks
 * plus files already attached reach mTotalCount, or once the running mTotalSize would exceed 20 MB
 * minus the size already attached; there is no per-file limit. After each toggle the listener is
 * told the row position and its new state, and getSelectedFile exposes the picks.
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

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

public class HomeworkDataBaseChooseFileListAdapter extends RecyclerView.Adapter<HomeworkDataBaseChooseFileListAdapter.ViewHolder>{

     private Context mContext;
     private OnItemCheckedListener mOnItemCheckedListener;//选中监听
     private ArrayList<String> mDatas;//所有文件数据
     private ArrayList<String> mSelectedData;//选中后的文件数据
     private int mTotalCount = 0;//最大文件数
     private long mTotalSize = 0L;//选择后的文件大小
     private long mSelectedAttachTotalSize;//已选列表中的大小
     private int mAttachTotalNum;//已选列表中的附件个数
     /**
      * attachTotalNum and selectedAttachTotalSize describe files already attached elsewhere and
      * only shrink the limits; they are never changed here.
      */
     public HomeworkDataBaseChooseFileListAdapter(Context context, ArrayList<String> listData, int totalCount, long selectedAttachTotalSize,int attachTotalNum, OnItemCheckedListener onItemCheckedListener){
         mContext = context;
         mDatas = listData;
         mTotalCount = totalCount;
         mSelectedAttachTotalSize = selectedAttachTotalSize;
         mAttachTotalNum=attachTotalNum;
         mOnItemCheckedListener = onItemCheckedListener;
         mSelectedData = new ArrayList<>();
     }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_database_choose_file_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String item = mDatas.get(position);
        // The size is measured on each bind and falls back to 0 if measuring throws; finalSize
        // lets the click handler reuse that same value.
        long size = 0;
        try {
            size = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long finalSize = size;

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            // Captured at bind time and equal to item; it is used only for the extension test.
            String path = mDatas.get(position);
            @Override
            public void onClick(View view) {
                // String.endsWith is case-sensitive, so a path matches only if its ending equals
                // one of the listed extensions exactly; any other path just shows the "not
                // supported" toast and changes nothing.
                if(path.endsWith(FileTypeEnum.Jpg.getExt())||path.endsWith(FileTypeEnum.Jpeg.getExt())
                        ||path.endsWith(FileTypeEnum.Png.getExt()) ||path.endsWith(FileTypeEnum.Doc.getExt())
                        ||path.endsWith(FileTypeEnum.Docx.getExt())||path.endsWith(FileTypeEnum.Ppt.getExt())
                        ||path.endsWith(FileTypeEnum.Pptx.getExt())||path.endsWith(FileTypeEnum.Xls.getExt())
                        ||path.endsWith(FileTypeEnum.Xlsx.getExt())||path.endsWith(FileTypeEnum.Txt.getExt())
                        ||path.endsWith(FileTypeEnum.Pdf.getExt()) ||path.endsWith(FileTypeEnum.Rar.getExt())
                        ||path.endsWith(FileTypeEnum.Zip.getExt())){// 允许上传文件及图片
                    boolean isChecked;
                    if (mSelectedData.contains(item)) {
                        mSelectedData.remove(item);
                        holder.itemContainer.setSelected(false);
                        holder.itemCheckBox.setChecked(false);
                        isChecked = false;
                        // Subtracts the size captured at the last bind, matching the amount added
                        // while the file's size stays the same.
                        mTotalSize = mTotalSize - finalSize;
                    } else {
                        // Files already attached count toward the cap, e.g. totalCount 5 with 2
                        // attached and 3 picked gives 5 >= 5, which rejects another pick.
                        if (mSelectedData.size()+mAttachTotalNum >= mTotalCount) {
                            Toast.makeText(mContext, "最多只能选择"+mTotalCount+"个文件！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (mTotalSize + finalSize > (20L*1024*1024-mSelectedAttachTotalSize)) {
                            Toast.makeText(mContext, "附件总大小不能超过20M,还能选择"+FileSizeUtil.FormetFileSize((20L*1024*1024-mSelectedAttachTotalSize))+"！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mSelectedData.add(item);
                        holder.itemContainer.setSelected(true);
                        holder.itemCheckBox.setChecked(true);
                        isChecked = true;
                        mTotalSize = mTotalSize + finalSize;
                    }
                    if (mOnItemCheckedListener != null) {
                        // Reports the position from when the row was bound.
                        mOnItemCheckedListener.OnItemChecked(position, isChecked);
                    }
                }else{
                    Toast.makeText(mContext,"该文件不支持选择",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The icon lookup lowercases the extension before parseFromLabel; an unknown type or an
        // image id of 0 falls back to the default image.
        FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(item.substring(item.lastIndexOf(".")+1).toLowerCase());
        if(fileTypeEnum != null&& fileTypeEnum.getImgId()!=0){
            holder.itemAttachmentTypeImg.setImageResource(fileTypeEnum.getImgId());
        }else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }
        // Shows only the last path segment, e.g. "/sdcard/docs/b.pdf" gives "b.pdf"; an empty path
        // shows nothing.
        holder.itemName.setText(StringUtil.isNotEmpty(item)?item.substring(item.lastIndexOf("/")+1):"");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(size));

        // Restores highlight and check state from mSelectedData because recycled rows carry the
        // previous row's state.
        if (mSelectedData.contains(item)) {
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        } else {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null; unlike the grid adapter, there is no null guard here.
        return mDatas.size();
    }

    /**
     * Returns the live list, so changes made by the caller affect later checks and binds.
     */
    public ArrayList<String> getSelectedFile() {
        return mSelectedData;
    }
    /**
     * Finds the row's child views once when it is inflated, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
         RelativeLayout itemContainer;
         CheckBox itemCheckBox;
         ImageView itemAttachmentTypeImg;
         TextView itemName;
         TextView itemSize;
        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_database_choose_file_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_database_choose_file_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_database_choose_file_list_item_attachment_type_img);
            itemName = (TextView) view.findViewById(R.id.notice_database_choose_file_list_item_name);
            itemSize = (TextView) view.findViewById(R.id.notice_database_choose_file_list_item_size);

        }
    }
    /**
     * Notified only after a supported file is toggled, never on rejections.
     */
    public
    interface OnItemCheckedListener {
        void OnItemChecked(int position, boolean isChecked);
    }
}
