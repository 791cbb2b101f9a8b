/*
 * Binds a list of ActiveDetailOperatorShowTypeEnum values to rows that each show the value's label
 * and image, and reports taps through OnItemClickListener. The adapter itself is the click
 * listener of every row container. getView stores the row position in the container's tag, and
 * onClick reads it back to look up the enum. The listener receives the enum's getValue(), not the
 * row position, so callers act on that value.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActiveDetailOperatorShowTypeEnum;

public class ActiveDetailOperatorAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    //绑定数据
    private List<ActiveDetailOperatorShowTypeEnum> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped entry's getValue() result, whatever the parameter name says.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ActiveDetailOperatorAdapter(Context mContext, List<ActiveDetailOperatorShowTypeEnum> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked to bind any position of it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyDetailOperatorGroupViewHolder {
        RelativeLayout itemContainerRl;
        TextView textView;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyDetailOperatorGroupViewHolder groupHolder;
        //初始化ViewHolder
        if (convertView == null || !(convertView.getTag() instanceof MyDetailOperatorGroupViewHolder)
                || (groupHolder = (MyDetailOperatorGroupViewHolder) convertView.getTag()) == null) {
            groupHolder = new MyDetailOperatorGroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_detail_operator_item, parent, false);
            groupHolder.itemContainerRl = (RelativeLayout) convertView.findViewById(R.id.rl_active_detail_operator_menber_manager);
            groupHolder.itemContainerRl.setOnClickListener(this);
            groupHolder.textView = (TextView) convertView.findViewById(R.id.tv_active_detail_operator_menber_manager);
            groupHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_active_detail_operator_menber_manager);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (MyDetailOperatorGroupViewHolder) convertView.getTag();
        }

        //设置数据
        groupHolder.itemContainerRl.setTag(position);
        groupHolder.textView.setText(mList.get(position).getLabel());
        groupHolder.imageView.setImageResource(mList.get(position).getImgId());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_active_detail_operator_menber_manager) {
            // The only view registered with this listener is the row container, and getView always
            // gives it an Integer tag.
            int mPosition = (Integer) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(mPosition).getValue());
            }
        }
    }
}
