/*
 * RecyclerView adapter that shows announcements as rows of title, author and creation time, and
 * reports taps to an OnItemClickListener with the tapped entity. On each bind, the row container
 * stores its position as a tag and gets the adapter itself as its click listener. onClick reads
 * that tag back to look up the entity in the current list. The list is held by reference, and
 * resetData swaps it without notifying the view, so callers must call notifyDataSetChanged
 * themselves.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;

/**
 * 详情公告列表适配器
 */
public class StudentActivityDetailAnnouncementListAdapter extends RecyclerView.Adapter<StudentActivityDetailAnnouncementListAdapter.AnnouncementViewHolder> implements View.OnClickListener{
    /**
     * 公告列表数据集合
     */
    private List<AnnouncementDataEntity> mDatas;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 列表项单击事件监听接口
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * A null list is accepted; getItemCount then reports 0 rows.
     */
    public StudentActivityDetailAnnouncementListAdapter(Context context, List<AnnouncementDataEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only replaces the reference; no change notification is sent, so rows stay stale until the
     * caller notifies.
     */
    public void resetData(List<AnnouncementDataEntity> list) {
        this.mDatas = list;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AnnouncementViewHolder holder = new AnnouncementViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_activity_detail_announcement_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final AnnouncementViewHolder holder, final int position) {
        AnnouncementDataEntity entity = mDatas.get(position);

        // The tag is rewritten on every bind, so a recycled container always carries the position
        // it currently shows.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.itemTitle.setText(entity.getTitle());
        holder.itemAuthor.setText(entity.getCreateUser());
        holder.itemReleaseDate.setText(entity.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 控件操作回调处理
     */
    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag set in onBindViewHolder; the entity is looked up in
        // whichever list is current at tap time.
        int position = (int) v.getTag();
        switch(v.getId()){
            case R.id.student_activity_detail_announcement_list_item_container:
                // With no listener set, taps are ignored.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up after the next notify.
     */
    public List<AnnouncementDataEntity> getDatas(){
        return this.mDatas;
    }

    class AnnouncementViewHolder extends RecyclerView.ViewHolder{
        /**
         * 列表项容器
         */
        RelativeLayout itemContainer;
        /**
         * 公告标题
         */
        TextView itemTitle;
        /**
         * 作者
         */
        TextView itemAuthor;
        /**
         * 发布日期
         */
        TextView itemReleaseDate;
        /**
         * Looks up the four row views once per inflated row, so binding does not search the layout
         * again.
         */
        public AnnouncementViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.student_activity_detail_announcement_list_item_container);
            itemTitle = (TextView) view.findViewById(R.id.student_activity_detail_announcement_list_item_title_tv);
            itemAuthor = (TextView) view.findViewById(R.id.student_activity_detail_announcement_list_item_author_tv);
            itemReleaseDate = (TextView) view.findViewById(R.id.student_activity_detail_announcement_list_item_release_date_tv);
        }
    }

    /**
     * 列表项点击事件监听接口
     */
    public interface OnItemClickListener{
        /**
         * 列表项点击时触发的回调事件
         * @param itemData 列表项对应的实体对象
         */
        public void onItemClick(AnnouncementDataEntity itemData);
    }
}
