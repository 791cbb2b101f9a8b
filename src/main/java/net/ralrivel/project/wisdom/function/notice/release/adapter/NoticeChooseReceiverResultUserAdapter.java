/*
 * Lists the receivers already chosen for a notice, one row per entity with its name and avatar,
 * and lets the caller remove one. onCreateViewHolder inflates each row, and onBindViewHolder fills
 * it and stores the row position as the tag of the delete area. onClick reads that tag back and
 * hands it to the OnItemClickListener, which does the actual removal. The avatar is fetched
 * asynchronously, and the ImageView's tag carries the URL that view should show, so a rebound row
 * can tell a late result for another receiver apart from its own.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeChooseReceiverResultUserAdapter extends RecyclerView.Adapter<NoticeChooseReceiverResultUserAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Held as given, not copied, so the caller owns the list and must notify the adapter after
     * changing it; a null list shows zero rows.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    private Context mContext;

    /**
     * Optional; with none set, delete taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public NoticeChooseReceiverResultUserAdapter(Context context, List<NoticeChooseReceiverEntity> listData) {
        mContext = context;
        mDatas = listData;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder =
                new ViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.notice_choose_receiver_result_user_list_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeChooseReceiverEntity item = mDatas.get(position);

        holder.itemName.setText(item.getName());

        // The adapter itself handles clicks for every row, so the position tag is the only thing
        // that tells rows apart in onClick.
        holder.itemDeleteLlay.setOnClickListener(this);
        holder.itemDeleteLlay.setTag(position);

        if (StringUtil.isNotEmpty(item.getImgUrl())) {
            // The full URL joins the current file server root with the thumbnail path derived from
            // the stored image path.
            String imgUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(item.getImgUrl());

            // Recording the requested URL lets the callback detect whether this view has since
            // been rebound to another receiver.
            holder.itemAvatar.setTag(imgUrl);

            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl,
                    holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A drawable is applied only when it loaded and the view still expects
                            // this exact URL; in every other case the default avatar is set.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            } else {
                                imageView.setImageResource(R.mipmap.default_avatar);
                            }
                        }
                    });
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail the tag check,
            // since equals against null is false.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        RoundedImageView itemAvatar;
        TextView itemName;
        LinearLayout itemDeleteLlay;
        ImageView itemDelete;

        public ViewHolder(View view) {
            super(view);

            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_result_user_list_item_container);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_result_user_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_result_user_list_item_name);
            itemDeleteLlay = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_result_user_list_item_delete_llay);
            itemDelete = (ImageView) view.findViewById(R.id.notice_choose_receiver_result_user_list_item_delete);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at the last bind, so it matches the list only while the
        // adapter has been notified of every change.
        int position = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.notice_choose_receiver_result_user_list_item_delete_llay:
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }
    }

}
