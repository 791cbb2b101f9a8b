/*
 * Shows a notice's attachments as rows of a list: each row gets the attachment's name, its
 * formatted size and an icon chosen from the file extension at the end of the attachment URL. For
 * jpeg, jpg and png files the icon is the file itself, loaded asynchronously from the current SFS
 * root URL with a default placeholder. Other recognized types show the icon that FileTypeEnum maps
 * to them. Each row's container stores its position as a tag, so a tap goes through this adapter's
 * onClick to the listener given by setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 通知详情附件列表的适配器
 */
public class NoticeDetailAttachmentListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 数据
     */
    private List<NoticeAttachEntity> mDatas;

    /**
     * android上下文
     */
    private Context mContext;

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造
     * @param context
     */
    public NoticeDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than attachment identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        NoticeAttachEntity data = mDatas.get(position);
        // A recycled view is reused only if it already carries a ViewHolder tag; otherwise a fresh
        // row is inflated and its views are looked up once.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.notice_detail_attachment_list_item, null);
            holder.itemContainer = (RelativeLayout) convertView
                    .findViewById(R.id.notice_detail_attachment_list_item_attachment_container);
            holder.itemAttachmentTypeImg = (ImageView) convertView
                    .findViewById(R.id.notice_detail_attachment_list_item_attachment_type_img);
            holder.itemAttachmentName = (TextView) convertView
                    .findViewById(R.id.notice_detail_attachment_list_item_attachment_name);
            holder.itemAttachmentSize = (TextView) convertView
                    .findViewById(R.id.notice_detail_attachment_list_item_attachment_size);
            convertView.setTag(holder);
        }
        // Reading the tag again gives one holder reference for both the new-row and recycled-row
        // paths.
        holder = (ViewHolder) convertView.getTag();
        // The listener and position tag are set on every bind because a recycled row still carries
        // the position it was last bound to.
        holder.itemContainer.setOnClickListener(NoticeDetailAttachmentListAdapter.this);
        holder.itemContainer.setTag(position);
        holder.itemAttachmentName.setText(data.getAttachName());
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(data.getAttachSize()));
        // 0 means the extension was missing or not recognized by FileTypeEnum.
        int fileType = getFileType(data.getUrl());
        // The attachment URL is relative; for example a root R and url "docs/a.png" give
        // "Rdocs/a.png".
        final String imgUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + data.getUrl();
        if (fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Png.getValue()) { // 文件是图片
            if (StringUtil.isNotEmpty(imgUrl)) {
                // The tag records which URL this ImageView currently expects, and the callback
                // checks it before setting the image.
                holder.itemAttachmentTypeImg.setTag(imgUrl);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // A row recycled for another attachment has a different tag by the time a
                        // late download finishes, so it keeps its own image.
                        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageDrawable(imageDrawable);
                        }
                    }
                });
            } else {
                // The default image is centered without stretching, unlike a loaded picture, which
                // is drawn with FIT_XY.
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        } else if (fileType != 0) {
            //根据文件打开方式获取文件类型（文件枚举类中获取的imgid是根据文件类型分配的图片id）
            holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FileTypeEnum fileTypeEum = FileTypeEnum.parse(fileType);
            // A zero resource id, or a code FileTypeEnum cannot parse, falls back to the default
            // image.
            int resourceId = 0;
            if (fileTypeEum != null) {
                resourceId = fileTypeEum.getImgId();
            }
            holder.itemAttachmentTypeImg.setImageResource(resourceId != 0 ? resourceId : R.mipmap.default_img);
        }

        return convertView;
    }

    /**
     * Takes the text after the last dot as the extension; for example "docs/report.pdf" gives
     * "pdf". Without a dot, lastIndexOf returns -1, so the whole url is looked up. A trailing dot
     * leaves an empty suffix and the result is 0.
     */
    private int getFileType(String url) {
        int fileType = 0;
        if (!StringUtil.isEmpty(url)) {
            FileTypeEnum fileTypeEnum = null;
            String suffix = url.substring(url.lastIndexOf(".") + 1); // 文件扩展名(不带".")
            if (!StringUtil.isEmpty(suffix)) {
                fileTypeEnum = FileTypeEnum.parseFromLabel(suffix);
                if (fileTypeEnum != null) {
                    fileType = fileTypeEnum.getValue();
                }
            }
        }

        return fileType;
    }
    /**
     * Caches the row's child views so a recycled row is not searched again by id.
     */
    class ViewHolder {

        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        ImageView itemAttachmentTypeImg;
        RelativeLayout itemContainer;
    }
    /**
     * Receives the position of the attachment row the user tapped.
     */
    public interface OnItemClickListener {
        abstract void onItemClick(int position);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position set in getView, auto-unboxed from Integer.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.notice_detail_attachment_list_item_attachment_container:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }
    /**
     * Returns the same list the rows are drawn from, so a caller can map a clicked position to its
     * attachment.
     */
    public List<NoticeAttachEntity> getDatas() {
        return mDatas;
    }
}
