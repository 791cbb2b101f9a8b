/*
 * RecyclerView adapter for a list of replies, each shown with an avatar, a name, the content as
 * plain text, a friendly time and a delete button. On bind, the delete button gets its position as
 * a tag and this adapter as its listener, and onClick hands that position to the
 * OnItemClickListener. setDataList replaces the list and refreshes. resetData swaps the list
 * without notifying, so a notify call has to follow before the RecyclerView reads the list again.
 * getDatas returns the live list.
 */
package net.ralrivel.project.wisdom.function.study.discussion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class DiscussionReplyListAdapter extends RecyclerView.Adapter<DiscussionReplyListAdapter.DiscussionViewHolder> implements View.OnClickListener {

    /**
     * Durations in milliseconds. A month is counted as 31 days and a year as 12 such months, which
     * is 372 days.
     */
    private static final long minute = 1000 * 60;
    private static final long hour = 60 * minute;
    private static final long day = 24 * hour;
    private static final long month = 31 * day;
    private static final long year = 12 * month;
    private Context mContext;
    private List<DiscussListEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DiscussionReplyListAdapter(Context context, List<DiscussListEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Appends in place, or adopts the given list if there is none yet, then rebinds every visible
     * row.
     */
    public void addDataList(List<DiscussListEntity> listData) {
        if (mDatas != null) {
            mDatas.addAll(listData);
        } else {
            mDatas = listData;
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<DiscussListEntity> listData) {
        this.mDatas = listData;
        notifyDataSetChanged();
    }

    public void resetData(List<DiscussListEntity> list) {
        this.mDatas = list;
    }


    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView adds the item view
        // itself.
        DiscussionViewHolder holder = new DiscussionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.study_discussion_reply_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscussionViewHolder holder, int position) {
        DiscussListEntity entity = mDatas.get(position);

        holder.itemName.setText(entity.getRealName());

        // The content is set as given, with no HTML conversion as in the comment list.
        holder.itemContent.setText(entity.getContent());

        String date = DateUtils.getFriendlyTime(entity.getCreateTime());
        holder.itemDate.setText(date);

        //删除
        holder.itemDeleteBtn.setTag(position);
        holder.itemDeleteBtn.setOnClickListener(this);

        // Only a non-empty URL goes to the loader; otherwise the default avatar is set, so a
        // recycled holder does not keep its old avatar.
        if (entity.getImageUrl() != null && StringUtil.isNotEmpty(entity.getImageUrl())) {
            holder.itemAvatar.setTag(entity.getImageUrl());
            // The URL tag lets the callback check that the holder still shows this entry, since
            // holders are recycled. A failed load or a mismatch puts back the default avatar.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), entity.getImageUrl(), holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {

                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        imageView.setImageResource(R.mipmap.default_avatar);
                    }
                }
            });
        } else {
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id check; only the delete button is given this listener in
        // onBindViewHolder.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.study_discussion_reply_list_item_delete_btn:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
        }
    }

    /**
     * Returns the adapter's own list, so the caller's changes to it need a notify call to show up.
     */
    public List<DiscussListEntity> getDatas() {
        return mDatas;
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView itemAvatar;

        ImageView itemIdentity;

        TextView itemName;

        TextView itemContent;

        TextView itemDate;

        ImageButton itemDeleteBtn;

        /**
         * All child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        public DiscussionViewHolder(View view) {
            super(view);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.study_discussion_reply_list_item_avatar);
            itemIdentity = (ImageView) view.findViewById(R.id.study_discussion_reply_list_item_identity);
            itemName = (TextView) view.findViewById(R.id.study_discussion_reply_list_item_name);
            itemContent = (TextView) view.findViewById(R.id.study_discussion_reply_list_item_content);
            itemDate = (TextView) view.findViewById(R.id.study_discussion_reply_list_item_date);
            itemDeleteBtn = (ImageButton) view.findViewById(R.id.study_discussion_reply_list_item_delete_btn);
        }
    }
}
