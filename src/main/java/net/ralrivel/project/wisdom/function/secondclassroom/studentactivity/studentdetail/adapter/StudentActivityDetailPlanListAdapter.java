/*
 * Fills an AdapterView with attachment rows, each showing an entity's name and either a thumbnail
 * or a file-type icon. getView reuses a ViewHolder kept in the row's tag and rebinds every field,
 * because recycled rows are shown again for other positions. The attachment kind comes from the
 * suffix of getFilePath, while the thumbnail is fetched from getFileUrl. Taps on a row's container
 * go to the adapter's own onClick, which reads the position stored in the tag and passes it to the
 * registered listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 活动详情计划适配器
 *
 */
public class StudentActivityDetailPlanListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    /**
     * This list is held by reference and returned by getDatas. A null list gives zero rows.
     */
    private List<ActiveAnnexEntity> mDatas;

    /**
     * This listener is optional. Taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public StudentActivityDetailPlanListAdapter(Context context, List<ActiveAnnexEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveAnnexEntity entity = mDatas.get(position);

        ViewHolder holder;
        // A recycled view without a ViewHolder tag is discarded and a fresh row is inflated, so
        // the holder fields below are set on both paths.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the item root gets no layout parameters from the list at inflate
            // time.
            convertView = inflater.inflate(R.layout.student_activity_detail_plan_list_item, null);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_container);
            holder.itemAttachmentTypeImg = (ImageView) convertView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_type_img);
            holder.itemAttachmentName = (TextView) convertView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The adapter is the listener for every row. The tag is overwritten on each bind, so a
        // recycled container reports the position it now shows.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.itemAttachmentName.setText(entity.getName());

        String path = entity.getFileUrl();

        int imgId = 0;

        // The type is 0 when the path is empty or its suffix has no FileTypeEnum entry.
        int type = getFileType(entity.getFilePath());
        if (type == FileTypeEnum.Jpeg.getValue() || type == FileTypeEnum.Jpg.getValue() || type == FileTypeEnum.Png.getValue()) {//如果是图片,则加载图片作为缩略图
            if (StringUtil.isNotEmpty(path)) {
                // The tag records which URL this ImageView is waiting for. The callback compares
                // against it, so a result that arrives after the row was reused for another entity
                // is ignored.
                holder.itemAttachmentTypeImg.setTag(path);

                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                        path,
                        holder.itemAttachmentTypeImg,
                        mContext.getResources().getDrawable(R.mipmap.default_img),
                        new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                    // FIT_XY stretches the thumbnail, while icons below use
                                    // CENTER_INSIDE. The scale type is set on each bind because a
                                    // recycled view keeps its previous one.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
            } else {
                // An image type with no URL falls back to the default image.
                imgId = R.mipmap.default_img;
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.itemAttachmentTypeImg.setImageResource(imgId);
            }
        } else {
            // For type 0, nothing is set on the image view.
            if (type != 0) {
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgId = FileTypeEnum.parse(type).getImgId();
                // An entry whose getImgId is 0 falls back to the default image.
                holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img : imgId);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // getView stored the position as an Integer tag, and it is unboxed here.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.student_activity_detail_plan_list_item_attachment_container:
                if (mOnItemClickListener != null) {
                    // The listener receives the index, not the entity. Callers look the item up
                    // through getDatas.
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder {

        RelativeLayout itemContainer;

        ImageView itemAttachmentTypeImg;

        TextView itemAttachmentName;

    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public List<ActiveAnnexEntity> getDatas() {
        return mDatas;
    }

    /**
     * 获取文件类型
     */
    private int getFileType(String path) {

        // 0 means an unknown type.
        int result = 0;

        if (!StringUtil.isEmpty(path)) {
            // This takes everything after the last dot, so "plan.docx" gives "docx". With no dot,
            // lastIndexOf returns -1 and the whole path becomes the suffix. A path ending in a dot
            // gives an empty suffix and a result of 0.
            String fileSuffix = path.substring(path.lastIndexOf(".") + 1);
            if (!StringUtil.isEmpty(fileSuffix)) {
                // A null result from parseFromLabel leaves the type at 0.
                FileTypeEnum typeEnum = FileTypeEnum.parseFromLabel(fileSuffix);
                if (typeEnum != null) {
                    result = typeEnum.getValue();
                }
            }
        }

        return result;
    }
}
