/*
 * Shows the users of one certificate level as a RecyclerView list, where each entry is either a
 * user card or, when the entity's isAddBtn flag is set, an add button. User cards bind name,
 * student number, avatar and a delete button that is visible only when the adapter is editable.
 * Both buttons route to this adapter's own onClick, which tells them apart by view id and forwards
 * a delete with the user entity, or an add, to the OnItemClickListener. The adapter never removes
 * entries on these events itself; addData and addDataList insert at the front of the shared list
 * and leave notifying to the caller.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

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

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 奖状对应用户列表适配器
 *
 */
public class AwardSettingUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CertificateUserListEntity> mDataList;

    // 列表项类型：用户、添加按钮
    private static final int ITEM_VIEW_TYPE_USER = 1;
    /**
     * Shifting 1 left by one gives 2, keeping the two type values distinct.
     */
    private static final int ITEM_VIEW_TYPE_ADD_BUTTON = (ITEM_VIEW_TYPE_USER << 1);

    /**
     * 是否可编辑（false时隐藏删除按钮）
     */
    private boolean mIsEditable;

    public AwardSettingUserListAdapter(Context context, List<CertificateUserListEntity> datas, boolean isEditable) {
        mContext = context;
        mDataList = datas;
        mIsEditable = isEditable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the user type gets the add-button layout.
        return viewType == ITEM_VIEW_TYPE_USER ?
                new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.award_setting_user_list_item, parent, false))
              : new AddBtnViewHolder(LayoutInflater.from(mContext).inflate(R.layout.award_setting_add_btn_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for both kinds, since the add button is itself an entry in the list.
        final CertificateUserListEntity entity = mDataList.get(position);
        if (getItemViewType(position) == ITEM_VIEW_TYPE_USER) {
            UserViewHolder userViewHolder = (UserViewHolder)holder;

            userViewHolder.itemRealNameTv.setText(entity.getRealName());
            userViewHolder.itemStudentNoTv.setText(String.valueOf(entity.getStudentNo()));
            // The adapter is the single click handler for every delete button; the tag carries the
            // row position and is rewritten on each bind because holders are recycled.
            userViewHolder.itemDeleteIBtn.setOnClickListener(this);
            userViewHolder.itemDeleteIBtn.setTag(position);
            // With editing off the button is GONE, so it also takes no space.
            userViewHolder.itemDeleteIBtn.setVisibility(mIsEditable ? View.VISIBLE : View.GONE);

            String path = entity.getImageUrl();
            // The path tag is what the load callback compares against, so a recycled avatar view
            // ignores an image meant for an earlier user.
            userViewHolder.itemAvatar.setTag(path);
            userViewHolder.itemAvatar.setTag(path);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), path, userViewHolder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }

        if (getItemViewType(position) == ITEM_VIEW_TYPE_ADD_BUTTON) {
            AddBtnViewHolder addBtnViewHolder = (AddBtnViewHolder)holder;
            addBtnViewHolder.itemAddIBtn.setOnClickListener(this);
            addBtnViewHolder.itemAddIBtn.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the entity's flag, so the add button appears wherever its entry
        // sits in the list.
        final CertificateUserListEntity entity = mDataList.get(position);
        boolean isAddBtn = entity.isAddBtn();
        return !isAddBtn ? ITEM_VIEW_TYPE_USER : ITEM_VIEW_TYPE_ADD_BUTTON;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // Delete reads the position from the button's tag and passes that user entity on; removing
        // it from the list is left to the listener.
        if (v.getId() == R.id.award_setting_user_list_item_delete_ibtn) {
            int position = (int) v.getTag();
            final CertificateUserListEntity userData = mDataList.get(position);
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(userData);
            }
        }
        // Add carries no position or user, only the event itself.
        if (v.getId() == R.id.award_setting_add_btn_list_item_add_ibtn) {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onAdd();
            }
        }
    }

    public void addData(CertificateUserListEntity data) {
        // Inserts at index 0 only when the list already has entries; with a null or empty list the
        // call does nothing. Existing entries shift down by one, so an add-button entry at the end
        // stays last. No notify is sent here.
        if(data != null && mDataList != null && !mDataList.isEmpty()) {
            mDataList.add(0,data);
        }
    }

    public void addDataList(List<CertificateUserListEntity> dataList) {
        // Same rule as addData: the new users go in front, in their given order, and only into a
        // non-empty list.
        if(dataList != null && !dataList.isEmpty() && mDataList != null && !mDataList.isEmpty()) {
            mDataList.addAll(0,dataList);
        }
    }

    /**
     * Returns the list the adapter reads from, so changes made through it appear after the caller
     * notifies.
     */
    public List<CertificateUserListEntity> getDataList() {
        return mDataList;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView itemAvatar;
        ImageButton itemDeleteIBtn;
        TextView itemRealNameTv;
        TextView itemStudentNoTv;

        public UserViewHolder(View itemView) {
            super(itemView);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.award_setting_user_list_item_avatar);
            itemDeleteIBtn = (ImageButton) itemView.findViewById(R.id.award_setting_user_list_item_delete_ibtn);
            itemRealNameTv = (TextView) itemView.findViewById(R.id.award_setting_user_list_item_real_name_tv);
            itemStudentNoTv = (TextView) itemView.findViewById(R.id.award_setting_user_list_item_student_no_tv);
        }
    }

    public class AddBtnViewHolder extends RecyclerView.ViewHolder {
        ImageButton itemAddIBtn;

        public AddBtnViewHolder(View itemView) {
            super(itemView);
            itemAddIBtn = (ImageButton) itemView.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn);
        }
    }

    /**
     * While null, clicks on both buttons are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 事件监听接口
     */
    public interface OnItemClickListener {
        void onDelete(CertificateUserListEntity data);
        void onAdd();
    }
}
