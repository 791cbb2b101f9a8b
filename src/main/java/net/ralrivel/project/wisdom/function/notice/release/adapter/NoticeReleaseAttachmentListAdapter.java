/*
 * Lists a notice's attachments in a ListView, one row per NoticeAttachEntity with its name,
 * formatted size and a preview or type icon. Taps on a row's delete button become
 * onItemClick(position) calls. getView reuses rows through a ViewHolder kept in the view tag, and
 * stores the row position on the delete button so the one shared onClick can tell which row was
 * hit. JPG, JPEG and PNG attachments show a thumbnail, read from the local file when the entity is
 * marked local and otherwise loaded asynchronously from its URL. Other types show an icon chosen
 * by file type, and resetData swaps the whole list and redraws.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeReleaseAttachmentListAdapter extends BaseAdapter implements View.OnClickListener{

    private Context mContext;
    private ArrayList<NoticeAttachEntity> mDatas;
    /**
     * This listener is optional; without it, delete taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public NoticeReleaseAttachmentListAdapter(Context mContext, ArrayList<NoticeAttachEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference rather than copying entries; a null list counts as empty in
     * getCount.
     */
    public void resetData(ArrayList<NoticeAttachEntity> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeAttachEntity entity = mDatas.get(position);

        ViewHolder holder;

        // Inflates a fresh row when there is no view to reuse or the recycled view carries no
        // holder tag; otherwise the holder saved by setTag below is reused and only refilled.
        if (null == convertView || (null != convertView && null == (ViewHolder)convertView.getTag())) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.notice_release_attachment_list_item, null);
            holder.itemContainer = (RelativeLayout) convertView
                    .findViewById(R.id.notice_release_attachment_list_item_attachment_container);
            holder.itemAttachmentTypeImg = (ImageView) convertView
                    .findViewById(R.id.notice_release_attachment_list_item_attachment_type_img);
            holder.itemAttachmentName = (TextView) convertView
                    .findViewById(R.id.notice_release_attachment_list_item_attachment_name);
            holder.itemAttachmentSize = (TextView) convertView
                    .findViewById(R.id.notice_release_attachment_list_item_attachment_size);
            holder.itemDelete = (ImageButton) convertView
                    .findViewById(R.id.notice_release_attachment_list_item_delete);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The adapter itself listens for every row. The position tag is rewritten on each bind
        // because a recycled button may now stand for another row.
        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);
        holder.itemAttachmentName.setText(entity.getAttachName());
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(entity.getAttachSize()));

        int FileType = entity.getFileType();
        if (FileType == FileTypeEnum.Jpg.getValue() ||
                FileType == FileTypeEnum.Jpeg.getValue() ||
                FileType == FileTypeEnum.Png.getValue()) {
            // Local images are decoded from disk at reduced size and stretched with FIT_XY; a
            // local entity without a path shows the default picture centred.
            if(entity.getIsLocal() == BooleanEnum.True.getValue()) {
                if (StringUtil.isNotEmpty(entity.getLocalUrl())) {
                    try {
                        Bitmap bitmap = ImageUtils.getSmallBitmap(entity.getLocalUrl());
                        if (null != bitmap) {
                            holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.itemAttachmentTypeImg.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            } else {
                final String url = entity.getUrl();
                if(StringUtil.isNotEmpty(url)){
                    // The URL is stored on the view before loading so the callback can check it;
                    // if the row was rebound to another URL meanwhile, the late image is dropped.
                    holder.itemAttachmentTypeImg.setTag(url);
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),url, holder.itemAttachmentTypeImg , mContext.getResources().getDrawable(R.mipmap.default_img),new NewAsyncImageLoader.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
                }else{
                    holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }
        } else {
            // Non-image types show a centred icon; a type that parse does not know, or one whose
            // image id is 0, gets the default picture.
            holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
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
        return convertView;
    }

    @Override
    public void onClick(View v) { //这里响应adapter中的所有子控件的点击事件
        // Reads back the Integer stored at bind time; the switch acts only on the delete button's
        // id.
        int position = (int)(Integer) v.getTag();
        switch(v.getId()) {
            case R.id.notice_release_attachment_list_item_delete:
                if(null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }

    /**
     * Returns the current list reference, the one passed in or set by resetData.
     */
    public ArrayList<NoticeAttachEntity> getDatas() {
        return mDatas;
    }

    class ViewHolder{
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        ImageButton itemDelete;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
