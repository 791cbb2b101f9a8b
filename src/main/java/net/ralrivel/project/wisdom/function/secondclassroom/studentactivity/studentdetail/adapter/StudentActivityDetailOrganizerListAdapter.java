/*
 * RecyclerView adapter that binds each organizer entity to a row showing its name and mobile
 * number. StudentActivityDetailMemberListAdapter creates one for each organizer row it binds and
 * sets it on that row's nested list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;

/**
 * 活动负责人信息列表适配器
 */
public class StudentActivityDetailOrganizerListAdapter extends RecyclerView.Adapter<StudentActivityDetailOrganizerListAdapter.OrganizerViewHolder>{
    /**
     * 负责人数据集合
     */
    private List<ActiveChildOrgMemberEntity> mDatas;
    /**
     * 上下文
     */
    private Context mContext;


    /**
     * A null list is accepted and gives zero rows, since getItemCount checks for it.
     */
    public StudentActivityDetailOrganizerListAdapter(Context context, List<ActiveChildOrgMemberEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public OrganizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrganizerViewHolder holder = new OrganizerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_organizer_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final OrganizerViewHolder holder, final int position) {
        ActiveChildOrgMemberEntity itemData = mDatas.get(position);

        // Both texts are rebound on every bind, so a recycled row never keeps a previous
        // organizer's name or number.
        holder.itemName.setText(itemData.getName());
        holder.itemMobile.setText(itemData.getMobile());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the adapter's own list.
     */
    public List<ActiveChildOrgMemberEntity> getDatas(){
        return this.mDatas;
    }

    class OrganizerViewHolder extends RecyclerView.ViewHolder{
        /**
         * 姓名
         */
        TextView itemName;
        /**
         * 手机号
         */
        TextView itemMobile;
        /**
         * Finds the two text views once when the row is inflated; binding only sets their text.
         */
        public OrganizerViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.student_activity_detail_organizer_list_item_name_tv);
            itemMobile = (TextView) view.findViewById(R.id.student_activity_detail_member_list_item_mobile_tv);
        }
    }
}
