/*
 * Binds related-activity entries to RecyclerView cards that show a title, start time, signed-up
 * and maximum member counts, and a cover image. onCreateViewHolder inflates a card and the holder
 * looks up its views once. onBindViewHolder then fills them for each position and resets the click
 * tag and image every time. Taps on a card's container reach the adapter's onClick, which turns
 * the stored position back into an entity and passes the entity, not the index, to the listener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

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

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RelatedActivityEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 活动详情相关活动适配器
 *
 */
public class StudentActivityDetailRelatedActivityListAdapter extends RecyclerView.Adapter<StudentActivityDetailRelatedActivityListAdapter.RelatedActivityViewHolder> implements View.OnClickListener {


    private Context mContext;

    private List<RelatedActivityEntity> mDatas;

    /**
     * This listener is optional. With none set, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public StudentActivityDetailRelatedActivityListAdapter(Context context, List<RelatedActivityEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RelatedActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item take its layout parameters from the
        // RecyclerView without being added to it. The RecyclerView attaches it itself.
        RelatedActivityViewHolder viewHolder = new RelatedActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_related_activity_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RelatedActivityViewHolder holder, int position) {

        RelatedActivityEntity itemData = mDatas.get(position);

        holder.itemContainerRl.setOnClickListener(this);
        // The tag is refreshed on every bind, so a recycled card carries the position it was last
        // bound to.
        holder.itemContainerRl.setTag(position);

        holder.itemTitleTv.setText(itemData.getTaskName());
        holder.itemTimeTv.setText(itemData.getStartTime());
        // The format string receives two arguments in this order: memberNum, then maxMemberNum.
        holder.itemStudentNumTv.setText(String.format(mContext.getString(R.string.student_activity_detail_sign_up_num), itemData.getMemberNum(), itemData.getMaxMemberNum()));

        String path = itemData.getImageUrl();

        if (StringUtil.isNotEmpty(path)) {
            // The tag records the URL this ImageView expects. The callback checks it, so an image
            // that arrives after the holder was rebound to another row is dropped.
            holder.itemImgIv.setTag(path);

            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    path,
                    holder.itemImgIv,
                    mContext.getResources().getDrawable(R.mipmap.default_list_img),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A null drawable or a mismatched URL leaves what the view already
                            // shows untouched.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        } else {
            // With no URL, the placeholder is set directly at bind time instead of starting a
            // load.
            holder.itemImgIv.setImageResource(R.mipmap.default_list_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never asked to read from it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.student_activity_detail_related_activity_list_item_container_rl:
                // The tag is read only inside this case, so only the container needs an Integer
                // tag.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    // The index is mapped back to an entity from the current list at the moment of
                    // the tap.
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    class RelatedActivityViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainerRl;

        TextView itemTitleTv;

        TextView itemTimeTv;

        TextView itemStudentNumTv;

        ImageView itemImgIv;

        public RelatedActivityViewHolder(View view) {
            super(view);
            itemContainerRl = (RelativeLayout) view.findViewById(R.id.student_activity_detail_related_activity_list_item_container_rl);
            itemTitleTv = (TextView) view.findViewById(R.id.student_activity_detail_related_activity_list_item_title_tv);
            itemTimeTv = (TextView) view.findViewById(R.id.student_activity_detail_related_activity_list_item_time_tv);
            itemStudentNumTv = (TextView) view.findViewById(R.id.student_activity_detail_related_activity_list_item_student_num_tv);
            itemImgIv = (ImageView) view.findViewById(R.id.student_activity_detail_related_activity_list_item_img_iv);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RelatedActivityEntity itemData);
    }

    /**
     * This returns the adapter's own list, not a copy. Edits to it change what is shown after the
     * adapter is notified.
     */
    public List<RelatedActivityEntity> getDatas() {
        return mDatas;
    }

}
