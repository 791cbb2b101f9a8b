/*
 * Shows saved search keywords one per row and, on a row tap, hands the tapped keyword string
 * itself to the listener rather than its index. Each bind tags the row container with its
 * position, which onClick turns back into the keyword from the same list.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 通知搜索记录列表适配器
 */
public class NoticeSearchHistoryListAdapter extends RecyclerView.Adapter<NoticeSearchHistoryListAdapter.NoticeSearchHistoryViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<String> mDatas;

    private OnItemClickListener mOnItemClickListener;
    public NoticeSearchHistoryListAdapter(Context context, List<String> datas, OnItemClickListener listener){
        mContext = context;
        // The list is kept by reference and may be null; getItemCount then reports 0 rows.
        mDatas = datas;
        mOnItemClickListener = listener;
    }


    @Override
    public NoticeSearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeSearchHistoryViewHolder holder = new NoticeSearchHistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_search_history_list_item, parent, false));
        return holder;
    }

    /**
     * 绑定每项数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(NoticeSearchHistoryViewHolder holder, int position) {
        holder.itemLinearLayout.setOnClickListener(this);
        // The adapter is the shared listener for all rows; the position tag is how onClick finds
        // the keyword.
        holder.itemLinearLayout.setTag(position);

        holder.itemTxt.setText(mDatas.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an id names a row slot rather than a keyword.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class NoticeSearchHistoryViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLinearLayout;//item容器

        TextView itemTxt;//搜索历史关键字


        public NoticeSearchHistoryViewHolder(View view) {
            super(view);
            itemLinearLayout = (LinearLayout) view.findViewById(R.id.notice_search_history_list_item_linearlayout);
            itemTxt = (TextView) view.findViewById(R.id.notice_search_history_list_item_txt);
        }
    }

    public interface OnItemClickListener{
        void OnItemClick(String keyword);
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer tag set in onBindViewHolder; taps on other ids, and taps with no
        // listener set, are ignored.
        int position = (Integer)v.getTag();
        switch (v.getId()){
            case R.id.notice_search_history_list_item_linearlayout:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(mDatas.get(position));
                }
                break;
            default:break;
        }
    }
}
