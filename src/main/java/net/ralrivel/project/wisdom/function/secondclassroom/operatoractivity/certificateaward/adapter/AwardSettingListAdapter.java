/*
 * Binds a RecyclerView of certificate levels, each row showing the level name with its student
 * count and, below it, a nested two-column list of the level's users. Every bind creates an
 * AwardSettingUserListAdapter over the level's own user list and hands it the current editable
 * flag. Delete and add events from that nested adapter are passed up to this adapter's
 * OnItemClickListener together with the level entity they belong to.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateLevelEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;

/**
 * 申报奖状列表适配器
 */
public class AwardSettingListAdapter extends RecyclerView.Adapter<AwardSettingListAdapter.AwardSettingViewHolder> {
    private Context mContext;

    public AwardSettingListAdapter(Context mContext, List<CertificateLevelEntity> mData, boolean isEditable) {
        this.mContext = mContext;
        this.mDataList = mData;
        mIsEditable = isEditable;
    }

    /**
     * 是否可编辑（传给用户列表适配器，false时隐藏删除按钮）
     */
    private boolean mIsEditable;

    /**
     * Affects only rows bound after the call; rows already on screen keep their delete-button
     * state until the caller triggers a rebind.
     */
    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
    }

    private List<CertificateLevelEntity> mDataList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<CertificateLevelEntity> getDataList() {
        return mDataList;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void resetData(List<CertificateLevelEntity> list) {
        mDataList = list;
    }



    @Override
    public AwardSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AwardSettingViewHolder holder = new AwardSettingViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.award_setting_list_item, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(AwardSettingViewHolder holder, int position) {
        final CertificateLevelEntity entity = mDataList.get(position);
        // Example: level name A with student count 3 is shown as A(3名).
        holder.itemLevelNameTv.setText(entity.getCertificateLevelName() + "(" + entity.getStudentNum() + "名)");
        holder.itemLevelNameTv.setTextColor(mContext.getResources().getColor(R.color.dialog_text_color));


        List<CertificateUserListEntity> userList = entity.getUserList();
        // Levels with no users hide the nested list entirely, so neither users nor an add-button
        // entry appear for them.
        if(userList == null || userList.isEmpty()) {
            holder.itemUserRv.setVisibility(View.GONE);
        } else {
            holder.itemUserRv.setVisibility(View.VISIBLE);
            // A new nested adapter is built on each bind, reading the editable flag as it stands
            // at that moment.
            AwardSettingUserListAdapter userListAdapter = new AwardSettingUserListAdapter(mContext,userList,mIsEditable);
            userListAdapter.setOnItemClickListener(new AwardSettingUserListAdapter.OnItemClickListener() {
                @Override
                public void onDelete(CertificateUserListEntity userData) {
                    if(onItemClickListener != null) {
                        // The final entity captured here tells the outer listener which level the
                        // user belongs to.
                        onItemClickListener.onDelete(entity,userData);
                    }
                }

                @Override
                public void onAdd() {
                    if(onItemClickListener != null) {
                        onItemClickListener.onAdd(entity);
                    }
                }
            });
            holder.itemUserRv.setAdapter(userListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class AwardSettingViewHolder extends RecyclerView.ViewHolder {
        TextView itemLevelNameTv;
        // 奖状等级对应的用户列表
        RecyclerView itemUserRv;

        public AwardSettingViewHolder(View itemView) {
            super(itemView);
            itemLevelNameTv = (TextView) itemView.findViewById(R.id.award_setting_list_item_level_name_tv);
            itemUserRv = (RecyclerView) itemView.findViewById(R.id.award_setting_list_item_user_rv);
            // Set once when the holder is created, with a span count of 2, so recycled holders
            // keep their layout manager.
            itemUserRv.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        }
    }

    /**
     * While null, delete and add events from the nested lists are dropped.
     */
    private AwardSettingListAdapter.OnItemClickListener onItemClickListener;

    /**
     * 事件监听
     */
    public interface OnItemClickListener {
        void onDelete(CertificateLevelEntity levelData, CertificateUserListEntity userData);
        void onAdd(CertificateLevelEntity levelData);
    }
}
