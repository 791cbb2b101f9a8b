/*
 * Fills each cell of a rewarded-member grid with that member's number and name from the list
 * passed at construction. Cells are recycled through a holder kept in the view tag, so child
 * lookups happen only when a cell is first inflated.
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
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;

public class CertificateAwardGvAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RewardedMemberEntity> mData;
    public CertificateAwardGvAdapter(Context context,ArrayList<RewardedMemberEntity> data){
        mContext = context;
        mData = data;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no cell is ever requested.
        return mData == null? 0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCertificateAwardGvViewHolder holder = null;
        if (convertView == null){
            holder = new MyCertificateAwardGvViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.certificate_member_gridview_item,parent,false);
            holder.nameTv =(TextView) convertView.findViewById(R.id.tv_certificate_award_gv_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_certificate_award_gv_number);
            convertView.setTag(holder);
        }else {
            holder =(MyCertificateAwardGvViewHolder) convertView.getTag();
        }
        // Number and name are set on every bind, overwriting whatever a recycled cell showed
        // before.
        holder.numberTv.setText(mData.get(position).getNumber());
        holder.nameTv.setText(mData.get(position).getName());
        return convertView;
    }
    /**
     * Caches the cell's two text views.
     */
    private class MyCertificateAwardGvViewHolder{
        TextView numberTv;
        TextView nameTv;
    }
}
