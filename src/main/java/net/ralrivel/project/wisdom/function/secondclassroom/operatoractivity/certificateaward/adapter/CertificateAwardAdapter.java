/*
 * Renders one row per certificate with its count and title, and under each row a two-column
 * non-scrolling grid of rewarded members. The members for a row come from mRewardedMemberDatas at
 * the same index as the certificate, so the two lists are read position by position in step. Rows
 * are recycled through a holder kept in the view tag. Each bind creates a new
 * CertificateAwardGvAdapter for the row's grid.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateEntity;
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.NoScrollGridView;

public class CertificateAwardAdapter extends BaseAdapter {
    /**
     * Certificates shown as rows; a null list gives no rows.
     */
    private ArrayList<CertificateEntity> mCertificateData;
    private ArrayList<RewardedMemberEntity> mRewardedMemberData;
    private Context mContext;
    /**
     * One member list per certificate, indexed like mCertificateData.
     */
    private ArrayList<ArrayList<RewardedMemberEntity>> mRewardedMemberDatas;
    private CertificateAwardGvAdapter mGvAdapter;
    /**
     * Both lists are stored by reference, so later changes to them show up on the next redraw.
     */
    public CertificateAwardAdapter(Context context,ArrayList<CertificateEntity> data,ArrayList<ArrayList<RewardedMemberEntity>> mRewardedMemberDatas){
        mContext = context;
        mCertificateData = data;
        this.mRewardedMemberDatas = mRewardedMemberDatas;
    }
    @Override
    public int getCount() {
        return mCertificateData == null? 0:mCertificateData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCertificateData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCertificateAwardViewHolder holder = null;
        // New rows are inflated and their children looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null){
            holder = new MyCertificateAwardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_listview_item,parent,false);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_number);
            holder.certificateTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_list_certificate);
            holder.certificateGv = (NoScrollGridView) convertView.findViewById(R.id.gv_certificate_award);
            convertView.setTag(holder);
        }else {
            holder = (MyCertificateAwardViewHolder) convertView.getTag();
        }
            // Appending an empty string turns the number into a String before it reaches setText.
            holder.numberTv.setText(mCertificateData.get(position).getNumber()+"");

            holder.certificateTv.setText(mCertificateData.get(position).getCertificate());

            // When the outer member list is null or empty, every row gets an empty grid; otherwise
            // the row takes the member list at its own position, e.g. row 2 shows
            // mRewardedMemberDatas.get(2).
            if (mRewardedMemberDatas !=null&&!mRewardedMemberDatas.isEmpty()&&mRewardedMemberDatas.size() >0) {
                mRewardedMemberData = mRewardedMemberDatas.get(position);
            }
            else {
                mRewardedMemberData = new ArrayList<>();
            }

            // A fresh grid adapter per bind keeps a recycled row from showing the members of the
            // row it displayed before.
            mGvAdapter = new CertificateAwardGvAdapter(mContext,mRewardedMemberData);
            holder.certificateGv.setNumColumns(2);
            holder.certificateGv.setAdapter(mGvAdapter);

        return convertView;

    }
    private class MyCertificateAwardViewHolder{
        TextView numberTv;
        TextView certificateTv;
        NoScrollGridView certificateGv;
    }
}
