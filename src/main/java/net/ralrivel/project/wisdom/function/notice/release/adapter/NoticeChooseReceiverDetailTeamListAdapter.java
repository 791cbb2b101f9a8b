/*
 * Shows user groups as rows with a name, a member count and a check box, and toggles a group's
 * checked flag when its row is tapped. Each row container carries its adapter position as a tag,
 * so the single shared onClick can find the entity. The check state lives in the entities of the
 * list passed in, which the adapter changes in place. After a toggle, the row is redrawn and the
 * optional listener is told the new state. Groups with no users cannot be checked; tapping one
 * only shows a short toast.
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
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 描述： 通知选择收件人，用户组列表适配器
 */

public class NoticeChooseReceiverDetailTeamListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailTeamListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    /**
     * Optional; when null, toggles still update the entity and redraw the row, but no one is told.
     */
    private OnItemCheckedListener mOnItemCheckedListener;




    /**
     * The list is kept by reference, so changes made here to the entities are seen by the caller,
     * and the caller's changes show up on the next bind.
     */
    public NoticeChooseReceiverDetailTeamListAdapter(Context context, List<NoticeChooseReceiverEntity> listData, OnItemCheckedListener onItemCheckedListener) {
        mContext = context;
        mDatas = listData;
        mOnItemCheckedListener = onItemCheckedListener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_choose_receiver_detail_team_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        holder.itemContainer.setOnClickListener(this);
        // The position tag is read back in onClick; it is set on every bind so a recycled row
        // always points to its current entity.
        holder.itemContainer.setTag(position);
        holder.itemName.setText(entity.getName());
        holder.itemNum.setText(String.valueOf(entity.getUserCount()));
        // The checked flag is an int compared with the BooleanEnum True value, so any other value
        // shows as unchecked.
        holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position stored at bind time; the cast relies on only row containers
        // having this listener.
        int position = (Integer) v.getTag();
        if(v.getId() == R.id.notice_choose_receiver_detail_team_list_item_container) {
            NoticeChooseReceiverEntity entity = mDatas.get(position);
            // A group with a user count of 0 stays as it is; the user only sees the tip.
            if(entity.getUserCount() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.notice_choose_team_receiver_tip), Toast.LENGTH_SHORT).show();
            }else {
                // Flips the flag between the BooleanEnum True and False values; a value that is
                // neither becomes True.
                entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue() : BooleanEnum.True.getValue());
                // isAvailable is kept as the opposite of the new checked state: checking a group
                // marks it unavailable, and unchecking marks it available again.
                entity.setIsAvailable(entity.getIsChecked() == BooleanEnum.True.getValue() ? false : true);
                // Redraws only this row so the check box matches the flag just set.
                notifyItemChanged(position);

                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
                }
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        CheckBox itemCheckBox;
        TextView itemName;
        TextView itemNum;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_container);
            itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_CheckBox);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_name);
            itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_team_list_item_num);
        }
    }


    /**
     * Called after a toggle with the row position and whether the group is now checked.
     */
    public interface OnItemCheckedListener {
        public void OnItemChecked(int position, boolean isChecked);
    }







}
