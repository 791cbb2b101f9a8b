/*
 * Shows an organisation's people as selectable rows with an avatar, a name and a check box, and
 * keeps each selection in the person's entity. A tap on a row container toggles the checked flag,
 * redraws that row and reports the new state to the optional listener. The row position travels
 * through the container's tag, as in the class-member list. Here the avatar URL is the file-server
 * root joined to the raw avatar path, and no availability flag changes. getDatas hands back the
 * same list, so callers can read the selections from it.
 */
package net.ralrivel.project.wisdom.function.choosepeople.adapter;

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
import net.ralrivel.project.wisdom.entity.PeopleEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 机构通知公告选择接收人列表适配器
 */
public class ChoosePeopleOrgUsersAdapter extends RecyclerView.Adapter<ChoosePeopleOrgUsersAdapter.NoticeChooseReceiverViewHolder> implements View.OnClickListener {
    // 上下文
    private Context mContext;

    // 机构下的人员列表
    private List<PeopleEntity> mDatas;

    // 复选框选中事件
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * The list is kept by reference; taps write into these entities, and getDatas returns this
     * same list.
     */
    public ChoosePeopleOrgUsersAdapter(Context context, List<PeopleEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but left unattached for RecyclerView
        // to add.
        NoticeChooseReceiverViewHolder holder = new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.choose_people_org_users_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final NoticeChooseReceiverViewHolder holder, int position) {
        PeopleEntity user = mDatas.get(position);

        holder.itemContainer.setOnClickListener(this);
        // The position is re-tagged on every bind because recycled rows may now show another
        // person.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(user.getRealName());
        if (StringUtil.isNotEmpty(user.getAvatar())) {
            // The avatar path is appended to the root as is, with no thumbnail conversion.
            String avt = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + user.getAvatar();

            // The URL is tagged before the load starts so the callback can check that the row
            // still shows this person.
            holder.itemAvatar.setTag(avt);
            //  异步加载图片.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avt, holder.itemAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A null drawable is ignored, so a failed load leaves the view with
                            // whatever it already displays.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }else{
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }

        // The check box is set from the entity on every bind, so it shows the stored state rather
        // than a recycled row's state.
        holder.itemCheckBox.setChecked(user.getIsChecked() == BooleanEnum.True.getValue());

    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position, so it names a row slot rather than a particular person.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is unboxed here to find the tapped entity.
        int position = (Integer) v.getTag();
        // The entity is fetched before the ID check, so the tag must hold a valid position for any
        // view using this listener.
        PeopleEntity data = mDatas.get(position);
        if (v.getId() == R.id.choose_people_org_users_list_item_container) {
            // Example: a person whose flag equals True becomes False; any other value becomes
            // True.
            data.setIsChecked(data.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
            // Only this row is rebound, which re-reads the flag into the check box.
            notifyItemChanged(position);
            if (mOnItemCheckedListener != null) {
                // The reported state is read after the toggle, so it matches what the row now
                // shows.
                mOnItemCheckedListener.OnItemChecked(position, data.getIsChecked() == BooleanEnum.True.getValue());
            }
        }
    }


    public List<PeopleEntity> getDatas() {
        // The live list is returned, not a copy, so changes made by the caller affect what the
        // adapter shows.
        return mDatas;
    }

    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        // 项的容器
        RelativeLayout itemContainer;
        // 头像
        RoundedImageView itemAvatar;
        // 姓名
        TextView itemName;
        // 复选框
        CheckBox itemCheckBox;

        public NoticeChooseReceiverViewHolder(View view) {
            super(view);
            // Each field is found once per inflated row and reused on every bind.
            itemContainer = (RelativeLayout) view.findViewById(R.id.choose_people_org_users_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.choose_people_org_users_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.choose_people_org_users_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.choose_people_org_users_list_item_name);
        }
    }

    /**
     * 当复选框选中时将选中事件，抛出
     */
    public interface OnItemCheckedListener {
        /**
         * index is the adapter position and isChecked the state after the tap.
         */
        void OnItemChecked(int index, boolean isChecked);
    }
}
