/*
 * Lists organizations and users as receivers with a check box, showing an arrow for organizations
 * that have children and an avatar for users. Tapping a row toggles the entity's checked flag in
 * the shared list and reports it to the optional check listener. Tapping an organization's arrow
 * opens a detail screen for that organization and waits for its result. Both tap targets carry the
 * adapter position as a tag and share one onClick. Avatars load asynchronously; the image view's
 * tag holds the expected URL, so late results for a recycled row are dropped.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.NoticeChooseReceiverOrgDetailActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 描述： 通知选择收件人，组织、用户列表适配器
 */

public class NoticeChooseReceiverListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverListAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private OnItemCheckedListener mOnItemCheckedListener;


    /**
     * With this constructor mOnItemCheckedListener stays null, so row toggles change the entity
     * but are not reported.
     */
    public NoticeChooseReceiverListAdapter(Context context, List<NoticeChooseReceiverEntity> datas, OnItemClickListener onItemClickListener) {
        mContext = context;
        mDatas = datas;
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * With this constructor each row toggle is reported to the listener with the new checked
     * state.
     */
    public NoticeChooseReceiverListAdapter(Context context, List<NoticeChooseReceiverEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeChooseReceiverViewHolder holder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_choose_receiver_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemName.setText(entity.getName());
        // The arrow area gets its own click handling and position tag; onClick tells it apart from
        // a row tap by its view id.
        holder.itemArrowParent.setOnClickListener(this);
        holder.itemArrowParent.setTag(position);
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
        // The arrow shows only for entities flagged as parent whose receive type is Org; for
        // example, an Org with no children or any user shows no arrow.
        holder.itemArrowParent.setVisibility(entity.getIsParent() == BooleanEnum.True.getValue() &&
                entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue() ? View.VISIBLE : View.GONE);

        //设置用户头像
        holder.itemUserImg.setVisibility(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue() ? View.VISIBLE : View.GONE);
        // Only OrgUser rows load an avatar; for other rows the image view is hidden and its tag is
        // left as an earlier bind set it.
        if (entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
            // The tag is set before the load starts so the callback can compare it with the URL
            // that finished.
            holder.itemUserImg.setTag(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getImgUrl());
            // The full URL is the current SFS root joined with the entity's relative image path,
            // the same string stored in the tag.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getImgUrl(),
                    holder.itemUserImg, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // The drawable is applied only if the view's tag still equals this
                            // URL, so a recycled row does not get an older image.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }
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
        // The entity is fetched before the id checks, so both branches act on the row that was
        // tapped.
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        //条目点击
        if(v.getId() == R.id.notice_choose_receiver_list_item_container) {
            // Flips the flag between the BooleanEnum True and False values; a value that is
            // neither becomes True. Then only this row is redrawn.
            entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
            }
        }

        //条目右箭头点击
        if(v.getId() == R.id.notice_choose_receiver_list_item_arrow_parent) {
            // Only Org entities open the detail screen; for other types an arrow tap does nothing,
            // and their arrow is hidden anyway.
            if(entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) {
                Intent intent = new Intent(mContext, NoticeChooseReceiverOrgDetailActivity.class);
                // The detail screen gets the organization code as parentCode and the name as
                // firstLevelOrgName. Starting it for a result requires mContext to be an Activity,
                // which receives the result with request code 1213.
                intent.putExtra("parentCode", entity.getOrgCode());
                intent.putExtra("firstLevelOrgName", entity.getName());
                ((Activity) mContext).startActivityForResult(intent, 1213);
            }
        }
    }

    /**
     * Looks up the row's views once, so each bind works on stored references.
     */
    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemUserImg;
        TextView itemName;
        LinearLayout itemArrowParent;
        ImageView itemArrow;


        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            itemContainer = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_list_item_CheckBox);
            itemUserImg = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_list_item_userImg);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_list_item_name);
            itemArrowParent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_list_item_arrow_parent);
            itemArrow = (ImageView) view.findViewById(R.id.notice_choose_receiver_list_item_arrow);



        }

    }

    public interface OnItemClickListener {
        public void OnItemClick(int position);
    }

    /**
     * Called after a row toggle with its position and whether the entity is now checked.
     */
    public interface OnItemCheckedListener {
        public void OnItemChecked(int position, boolean isChecked);
    }


}
