/*
 * Lists the users of an organization as rows with an avatar, a name and a check box, and toggles
 * each user's checked flag when the row is tapped. The flags live in the list passed in, which
 * getDatas returns so the caller can collect the chosen users. Each row container carries its
 * position as a tag for the shared onClick, which redraws the row and tells the optional listener.
 * Avatars load asynchronously and are applied only if the image view's tag still holds the URL
 * that was requested.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 描述： 通知选择收件人，组织字部负责人、用户列表适配器
 */

public class NoticeChooseReceiverOrgUsersListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverOrgUsersListAdapter.NoticeChooseReceiverViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemCheckedListener mOnItemCheckedListener;


    public NoticeChooseReceiverOrgUsersListAdapter(Context context, List<NoticeChooseReceiverEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeChooseReceiverViewHolder holder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_choose_receiver_org_users_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemName.setText(entity.getName());

        // A row with no image path gets the default avatar at once, and no load is started.
        if (StringUtil.isNotEmpty(entity.getImgUrl())) {
            String avt = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getImgUrl();
            // Tagging the view with the URL before loading lets the callback reject images meant
            // for a row that has since been rebound.
            holder.itemAvatar.setTag(avt);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avt, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // Drops null images and any image whose URL no longer matches the tag, as
                    // happens when the row was recycled before the load ended.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still running for this view fail the tag check, so
            // it cannot overwrite the default avatar.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }

        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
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
        int position = (Integer) v.getTag();
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        //条目点击
        if (v.getId() == R.id.notice_choose_receiver_org_users_list_item_container) {
            // Flips the flag between the BooleanEnum True and False values; a value that is
            // neither becomes True.
            entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // Only this row is redrawn; then the listener gets the new state.
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
            }
        }

    }

    /**
     * Returns the same list the adapter edits, with the current checked flags.
     */
    public List<NoticeChooseReceiverEntity> getDatas() {
        return mDatas;
    }

    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;


        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_org_users_list_item_name);
        }

    }

    /**
     * Called after each toggle with the row position and whether the user is now checked.
     */
    public interface OnItemCheckedListener {
        public void OnItemChecked(int position, boolean isChecked);
    }


}
