/*
 * Shows the chosen organizations, departments and user groups as rows with a name, a member count
 * and a delete area. The adapter removes nothing itself: tapping the delete area passes the row
 * position to the listener set through setOnItemClickListener. Any removal is left to the caller,
 * which must then tell the adapter that the list changed.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 描述： 通知选择收件人，选中父级组织部、部门、协助部门、用户组适配器
 */

public class NoticeChooseReceiverResultOrgTeamAdapter extends RecyclerView.Adapter<NoticeChooseReceiverResultOrgTeamAdapter.ViewHolder> implements View.OnClickListener {
    
    private Context mContext;
    private List<NoticeChooseReceiverEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    
    
    /**
     * May be called at any time; until it is set, delete taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    
    /**
     * The list may be null; getItemCount then reports no rows.
     */
    public NoticeChooseReceiverResultOrgTeamAdapter(Context context, List<NoticeChooseReceiverEntity> listData) {
        mContext = context;
        mDatas = listData;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.notice_choose_receiver_result_org_team_list_item, parent, false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeChooseReceiverEntity entity = mDatas.get(position);
        holder.itemName.setText(entity.getName());
        // The count is shown as a plain number; for example, 12 becomes "12".
        holder.itemNum.setText(String.valueOf(entity.getUserCount()));
        holder.itemDeleteLlay.setOnClickListener(this);
        // The position stored here is what the listener receives, so it stays correct only until
        // the list changes without a rebind.
        holder.itemDeleteLlay.setTag(position);
    }
    
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
    
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Only the delete area is given this listener, so only its id is handled.
        if(v.getId() == R.id.notice_choose_receiver_result_org_team_list_item_delete_llay) {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(position);
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        TextView itemName;
        TextView itemNum;
        LinearLayout itemDeleteLlay;
        ImageView itemDelete;


        public ViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_container);
            itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_name);
            itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_num);
            itemDeleteLlay = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_delete_llay);
            itemDelete = (ImageView) view.findViewById(R.id.notice_choose_receiver_result_org_team_list_item_delete);

        }
    }






    /**
     * Receives the position of the row whose delete area was tapped.
     */
    public interface OnItemClickListener {
        public void OnItemClick(int pos);
    }




}
