/*
 * Adapter for the role section of an activity detail. Each row shows a role name, then checks the
 * entity's organizer flag to choose between two displays. Organizer rows show a nested list of
 * names and mobile numbers through StudentActivityDetailOrganizerListAdapter. All other rows show
 * the maximum member count for the role. Each holder gets its nested list's layout manager once,
 * while each bind of an organizer row builds a new nested adapter from getOrganizerList.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;

/**
 * 详情成员描述列表适配器
 */
public class StudentActivityDetailMemberListAdapter extends RecyclerView.Adapter<StudentActivityDetailMemberListAdapter.MemberViewHolder>{
    /**
     * 成员描述列表数据集合
     */
    private List<ActiveMemberEntity> mDatas;
    /**
     * 上下文
     */
    private Context mContext;

    public StudentActivityDetailMemberListAdapter(Context context, List<ActiveMemberEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberViewHolder holder = new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_member_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        ActiveMemberEntity itemData = mDatas.get(position);

        //负责人添加负责人集合
        if(itemData.isOrganizer()){
            // Both visibilities are set in each branch because holders are recycled between
            // organizer and non-organizer rows.
            holder.itemRoleNum.setVisibility(View.GONE);
            holder.itemMemberRv.setVisibility(View.VISIBLE);

            holder.itemRoleName.setText(itemData.getRoleTypeName());

            // A fresh nested adapter is built on every bind, so the nested rows always match this
            // entity's organizer list.
            StudentActivityDetailOrganizerListAdapter studentActivityDetailOrganizerListAdapter = new StudentActivityDetailOrganizerListAdapter(mContext, itemData.getOrganizerList());
            holder.itemMemberRv.setAdapter(studentActivityDetailOrganizerListAdapter);
        }else{//非负责人添加职权名称和职权集合数量
            // Non-organizer rows hide the nested list and show the role's maximum member count
            // through the student_activity_detail_role_num format string.
            holder.itemRoleNum.setVisibility(View.VISIBLE);
            holder.itemMemberRv.setVisibility(View.GONE);

            holder.itemRoleName.setText(itemData.getRoleTypeName());
            holder.itemRoleNum.setText(String.format(mContext.getString(R.string.student_activity_detail_role_num), itemData.getMaxRoleMemberNum()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<ActiveMemberEntity> getDatas(){
        return this.mDatas;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder{
        /**
         * 成员角色名称
         */
        TextView itemRoleName;
        /**
         * 成员角色数
         */
        TextView itemRoleNum;
        /**
         * 成员列表
         */
        RecyclerView itemMemberRv;
        public MemberViewHolder(View view) {
            super(view);
            itemRoleName = (TextView) view.findViewById(R.id.student_activity_detail_member_list_item_role_name_tv);
            itemRoleNum = (TextView) view.findViewById(R.id.student_activity_detail_member_list_item_role_num_tv);
            itemMemberRv = (RecyclerView) view.findViewById(R.id.student_activity_detail_member_list_item_member_rv);
            // Set once per holder when it is created; rebinding only swaps the nested adapter, not
            // the layout manager.
            itemMemberRv.setLayoutManager(new AdapterHeightLinearLayoutManager(mContext));
        }
    }
}
