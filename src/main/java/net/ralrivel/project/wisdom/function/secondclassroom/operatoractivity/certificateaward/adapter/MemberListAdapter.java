/*
 * Lists members as rows showing student number, real name and a check box that mirrors each
 * entity's checked flag. The adapter only reads that flag: it sets the box on each bind and
 * attaches no listener. Whatever changes the selection must update the entity and then redraw the
 * list. Rows are recycled through a holder kept in the view tag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;

public class MemberListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CertificateUserListEntity> mData;
    public MemberListAdapter(Context context,List<CertificateUserListEntity>data){
        mContext = context;
        mData = data;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are drawn.
        return mData==null?0:mData.size();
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
        MyMemberListViewHolder holder=null;
        // Only a new row is inflated and searched for its children; a recycled row supplies its
        // holder from the tag.
        if (convertView == null){
            holder = new MyMemberListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_list_listview_item,parent,false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_member_list_gv_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_member_list_gv_number);
            holder.mCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox_member_list);
            convertView.setTag(holder);
        }else {
            holder = (MyMemberListViewHolder) convertView.getTag();
        }
        holder.numberTv.setText(mData.get(position).getStudentNo());
        holder.nameTv.setText(mData.get(position).getRealName());
        // setChecked runs on every bind, so a recycled row takes the state of its new entity
        // instead of keeping the previous one's tick.
        holder.mCheckbox.setChecked(mData.get(position).isChecked());
        return convertView;
    }
    /**
     * The check box field is public, so code outside the adapter that holds a row's holder can
     * reach it.
     */
    public class MyMemberListViewHolder{
        TextView nameTv;
        TextView numberTv;
        public CheckBox mCheckbox;
    }
}
