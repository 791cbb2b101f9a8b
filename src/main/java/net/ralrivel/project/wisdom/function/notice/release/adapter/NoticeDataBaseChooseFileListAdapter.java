/*
 * Lists file paths from the device for picking notice attachments and tracks which ones are
 * chosen, limited both by a count and by a shared size budget. Each bind reads the file's size
 * once and installs a click listener. On a tap, that listener either drops the path from
 * mSelectedData and subtracts its size, or checks the count limit and the remaining size before
 * adding it. The chosen paths are read back through getSelectedFile, and the OnItemCheckedListener
 * hears each accepted change with its position.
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

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;

public class NoticeDataBaseChooseFileListAdapter extends RecyclerView.Adapter<NoticeDataBaseChooseFileListAdapter.ViewHolder> {

    private ArrayList<String> mDatas;
    /**
     * Chosen paths, compared with equals, so two equal path strings share one selection state.
     */
    private ArrayList<String> mSelectedData;
    private Context mContext;
    /**
     * Upper bound on the number of chosen files; with zero, every attempt to select is refused.
     */
    private int mTotalCount = 0;
    /**
     * Size of attachments already chosen outside this list, taken off the 20 MB budget.
     */
    private long mSelectedAttachTotalSize;
    /**
     * Running total of the sizes of the files chosen here; it rises and falls by the size read at
     * bind time.
     */
    private long mTotalSize = 0;

    private OnItemCheckedListener mOnItemCheckedListener;


    /**
     * 构造方法
     *
     * @param context
     * @param listData
     * @param totalCount
     * @param selectedAttachTotalSize
     * @param onItemCheckedListener
     */
    public NoticeDataBaseChooseFileListAdapter(Context context,
                                               ArrayList<String> listData,
                                               int totalCount,
                                               long selectedAttachTotalSize,
                                               OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = listData;
        mTotalCount = totalCount;
        mSelectedAttachTotalSize = selectedAttachTotalSize;
        mOnItemCheckedListener = onItemCheckedListener;

        mSelectedData = new ArrayList<String>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder =
                new ViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.notice_database_choose_file_list_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int sPosition) {
        final String item = mDatas.get(sPosition);
        final int position = sPosition;
        //判断文件大小
        long sz = 0;
        try {
            // If reading the size fails, the file counts as zero bytes, so it passes the size
            // check and adds nothing to the total.
            sz = FileSizeUtil.getFileSize(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A final copy lets the click listener below use the size; it keeps the value read at this
        // bind.
        final long finalSz = sz;

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked;

                // The listener is replaced on every bind, so item and holder always refer to the
                // row as last bound.
                if (mSelectedData.contains(item)) {
                    mSelectedData.remove(item);
                    holder.itemContainer.setSelected(false);
                    holder.itemCheckBox.setChecked(false);
                    isChecked = false;

                    mTotalSize -= finalSz;
                } else {
                    // For example, with mTotalCount 3 and three files already chosen, a fourth tap
                    // shows the toast and changes nothing, while deselecting stays possible.
                    if (mSelectedData.size() >= mTotalCount) {
                        Toast.makeText(mContext, "最多只能选择" + mTotalCount + "个文件！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 20M 附件总上限减去已选附件大小
                    long resSize = 20971520L - mSelectedAttachTotalSize;

                    // The new file's size is counted before adding, so a file that would push
                    // the total past the space left is refused.
                    if (mTotalSize + finalSz > resSize) {
                        // Worked case: with 5 MB already attached, resSize is 20971520 - 5242880 =
                        // 15728640. If 10 MB is chosen here, a 6 MB file makes 16 MB and is
                        // refused, while a 5 MB file fits exactly.
                        Toast.makeText(mContext, "附件总大小不能超过20M,还能选择" + FileSizeUtil.FormetFileSize(resSize) + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mSelectedData.add(item);
                    holder.itemContainer.setSelected(true);
                    holder.itemCheckBox.setChecked(true);
                    isChecked = true;

                    mTotalSize += finalSz;
                }

                if (mOnItemCheckedListener != null) {
                    /**传递回调参数**/
                    mOnItemCheckedListener.OnItemChecked(position, isChecked);
                }
            }
        });

        //根据文件后缀名，显示不同图片;
        String postfix = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
        // The suffix is everything after the last dot, lowercased; a path with no dot yields the
        // whole path, which normally finds no label and gets the default image.
        FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(postfix);
        if (fileTypeEnum != null && fileTypeEnum.getImgId() != 0) {
            holder.itemAttachmentTypeImg.setImageResource(fileTypeEnum.getImgId());
        } else {
            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
        }

        // Shows only the part after the last slash, or an empty name for an empty path.
        holder.itemName.setText(StringUtil.isNotEmpty(item) ? item.substring(item.lastIndexOf("/") + 1) : "");
        holder.itemSize.setText(FileSizeUtil.FormetFileSize(sz));

        // Selection state is set from mSelectedData on every bind, so a recycled row never keeps
        // the previous file's look.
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
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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

    public interface OnItemCheckedListener {
        void OnItemChecked(int postion, boolean isChecked);
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<String> getSelectedFile() {
        return mSelectedData;
    }

}
