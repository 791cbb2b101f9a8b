/*
 * Shows reward rows in a RecyclerView, each pairing a certificate level name with a formatted
 * student count. The holder finds its two text views once, and onBindViewHolder rewrites both for
 * each position. There is no click handling.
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
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;

/**
 * 活动详情相关奖励适配器
 *
 */
public class StudentActivityDetailRewardListAdapter extends RecyclerView.Adapter<StudentActivityDetailRewardListAdapter.RewardViewHolder> {


    private Context mContext;

    /**
     * This list may be null, which gives zero rows.
     */
    private List<ActiveCertificateEntity> mDatas;

    public StudentActivityDetailRewardListAdapter(Context context, List<ActiveCertificateEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, so the RecyclerView adds it
        // itself.
        RewardViewHolder viewHolder = new RewardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_reward_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {

        ActiveCertificateEntity itemData = mDatas.get(position);

        holder.itemName.setText(itemData.getCertificateLevelName());
        // getStudentNum is the only argument passed to the format string.
        holder.itemNum.setText(String.format(mContext.getString(R.string.student_activity_detail_reward_student_num), itemData.getStudentNum()));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Views are looked up once here and reused on every bind.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        TextView itemName;

        TextView itemNum;

        public RewardViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.student_activity_detail_reward_list_item_name_tv);
            itemNum = (TextView) view.findViewById(R.id.student_activity_detail_reward_list_item_num_tv);
        }
    }


    /**
     * This returns the same list the adapter reads from, not a copy.
     */
    public List<ActiveCertificateEntity> getDatas() {
        return mDatas;
    }

}
