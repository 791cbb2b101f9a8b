/*
 * Shows the same photo rows as the BaseAdapter variant, but driven by RecyclerView. The holder
 * finds its container and image once, and onBindViewHolder sets the click tag and starts a Glide
 * load with a placeholder for each position. Taps reach the adapter's onClick, which turns the
 * tagged position into an entity for the listener. resetData lets callers swap the whole list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;

/**
 * 活动详情现场图片适配器
 *
 */
public class StudentActivityDetailSiteListAdapter2 extends RecyclerView.Adapter<StudentActivityDetailSiteListAdapter2.AttachmentViewHolder> implements View.OnClickListener {

    private Context mContext;

    private List<ActiveSceneImageEntity> mDatas;

    /**
     * This listener is optional. Taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public StudentActivityDetailSiteListAdapter2(Context context, List<ActiveSceneImageEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * This only replaces the reference. getItemCount reports the new size at once, but rows are
     * redrawn only after the caller notifies the adapter.
     */
    public void resetData(List<ActiveSceneImageEntity> list){
        mDatas = list;

    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the site item layout, so the ids looked up in the holder come from it.
        AttachmentViewHolder viewHolder = new AttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_site_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {

        ActiveSceneImageEntity entity = mDatas.get(position);

        holder.itemContainer.setOnClickListener(this);
        // The tag is refreshed on every bind, so a recycled holder reports the position it now
        // shows.
        holder.itemContainer.setTag(position);

        String path = entity.getImageUrl();

        // Glide replaces any earlier request on this ImageView, so a recycled holder stops loading
        // the photo of its previous row.
        Glide.with(mContext)
                .load(path)
                .placeholder(R.mipmap.default_list_img)
                .into(holder.itemAttachmentIv);
    }

    @Override
    public int getItemCount() {
        // A null list, including one passed to resetData, gives zero items.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // The tag is read before the id check, so any view given this listener needs an Integer
        // tag.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.student_activity_detail_site_list_item_container:
                if (mOnItemClickListener != null) {
                    // The entity is taken from whatever list is current at tap time, which may be
                    // one set by resetData.
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(ActiveSceneImageEntity itemData);
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;

        ImageView itemAttachmentIv;

        public AttachmentViewHolder(View view) {
            super(view);
            itemContainer = (LinearLayout) view.findViewById(R.id.student_activity_detail_site_list_item_container);
            itemAttachmentIv = (ImageView) view.findViewById(R.id.student_activity_detail_site_list_item_attachment_iv);
        }
    }

    /**
     * After resetData, this returns the list passed there.
     */
    public List<ActiveSceneImageEntity> getDatas() {
        return mDatas;
    }

}
