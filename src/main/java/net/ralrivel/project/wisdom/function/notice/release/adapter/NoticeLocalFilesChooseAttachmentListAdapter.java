/*
 * Shows local file paths in a RecyclerView as checkable rows and keeps the set of chosen paths as
 * the user taps them. onBindViewHolder fills each row with its name, size and type icon, and
 * attaches a tap handler that toggles the path in mSelectedData. A new selection must pass a count
 * limit and a 20 MB budget reduced by selectedAttachTotalSize. mTotalSize keeps the running byte
 * total of the selection, so the budget check needs no rescan. Each accepted toggle is reported to
 * OnItemCheckedListener, and callers read the result through getSelectedData.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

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

public class NoticeLocalFilesChooseAttachmentListAdapter extends RecyclerView.Adapter<NoticeLocalFilesChooseAttachmentListAdapter.ViewHolder> {
    private List<String> mDatas;
    private Context mContext;
    /**
     * Chosen paths are matched by equals, so rows with the same path share one entry; each bind
     * rebuilds the row's checked look from this list.
     */
    private ArrayList<String> mSelectedData = new ArrayList<>();
    private long mSelectedAttachTotalSize;//已上传附件总大小，单位：byte
    private long mTotalSize = 0;//已选择文件总大小，单位：byte
    private int mTotalCount = 0; //本次最多可选择文件个数
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * totalCount caps how many paths may be chosen here, selectedAttachTotalSize is taken off the
     * 20 MB budget, and checkedListener may be null.
     */
    public NoticeLocalFilesChooseAttachmentListAdapter(Context mContext, List<String> mListData, int totalCount,long selectedAttachTotalSize,OnItemCheckedListener checkedListener) {
        this.mContext = mContext;
        mDatas = mListData;
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = checkedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_local_files_choose_attachment_list_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String s = mDatas.get(position);
        long size = 0;
        // If the size lookup throws, size stays 0, so the file shows zero bytes and adds nothing
        // to mTotalSize when chosen.
        try {
             size = FileSizeUtil.getFileSize(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        // These finals feed the click handler, which is replaced on every bind because
        // RecyclerView reuses this holder for other positions.
        final long fileSize = size;
        final String item = s;
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isItemChecked = false;
                //如果已经选择了该item
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);
                    isItemChecked = false;
                    mTotalSize -= fileSize;
                }else {//如果该item未被选择
                    //限制最大选择文件个数
                    if (mSelectedData.size() >= mTotalCount) {
                        // The count limit is checked before the size limit: with mTotalCount 3 and
                        // three paths chosen, a fourth tap lands here and the listener is not
                        // called.
                        Toast.makeText(mContext, "最多只能选择"+mTotalCount+"个文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //限制已选文件总大小（上限20M）
                     long leftTotalSize = (20 * 1024 * 1024L - mSelectedAttachTotalSize);
                    // This checks the total with the new file included, so a file that would push
                    // the total past the limit is refused.
                    if (mTotalSize + fileSize > leftTotalSize) {
                        // Example: the limit is 20971520 bytes, so with 15728640 already uploaded,
                        // 5242880 remain. With 4194304 chosen, a 2097152-byte file makes 6291456
                        // and lands here. The toast shows leftTotalSize, not what is left after
                        // the current selection.
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择"+ FileSizeUtil.FormetFileSize(leftTotalSize)+"！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedData.add(item);
                    holder.itemContainer.setSelected(true);
                    holder.itemCheckBox.setChecked(true);
                    isItemChecked = true;
                    mTotalSize += fileSize;
                }
                // Called with true after a selection and false after a deselection; refused taps
                // have already returned.
                if (null != mOnItemCheckedListener) {
                    mOnItemCheckedListener.OnItemChecked(isItemChecked);
                }
            }
        });
        // Shows the text after the last '/', so '/sdcard/docs/report.pdf' gives 'report.pdf'; with
        // no '/', lastIndexOf gives -1 and the whole path shows.
        holder.itemName.setText(StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/")+1) : "");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(size));
        if (StringUtil.isNotEmpty(item)) {
            // The suffix after the last '.' is lowercased, so 'Report.PDF' gives 'pdf'; a known
            // type with image id 0 shows the default picture.
            String suffix = item.substring(item.lastIndexOf(".") + 1);
            FileTypeEnum typeEnum = FileTypeEnum.parseFromLabel(suffix.toLowerCase());
            if (null != typeEnum) {
                int imgId = typeEnum.getImgId();
                holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img : imgId);
            }
        }else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }
        // A reused holder may still show the previous row's state, so the checked look is reset
        // here from mSelectedData on every bind.
        if (mSelectedData.contains(item)) {
            holder.itemContainer.setSelected(true);
            holder.itemCheckBox.setChecked(true);
        }else {
            holder.itemContainer.setSelected(false);
            holder.itemCheckBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public ArrayList<String> getSelectedData() {
        return mSelectedData;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        ImageView itemAttachmentTypeImg;
        TextView itemName;
        TextView itemSize;
        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_container);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_CheckBox);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_attachment_type_img);
            itemName = (TextView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_name);
            itemSize = (TextView) itemView.findViewById(R.id.notice_local_files_choose_attachment_list_item_size);
        }
    }

    /**
     *  checkbox item被选中时的回调
     */
    public interface OnItemCheckedListener {
        public void OnItemChecked(boolean isItemChecked);
    }
}
