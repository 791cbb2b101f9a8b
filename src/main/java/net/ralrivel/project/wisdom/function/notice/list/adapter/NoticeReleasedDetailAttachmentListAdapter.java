/*
 * Binds a list of notice attachments into rows that show each attachment's name, formatted size
 * and a type icon, and passes taps on a row to a listener as the row index. Each bind stores the
 * position as the container's tag, and onClick reads that tag back, so a tap reports the index
 * from the row's latest bind. Image attachments with a thumbnail load it asynchronously from the
 * current file-server root URL, while other types take a fixed icon.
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
 * 已发通知详情附件列表适配器
 */
public class NoticeReleasedDetailAttachmentListAdapter extends RecyclerView.Adapter<NoticeReleasedDetailAttachmentListAdapter.NoticeDetailAttachmentViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Held by reference: every bind and count reads this list, so changes the owner makes show
     * once the owner notifies the adapter.
     */
    private List<NoticeAttachEntity> mDatas;

    private OnItemClickListener mOnItemClickListener;
    public NoticeReleasedDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas, OnItemClickListener listener){
        mContext = context;
        mDatas = datas;
        mOnItemClickListener = listener;
    }


    @Override
    public NoticeDetailAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; parent is still
        // passed so the item layout's params are resolved against it.
        NoticeDetailAttachmentViewHolder holder = new NoticeDetailAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_released_detail_attachment_list_item, parent, false));
        return holder;
    }

    /**
     * 绑定每项数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(NoticeDetailAttachmentViewHolder holder, int position) {
        final NoticeAttachEntity entity = mDatas.get(position);
        // The adapter itself is the one click listener for every row; the position tag below is
        // how onClick tells rows apart.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemAttachmentName.setText(entity.getAttachName());//附件名称
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(entity.getAttachSize()));//附件大小
        //图片类型附件：缩略图存在则加载缩略图，否则使用默认图片；其他类型使用附件类型对应图片
        int fileType = entity.getFileType();
        if(fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Png.getValue()){
            if(StringUtil.isNotEmpty(entity.getThumbnail())){
                // The thumbnail field is a path relative to the file-server root, so the two are
                // joined into the full URL used both as the view's tag and as the load key.
                final String imageUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getThumbnail();
                // Tagging the view with the URL before loading lets the callback check that this
                // holder has not been rebound to another row while the image was loading.
                holder.itemAttachmentTypeImg.setTag(imageUrl);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img),new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // A recycled ImageView may by now carry a different URL tag; the image is
                        // only set when the tag still matches, and a null drawable leaves the view
                        // as it is.
                        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                            imageView.setImageDrawable(imageDrawable);
                        }
                    }
                });
            }else{
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        }else if(fileType != 0){
            // A file type of 0 skips this branch and leaves whatever image the view already shows;
            // any other value maps to that type's icon, falling back to the default picture when
            // the icon id is 0.
            int fileImgId = FileTypeEnum.parse(fileType).getImgId();
            holder.itemAttachmentTypeImg.setImageResource(fileImgId == 0 ? R.mipmap.default_img : fileImgId);
        }
        // The divider is hidden only on the last row, e.g. with 3 attachments positions 0 and 1
        // show it and position 2 does not.
        holder.itemDivideLine.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class NoticeDetailAttachmentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;//item容器

        ImageView itemAttachmentTypeImg;//图片

        TextView itemAttachmentName;//文件名称

        TextView itemAttachmentSize;//文件大小

        View itemDivideLine;//下分隔线


        public NoticeDetailAttachmentViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) view.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) view.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_size);
            itemDivideLine = view.findViewById(R.id.notice_released_detail_attachment_list_item_divide_line);
        }
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
    @Override
    public void onClick(View v) {
        // Relies on the Integer tag set in onBindViewHolder; only the container's id is handled,
        // and with no listener the tap is ignored.
        int position = (Integer)v.getTag();
        switch (v.getId()){
            case R.id.notice_released_detail_attachment_list_item_attachment_container://附件
                if (mOnItemClickListener != null) {//项点击事件
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }
    }
}
