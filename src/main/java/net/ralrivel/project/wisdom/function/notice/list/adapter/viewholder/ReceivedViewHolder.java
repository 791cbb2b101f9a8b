/*
 * Holds direct references to the child views of one row in the received-notice list, so the
 * RecyclerView adapter can bind data without searching the view tree each time. The constructor
 * looks up each view once by resource id in the inflated row and stores it in a public field,
 * which the adapter then reads and sets directly. The casts assume the row layout declares each id
 * with the matching widget type. A mismatch throws ClassCastException at construction, and an id
 * that is absent from the layout leaves its field null.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;

/**
 * Each instance stays tied to one recycled row, and the adapter overwrites these same fields
 * whenever that row is reused for another notice.
 */
public class ReceivedViewHolder extends RecyclerView.ViewHolder {
    public CustomSwipeLayout itemSwipeLayout;// 整个条目布局
    public RelativeLayout itemContentContainer;// 条目内容布局
    public RoundedImageView itemReleaseAvatar;// 通知发布者头像
    public TextView itemReleaseRealName;// 通知发布者真实姓名

    public TextView itemTitle;// 通知标题
    public TextView itemSendTime;// 通知发布时间
    public LinearLayout itemDetailContentParent;// 通知详细内容父容器(内容+语音)
    public TextView itemContent;// 通知内容
    public RelativeLayout itemVoiceParent; // 附加语音
    public ImageView itemVoiceImg; // 语音图片
    public TextView itemVoiceTime; // 语音时间

    public LinearLayout itemSignStateParent;// 回执父容器
    public TextView itemSignState;// 回执状态
    public LinearLayout itemDelete;// 删除按钮
    /**
     * Kept as a plain View with no cast, so any widget type declared under this id is accepted.
     */
    public View itemDivideLine;

    /**
     * itemView must be the row inflated from the layout that declares the
     * notice_received_list_item ids, because findViewById searches only itemView and its
     * descendants.
     */
    public ReceivedViewHolder(View itemView) {
        super(itemView);
        itemSwipeLayout = (CustomSwipeLayout)itemView.findViewById(R.id.notice_received_list_item_swipelayout); // 整个条目布局
        itemContentContainer = (RelativeLayout)itemView.findViewById(R.id.notice_received_list_item_content_container); // 条目内容布局
        itemReleaseAvatar = (RoundedImageView)itemView.findViewById(R.id.notice_received_list_item_release_avatar); // 通知发布者头像
        itemReleaseRealName = (TextView)itemView.findViewById(R.id.notice_received_list_item_release_realname); // 通知发布者真实姓名

        itemTitle = (TextView)itemView.findViewById(R.id.notice_received_list_item_title); // 通知标题
        itemSendTime = (TextView)itemView.findViewById(R.id.notice_received_list_item_send_time); // 通知发布时间
        itemDetailContentParent = (LinearLayout)itemView.findViewById(R.id.notice_received_list_item_detail_content_parent); // 通知详细内容父容器(内容+语音)
        itemContent = (TextView)itemView.findViewById(R.id.notice_received_list_item_content); // 通知内容
        itemVoiceParent = (RelativeLayout)itemView.findViewById(R.id.notice_received_list_item_voice_parent); // 附加语音
        itemVoiceImg = (ImageView)itemView.findViewById(R.id.notice_received_list_item_voice_img); // 语音图片
        itemVoiceTime = (TextView)itemView.findViewById(R.id.notice_received_list_item_voice_time); // 语音时间

        itemSignStateParent = (LinearLayout)itemView.findViewById(R.id.notice_received_list_item_sign_state_parent); // 回执父容器
        itemSignState = (TextView)itemView.findViewById(R.id.notice_received_list_item_sign_state); // 回执状态
        itemDelete = (LinearLayout)itemView.findViewById(R.id.notice_received_list_item_delete); // 删除按钮
        itemDivideLine = itemView.findViewById(R.id.notice_received_list_item_divide_line);
    }
}
