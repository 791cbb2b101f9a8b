/*
 * Lists plain strings, one per RecyclerView row. Each bind writes the string at that position into
 * a single text view, and there is no click handling.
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

/**
 * 活动详情报名范围列表适配器
 *
 */
public class StudentActivityDetailSignUpRangeListAdapter extends RecyclerView.Adapter<StudentActivityDetailSignUpRangeListAdapter.SignUpRangeViewHolder> {


    private Context mContext;

    /**
     * The rows are the strings themselves. A null list gives zero rows.
     */
    private List<String> mDatas;

    public StudentActivityDetailSignUpRangeListAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public SignUpRangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent but not attached, leaving attachment to the
        // RecyclerView.
        SignUpRangeViewHolder viewHolder = new SignUpRangeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_sign_up_range_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SignUpRangeViewHolder holder, int position) {

        String itemData = mDatas.get(position);

        holder.itemName.setText(itemData);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    class SignUpRangeViewHolder extends RecyclerView.ViewHolder {

        TextView itemName;

        public SignUpRangeViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.student_activity_detail_sign_up_range_list_item_name_tv);
        }
    }


    /**
     * The adapter's own list is returned. Changes to it appear after the RecyclerView is notified.
     */
    public List<String> getDatas() {
        return mDatas;
    }

}
