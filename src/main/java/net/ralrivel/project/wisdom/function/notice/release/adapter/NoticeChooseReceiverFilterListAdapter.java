/*
 * Feeds a list widget with filter names that the user selects or deselects by tapping. Each
 * entity's selected flag is both the view's selected state and the stored choice, and the caller
 * reads the result back through getDataList. Rows are reused through a ViewHolder kept in the
 * row's tag. The name TextView carries the position so the shared onClick knows which entity to
 * flip.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeReceiverFilterEntity;

/**
 * 描述： 通知选择收件人，筛选列表适配器
 */

public class NoticeChooseReceiverFilterListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<NoticeReceiverFilterEntity> mDataList;

    public NoticeChooseReceiverFilterListAdapter(Context context, List<NoticeReceiverFilterEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Replaces the list reference, which may be null, and redraws everything; getCount treats null
     * as empty.
     */
    public void resetData(List<NoticeReceiverFilterEntity> datas) {
        mDataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        NoticeReceiverFilterEntity bean = mDataList.get(position);
        // A recycled row is reused only if it carries a holder; otherwise a new row is inflated
        // and its holder attached.
        if(convertView != null && (holder = (ViewHolder) convertView.getTag()) != null) {
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout params of the item's root element are not
            // applied.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_choose_receiver_filter_list_item, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.notice_choose_receiver_filter_list_item_name);
            convertView.setTag(holder);
        }

        holder.itemName.setText(bean.getName());
        holder.itemName.setOnClickListener(this);
        holder.itemName.setTag(position);

        // The view's selected state mirrors the entity's flag, so the row's look follows the
        // stored choice.
        holder.itemName.setSelected(bean.isSelected());


        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();

        if(v.getId() == R.id.notice_choose_receiver_filter_list_item_name) {
            NoticeReceiverFilterEntity bean = mDataList.get(position);
            // Toggles the flag and redraws the whole list, not just this row.
            bean.setIsSelected(bean.isSelected() ? false : true);
            notifyDataSetChanged();
        }

    }

    static class ViewHolder {
        TextView itemName;
    }

    /**
     * Returns the live list, including the flags changed by taps.
     */
    public List<NoticeReceiverFilterEntity> getDataList() {
        return mDataList;
    }
}
