/*
 * Feeds a list of certificate levels, one row each, showing the level name and its student count
 * above a two-column grid of the students already listed for that level. Each bind builds a fresh
 * AwardApplicationGvAdapter from the level's user list and its student count, so the grid shows an
 * add cell until the level is full. When that add cell is tapped, the row's position, kept as a
 * tag on the grid view, is passed to the single OnItemClickListener set through
 * setClickOnItemListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateLevelEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

/**
 * Function: 申报奖状适配器
 *
 */
public class AwardApplicationAdapter extends BaseAdapter {
    private Context mContext;
    private List<CertificateLevelEntity> mCertificateLevelData;
    private List<CertificateUserListEntity> mCertificateUserListData;
    private AwardApplicationGvAdapter mGvAdapter;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false.
     */
    private boolean mFlag;

    public AwardApplicationAdapter(Context context, List<CertificateLevelEntity> mCertificateLevelData) {
        this.mContext = context;
        this.mCertificateLevelData = mCertificateLevelData;
    }
    public AwardApplicationAdapter(Context context, List<CertificateLevelEntity> mCertificateLevelData,boolean flag) {
        this.mContext = context;
        this.mCertificateLevelData = mCertificateLevelData;
        this.mFlag=flag;
    }

    /**
     * Hands back the same list the rows are drawn from, so changes made through it show here,
     * including users removed by the grid's delete buttons, which act on each level's own user
     * list.
     */
    public List<CertificateLevelEntity> getData() {
        return mCertificateLevelData;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView index the list directly.
        return mCertificateLevelData == null ? 0 : mCertificateLevelData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCertificateLevelData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyCertificateAwardViewHolder holder = null;
        if(convertView == null){
            holder = new MyCertificateAwardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_listview_item,parent,false);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_number);
            holder.certificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_certificate);
            holder.certificateGv = (NoScrollGridView)convertView.findViewById(R.id.gv_certificate_award);
            convertView.setTag(holder);
        } else {
            holder = (MyCertificateAwardViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because recycled rows keep their grid; the add callback below
        // reads it to learn which level row was tapped.
        holder.certificateGv.setTag(position);
        holder.numberTv.setText(""+mCertificateLevelData.get(position).getStudentNum());
        holder.certificateTv.setText(mCertificateLevelData.get(position).getCertificateLevelName());

        if(mCertificateLevelData.size() > position && !mCertificateLevelData.isEmpty() && mCertificateLevelData != null) {
            // The grid adapter works on this very user list, so deletions in the grid change the
            // level entity itself.
            mCertificateUserListData = mCertificateLevelData.get(position).getUserList();
        } else {
            mCertificateUserListData = new ArrayList<>();
        }
        int stuNum=mCertificateLevelData.get(position).getStudentNum();
        // Example: a level with student count 3 and two users gives a grid of three cells, two
        // students and one add cell; with three users the add cell disappears.
        mGvAdapter = new AwardApplicationGvAdapter(mContext, mCertificateUserListData,stuNum);
        holder.certificateGv.setNumColumns(2);
        holder.certificateGv.setAdapter(mGvAdapter);

        final MyCertificateAwardViewHolder finalHolder = holder;
        mGvAdapter.setOnAddClickListener(new AwardApplicationGvAdapter.OnAddClickListener() {
            @Override
            public void setAddonclicklistener(int position) {

                // The grid passes its own cell index, which is ignored here; the row index comes
                // from the grid's tag, so tapping add in row 3 calls setOnClickItemListener(3).
                int mPosition =(int)(finalHolder.certificateGv.getTag());
                if(onItemClickListener!=null){
                    onItemClickListener.setOnClickItemListener(mPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Only one listener is held; while it is null, add taps do nothing.
     */
    private AwardApplicationAdapter.OnItemClickListener onItemClickListener;
    public void setClickOnItemListener(AwardApplicationAdapter.OnItemClickListener onItemListener){
        this.onItemClickListener=onItemListener;

    }

    public interface OnItemClickListener {
        void setOnClickItemListener(int position);
    }


    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private class MyCertificateAwardViewHolder{
        TextView numberTv;
        TextView certificateTv;
        NoScrollGridView certificateGv;
    }

}
