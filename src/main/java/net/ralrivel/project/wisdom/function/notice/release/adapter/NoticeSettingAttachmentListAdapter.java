/*
 * Shows a notice's attachments in a RecyclerView, each row with a preview or type icon, a
 * formatted size, a name and a delete area, and reports taps on that area by position. mDatas can
 * be replaced with setData or grown in place with addData and addAllData, each followed by a full
 * refresh so every row is rebound. onBindViewHolder shows a thumbnail for JPG, JPEG and PNG,
 * decoded from the local path for local entities or loaded asynchronously from the URL otherwise,
 * and an icon by file type for everything else. The delete area's tag carries the bound position,
 * which onClick reads to show a toast and call OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeSettingAttachmentListAdapter extends RecyclerView.Adapter<NoticeSettingAttachmentListAdapter.NoticeSettingAttachmentViewHolder> implements View.OnClickListener {
    private List<NoticeAttachEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Without a listener, delete taps only show the toast.
     */
    public NoticeSettingAttachmentListAdapter(Context mContext,List<NoticeAttachEntity> list) {
        this.mContext = mContext;
        this.mDatas = list;
    }

    public NoticeSettingAttachmentListAdapter(Context mContext, List<NoticeAttachEntity> list,OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDatas = list;
        mOnItemClickListener = listener;
    }

    public void setData(List<NoticeAttachEntity> data) {
        mDatas = data;
        this.notifyDataSetChanged();
    }

    /**
     * Inserts into the list passed in, so that list must accept add; position may run from 0 to
     * the current size, and 0 puts the entry first.
     */
    public void addData(NoticeAttachEntity data, int position) {
        mDatas.add(position,data);
        // A full refresh rebinds every row, so each delete tag picks up its shifted position.
        this.notifyDataSetChanged();
    }

    /**
     * Inserts all entries in their order starting at position; for a list of 2 and position 2,
     * they follow the existing ones.
     */
    public void addAllData(List<NoticeAttachEntity> data, int position) {
        mDatas.addAll(position,data);
        this.notifyDataSetChanged();
    }

    @Override
    public NoticeSettingAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeSettingAttachmentViewHolder holder = new NoticeSettingAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_setting_attachment_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeSettingAttachmentViewHolder holder, int position) {
        NoticeAttachEntity entity = mDatas.get(position);
        int FileType = entity.getFileType();
        if (FileType == FileTypeEnum.Jpg.getValue() ||
                FileType == FileTypeEnum.Jpeg.getValue() ||
                FileType == FileTypeEnum.Png.getValue()) {
            // Local images are decoded at reduced size from the local path; an empty path shows
            // the default picture.
            if(entity.getIsLocal() == BooleanEnum.True.getValue()) {
                if (StringUtil.isNotEmpty(entity.getLocalUrl())) {
                    try{
                        Bitmap bitmap = ImageUtils.getSmallBitmap(entity.getLocalUrl());
                        if (null != bitmap) {
                            holder.itemAttachmentTypeImg.setImageBitmap(bitmap);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            } else {
                final String url = entity.getUrl();
                if(StringUtil.isNotEmpty(url)){
                    // Tagging the view with its URL lets the callback ignore an image that arrives
                    // after the holder was rebound to another row.
                    holder.itemAttachmentTypeImg.setTag(url);
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),url, holder.itemAttachmentTypeImg,  mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
                }else{
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }
        } else {
            // Other types get their icon from FileTypeEnum; an unknown type or an image id of 0
            // falls back to the default picture.
            FileTypeEnum fte = FileTypeEnum.parse(entity.getFileType());
            if (null == fte) {
                holder.itemAttachmentTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
            } else {
                int img = FileTypeEnum.parse(entity.getFileType()).getImgId();
                if(img == 0){
                    holder.itemAttachmentTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
                }else{
                    holder.itemAttachmentTypeImg.setImageResource(img);
                }
            }
        }
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(entity.getAttachSize()));
        holder.itemAttachmentName.setText(entity.getAttachName());
        // The tap target is the LinearLayout around the delete button. Its tag must hold the
        // position because one listener, this adapter, serves all rows.
        holder.itemAttachmentDeleteBtnParent.setOnClickListener(this);
        holder.itemAttachmentDeleteBtnParent.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer set in onBindViewHolder; the toast names the entry at that index
        // before the listener is called.
        int position = (int)(Integer) v.getTag();

        switch(v.getId()) {
            case R.id.notice_setting_attachment_list_item_attachment_delete_btn_parent:
                Toast.makeText(mContext,"删除附件："+mDatas.get(position).getAttachName(), Toast.LENGTH_LONG).show();
                if(null != mOnItemClickListener) {
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }
    }

    /**
     * Returns the list reference in use, including any entries added through addData or
     * addAllData.
     */
    public List<NoticeAttachEntity> getDatas() {
        return mDatas;
    }

    class NoticeSettingAttachmentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        LinearLayout itemAttachmentDeleteBtnParent;
        ImageButton itemAttachmentDeleteBtn;

        public NoticeSettingAttachmentViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_size);
            itemAttachmentDeleteBtnParent = (LinearLayout) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_delete_btn_parent);
            itemAttachmentDeleteBtn = (ImageButton) itemView.findViewById(R.id.notice_setting_attachment_list_item_attachment_delete_btn);
        }
    }

    /**
     *  附件删除按钮被点击时的回调
     */
    public interface OnItemClickListener {
        public void OnItemClick(int position);
    }
}
