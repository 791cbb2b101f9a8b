/*
 * Holds the four views of one row in the unreleased-notice list, resolved once by id in the
 * constructor so the adapter can set the title, modification time and release state without
 * repeated lookups.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class UnReleasedViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemContainer; //条目容器
    public TextView itemTitle; //通知标题
    public TextView itemModifyTime; //最后修改时间
    public TextView itemReleaseState; //发布状态

    /**
     * The casts require these ids to be one RelativeLayout and three TextViews in the row layout.
     */
    public UnReleasedViewHolder(View itemView) {
        super(itemView);
        itemContainer = (RelativeLayout)itemView.findViewById(R.id.notice_unreleased_list_item_container); //条目容器
        itemTitle = (TextView)itemView.findViewById(R.id.notice_unreleased_list_item_title); //通知标题
        itemModifyTime = (TextView)itemView.findViewById(R.id.notice_unreleased_list_item_modify_time); //最后修改时间
        itemReleaseState = (TextView)itemView.findViewById(R.id.notice_unreleased_list_item_release_state); //发布状态
    }
}
