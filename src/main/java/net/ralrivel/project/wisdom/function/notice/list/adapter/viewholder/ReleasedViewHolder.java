/*
 * Keeps the views of one row in the released-notice list, each found once in the constructor by
 * resource id and exposed as a public field for the adapter to fill on every bind.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

public class ReleasedViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemContainer; // 条目内容布局
    public TextView itemTitle;// 通知标题
    public TextView itemSendTime;// 通知发布时间
    public TextView itemContent;// 通知内容
    public RelativeLayout itemVoiceParent; // 附加语音
    public ImageView itemVoiceImg; // 语音图片
    public TextView itemVoiceTime; // 语音时间

    /**
     * Typed as RelativeLayout here, while the received row's receipt container is a LinearLayout,
     * so each cast must match the widget that its own row layout declares.
     */
    public RelativeLayout itemSignStateParent;// 回执父容器
    public TextView itemSignState;// 回执状态

    /**
     * Lookups are scoped to itemView, so the ids must come from the released-row layout. An id not
     * found there leaves its field null, and any later use of that field throws
     * NullPointerException.
     */
    public ReleasedViewHolder(View itemView) {
        super(itemView);
        itemContainer = (RelativeLayout)itemView.findViewById(R.id.notice_released_list_item_container); // 条目内容布局
        itemTitle = (TextView)itemView.findViewById(R.id.notice_released_list_item_title);// 通知标题
        itemSendTime = (TextView)itemView.findViewById(R.id.notice_released_list_item_send_time);// 通知发布时间
        itemContent = (TextView)itemView.findViewById(R.id.notice_released_list_item_content);// 通知内容
        itemVoiceParent = (RelativeLayout)itemView.findViewById(R.id.notice_released_list_item_voice_parent); // 附加语音
        itemVoiceImg = (ImageView)itemView.findViewById(R.id.notice_released_list_item_voice_img); // 语音图片
        itemVoiceTime = (TextView)itemView.findViewById(R.id.notice_released_list_item_voice_time); // 语音时间
        itemSignStateParent = (RelativeLayout)itemView.findViewById(R.id.notice_released_list_item_sign_state_parent); // 回执父容器
        itemSignState = (TextView)itemView.findViewById(R.id.notice_released_list_item_sign_state); // 回执状态
    }
}
