/*
 * Shows a list of people as selectable rows, each with an avatar, a name and a check box, and
 * keeps each person's selection in their own entity. The adapter is the click listener for every
 * row container, and each container's tag holds its current position, so a tap finds its entity
 * directly. A tap flips the entity's checked flag and sets its available flag to the opposite. It
 * then redraws that row and reports the new state to the optional listener. Avatars are loaded
 * asynchronously from a thumbnail URL, and that URL is kept as the image view's tag so a late
 * result for a recycled row is ignored.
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
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 班级成员列表适配器
 */
public class ChoosePeopleMembersAdapter extends RecyclerView.Adapter<ChoosePeopleMembersAdapter.ViewHolder> implements View.OnClickListener {
    // 上下文
    private Context mContext;

    // 班级成员列表
    private List<PeopleEntity> mDatas;

    // 复选框选中事件
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * 班级成员列表适配器的构造方法
     *
     * @param context
     * @param listData
     * @param onItemCheckedListener
     */
    public ChoosePeopleMembersAdapter(Context context, List<PeopleEntity> listData, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        // The list is stored, not copied, so the checked and available flags set on taps land in
        // the caller's own entities.
        mDatas = listData;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached (false);
        // RecyclerView attaches it itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choose_people_member_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The position comes from RecyclerView and must be valid for mDatas, so the list must not
        // shrink without a notify call.
        PeopleEntity entity = mDatas.get(position);

        // 容器
        holder.itemContainer.setOnClickListener(this);
        // This is re-set on every bind because rows are recycled; onClick reads it back as the
        // row's position.
        holder.itemContainer.setTag(position);

        // 头像
        holder.itemAvatar.setTag(entity.getAvatar());

        // With no avatar the tag keeps the raw avatar value and the default image is set at once,
        // so no loader callback is involved.
        if(StringUtil.isNotEmpty(entity.getAvatar())) {
            // 拼接缩略图地址
            String imgUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance()
                    .getThumbPath(entity.getAvatar());

            // 设置TAG，以便在回调时保证是同一张图片
            holder.itemAvatar.setTag(imgUrl);

            //  异步加载图片
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl, holder.itemAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
                        // A null drawable with a matching tag means the load failed, so the
                        // default avatar is shown instead of leaving the row blank.
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // Rows are recycled, so a late image for an earlier binding is
                            // rejected by comparing its URL with the tag set last; in that case
                            // the view, now showing another member, is left alone.
                            if (imageDrawable == null && imageUrl.equals(imageView.getTag())) {

                                // 如果下载的图片为null，则设置为默认头像
                                imageView.setImageResource(R.mipmap.default_avatar);
                            } else if (imageUrl.equals(imageView.getTag())) {
                                // 设置下载完成后的图片
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }else{
            // 如果url为空，直接设置为默认头像
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        }
        // 姓名
        holder.itemName.setText(entity.getRealName());
        // 是否已选择
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());

    }

    @Override
    public int getItemCount() {
        // The count always follows the live list, so callers must notify the adapter after adding
        // or removing people.
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // The tag was stored as an int by onBindViewHolder, so this cast unboxes the position of
        // the last bind for this row.
        int position = (int) v.getTag();
        // Only the row container is handled; any other view using this listener is ignored.
        if (v.getId() == R.id.choose_people_member_list_item_container) {
            // Example of the toggle below: a member whose flag equals True becomes False, and any
            // other value becomes True.
            PeopleEntity entity = mDatas.get(position);
            // 获取是否选中变量
            int isChecked = entity.getIsChecked();
            // 若已选中，则取消，若未选中则选中.
            isChecked = isChecked == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue();
            entity.setIsChecked(isChecked);
            // 判断当前班级成员是否可用
            boolean isAvailable = !(entity.getIsChecked() == BooleanEnum.True.getValue());
            entity.setIsAvailable(isAvailable);

            // Only this row is redrawn; onBindViewHolder re-reads the flag to set the check box.
            notifyItemChanged(position);

            // The listener may be null; when present it gets the state after the toggle, not
            // before.
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
            }

        }
    }


    /**
     * Looks up the four row views once per inflated row so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 班级成员项容器
        RelativeLayout itemContainer;
        // 复选框
        CheckBox itemCheckBox;
        // 头像
        RoundedImageView itemAvatar;
        // 姓名
        TextView itemName;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.choose_people_member_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.choose_people_member_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.choose_people_member_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.choose_people_member_list_item_name);
        }
    }

    /**
     * 当复选框选中时将选中事件，抛出
     */
    public interface OnItemCheckedListener {
        /**
         * index is the adapter position and isChecked is the member's new state after the tap.
         */
        void OnItemChecked(int index, boolean isChecked);
    }
}
