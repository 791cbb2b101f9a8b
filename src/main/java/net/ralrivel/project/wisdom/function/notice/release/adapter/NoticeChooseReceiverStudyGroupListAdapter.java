/*
 * Shows the members of a study group as checkable rows and keeps the checked state on each
 * NoticeReceiverUsersEntity rather than in the views. A tap on a row's container flips the
 * entity's flag between the BooleanEnum True and False values. It then rebinds that row through
 * notifyItemChanged so the CheckBox follows, and reports the position and new state to the
 * OnItemCheckedListener. Callers read the result from getDatas, which returns the same list the
 * adapter edits.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;

public class NoticeChooseReceiverStudyGroupListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverStudyGroupListAdapter.NoticeChooseReceiverViewHolder>
        implements View.OnClickListener {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<NoticeReceiverUsersEntity> mDatas;
    private Context mContext;

    private OnItemCheckedListener mOnItemCheckedListener;

    public NoticeChooseReceiverStudyGroupListAdapter(Context context, List<NoticeReceiverUsersEntity> datas, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = datas;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public NoticeChooseReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeChooseReceiverViewHolder holder =
                new NoticeChooseReceiverViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.notice_choose_receiver_study_group_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeChooseReceiverViewHolder holder, int position) {
        NoticeReceiverUsersEntity item = mDatas.get(position);

        // One shared click handler serves all rows, and the position tag set next is how it finds
        // the entity.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.itemName.setText(item.getRealName());
        holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
        // The CheckBox only mirrors the entity flag; any value other than BooleanEnum True shows
        // as unchecked.
        holder.itemCheckBox.setChecked(item.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public long getItemId(int position) {
        // Ids are tied to the row position, not to the entity shown there.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class NoticeChooseReceiverViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        RoundedImageView itemAvatar;
        TextView itemName;

        public NoticeChooseReceiverViewHolder(View view) {
            super(view);

            itemContainer =(RelativeLayout) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_CheckBox);
            itemAvatar = (RoundedImageView) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_avatar);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_study_group_list_item_name);
        }
    }

    public interface OnItemCheckedListener {
        void OnItemChecked(int postion, boolean isChecked);
    }

    @Override
    public void onClick(View view) {
        // Read from the tag set at bind time, so it matches the list only while the adapter is
        // notified of every change.
        int position = (Integer) view.getTag();
        NoticeReceiverUsersEntity noticeReceiverUsersEntity =mDatas.get(position);
        switch (view.getId()) {
            case R.id.notice_choose_receiver_study_group_list_item_container:
                // True becomes False and anything else becomes True, so a flag holding an
                // unexpected value is treated as unchecked and turns checked.
                noticeReceiverUsersEntity.setIsChecked(noticeReceiverUsersEntity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
                // Rebinding after the flag change redraws the CheckBox from the entity.
                notifyItemChanged(position);

                // The listener gets the state after the toggle, read back from the entity.
                if (mOnItemCheckedListener != null) {
                    /**传递回调参数**/
                    mOnItemCheckedListener.OnItemChecked(position, noticeReceiverUsersEntity.getIsChecked() == BooleanEnum.True.getValue());
                }
                break;
        }
    }

    public List<NoticeReceiverUsersEntity> getDatas(){
        return mDatas;
    }

}
