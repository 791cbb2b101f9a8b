/*
 * Binds a received notice's attachments to RecyclerView rows that show name, formatted size, a
 * type icon and a divider. The type code comes directly from each entity's getFileType. Image
 * types load the entity's thumbnail from the current SFS root URL, and other known types show
 * FileTypeEnum's icon. The divider is hidden on the last row only. A tap on a row container is
 * turned into its position and passed to the listener given to the constructor.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 通知取消接收详情附件适配器
 */
public class NoticeReceivedDetailAttachmentListAdapter extends RecyclerView.Adapter<NoticeReceivedDetailAttachmentListAdapter.NoticeDetailAttachmentViewHolder> implements View.OnClickListener
{

    /**
     * 数据
     */
    private List<NoticeAttachEntity> mDatas;

    /**
     * android上下文
     */
    private Context mContext;

    /**
     * Set once in the constructor and may be null, in which case taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * 构造
     * @param context
     */
    public NoticeReceivedDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas, OnItemClickListener onItemClickListener) {
        mContext = context;
        mDatas = datas;
        mOnItemClickListener = onItemClickListener;
    }
    
    @Override
    public NoticeDetailAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        return new NoticeDetailAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_received_detail_attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeDetailAttachmentViewHolder holder, int position)
    {
        // The list must be non-null and hold this position, since it is indexed directly.
        NoticeAttachEntity data = mDatas.get(position);
        // The position tag is rewritten on every bind because RecyclerView reuses holders across
        // positions.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemAttachmentName.setText(data.getAttachName());
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(data.getAttachSize()));
        // A type code of 0 matches neither branch below, so the icon is not set for that row.
        int fileType = data.getFileType();
        if (fileType == FileTypeEnum.Jpeg.getValue() 
                || fileType == FileTypeEnum.Jpg.getValue() 
                || fileType == FileTypeEnum.Png.getValue()) {
            // 文件类型是图片类型
            if (StringUtil.isNotEmpty(data.getThumbnail())) {
                // 缩略图不为空则直接加载缩略图
                holder.itemAttachmentTypeImg.setTag(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + data.getThumbnail());
                // The thumbnail path is relative and is prefixed with the SFS root, the same
                // string stored as the ImageView's tag.
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + data.getThumbnail(), holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // Comparing with the tag drops a thumbnail that arrives after the holder
                        // has been rebound to another position.
                        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                            imageView.setImageDrawable(imageDrawable);
                        }
                    }
                });
            } else {
                // 缩略图为空则显示默认图片
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        } else if (fileType != 0) {
            //根据文件打开方式获取文件类型（文件枚举类中获取的imgid是根据文件类型分配的图片id）
            FileTypeEnum fileTypeEnum = FileTypeEnum.parse(fileType);
            // An unknown code or a zero image id falls back to the default image on the next line.
            int resourceId = fileTypeEnum != null ? fileTypeEnum.getImgId() : 0;
            holder.itemAttachmentTypeImg.setImageResource(resourceId != 0 ? resourceId : R.mipmap.default_img);
        }
        // 最后一个条目分割线不显示
        holder.itemDivideLine.setVisibility(position == this.getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows move.
        return position;
    }
    
    @Override
    public int getItemCount()
    {
        // Also used to find the last row, whose divider is hidden.
        return mDatas.size();
    }

    @Override
    public void onClick(View view)
    {
        // Reads the position stored during binding; the cast matches the boxed int set on the
        // container.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
        case R.id.notice_received_detail_attachment_list_item_attachment_container:
            if (mOnItemClickListener != null) {
                // Forwards the adapter position so the caller can look up the attachment in its
                // own list.
                mOnItemClickListener.OnItemClick(position);
            }
            break;
        }
    }
    
    /**
     * 通知取消接收详情附件布局视图保持类
     */
    class NoticeDetailAttachmentViewHolder extends RecyclerView.ViewHolder
    {

        RelativeLayout itemContainer;

        ImageView itemAttachmentTypeImg;

        TextView itemAttachmentName;

        TextView itemAttachmentSize;

        View itemDivideLine;

        /**
         * 构造
         * @param view
         */
        public NoticeDetailAttachmentViewHolder(View view)
        {
            // Looks up each child view once per holder; the divider view is the one toggled for
            // the last row.
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) view.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) view.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_size);
            itemDivideLine = view.findViewById(R.id.notice_received_detail_attachment_list_item_divide_line);
        }

    }

    /**
     * Callback for a tap on an attachment row, given the row's position.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
