/*
 * Binds a list of received notices into swipeable RecyclerView rows and turns taps on a row into
 * sign, delete or open-detail actions. onBindViewHolder fills each row from its NoticeEntity and
 * tags each clickable view with the row position. The adapter itself is the click listener, and
 * onClick reads that tag back to find the entity. Sign and delete requests go out as asynchronous
 * POSTs whose replies arrive at the handler field, which tells requests apart by msg.arg1 and
 * treats msg.arg2 of zero as success. Because a reply does not carry the row, mPosition holds the
 * index of the row last acted on, and the handler applies each result to that row.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeUnReadDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * desc:消息Adapter类
 */
public class NoticeReceivedListAdapter extends RecyclerView.Adapter<NoticeReceivedListAdapter.ReceivedViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, so removals made by the handler also change the list the caller passed
     * in.
     */
    private List<NoticeEntity> mDatas;
    private Context mContext;
    private NoticeReceivedListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Index of the row whose sign or delete request was sent last. onClick sets it before sending,
     * and the handler reads it when the reply arrives. Only one index is kept, so a reply is
     * applied to whichever row was acted on most recently.
     */
    private int mPosition = 0;

    public NoticeReceivedListAdapter(Context context,List<NoticeEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(NoticeReceivedListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the backing list without calling any notify method, so the caller has to trigger
     * the refresh for the rows to change.
     */
    public void resetData(List<NoticeEntity> list) {
        this.mDatas = list;
    }

    @Override
    public ReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params are resolved.
        ReceivedViewHolder holder = new ReceivedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_received_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ReceivedViewHolder holder, final int position) {
        final NoticeEntity entity = mDatas.get(position);

        holder.itemSwipeLayout.SimulateScroll(1);
        holder.itemContentContainer.setOnClickListener(this);
        // onClick casts this tag back to Integer to find the entity. The delete button and the
        // sign area get the same tag, so every view that uses this adapter as its listener must
        // carry one, or unboxing the tag in onClick fails.
        holder.itemContentContainer.setTag(position);

        if(StringUtil.isNotEmpty(entity.getSenderThumb())){
            // The full URL is the current file-server root plus the sender's relative thumbnail
            // path. Storing it as the view tag lets the load callback check that the view still
            // shows this row.
            String imgUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getSenderThumb();
            holder.itemReleaseAvatar.setTag(imgUrl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imgUrl,
                    holder.itemReleaseAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // A recycled view may be rebound to another notice before its image
                            // arrives. Suppose row 3's view is reused for row 15: the tag now
                            // holds row 15's URL, so row 3's drawable fails the equality check and
                            // is dropped.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }else{
            // Clearing the tag means a pending load for an earlier URL no longer matches, so it
            // cannot replace the default avatar on this recycled view.
            holder.itemReleaseAvatar.setTag(null);
            holder.itemReleaseAvatar.setImageResource(R.mipmap.default_avatar);
        }
        holder.itemReleaseRealName.setText(entity.getAuthor());
        holder.itemTitle.setText(entity.getTitle());
        // The creation time is shown as month/day and hours:minutes, with no year.
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd HH:mm",entity.getCreateTime()));
        // Both branches set the compound drawables explicitly. Otherwise a recycled title view
        // would keep the attachment icon from the row it showed before.
        if(entity.getAttachCount()==0){
            holder.itemTitle.setCompoundDrawables(null, null, null, null);
        }else{
            Drawable img = mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
            // first. Here they are 20dp square, converted to pixels for this device.
            img.setBounds(0, 0, AndroidUtils.dip2px(mContext,20), AndroidUtils.dip2px(mContext,20));
            holder.itemTitle.setCompoundDrawables(null, null, img, null);
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext,10));
        }

        // Only the Text content type shows text. Every other value is treated as a voice message.
        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);
            holder.itemContent.setText(entity.getContent());
        }else {
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // Shows the voice length followed by a double quote, so a length of 12 displays as
            // 12".
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");
            // A new listener is built on every bind from the save directory, the full voice URL
            // (the file-server root plus entity.getUrl()), the length, and this row's icon view.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext,
                    Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(),
                    entity.getVoiceLength(), holder.itemVoiceImg));
        }
        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);

        //需要签收
        if(entity.getNeedSign() == BooleanEnum.True.getValue()){
            // For a notice that needs signing, the sign area and its divider are shown. The detail
            // block appears only once the notice is signed.
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            holder.itemDivideLine.setVisibility(View.VISIBLE);
            //已签收
            if(entity.getSignFlag() == BooleanEnum.True.getValue()){
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                // A listener set on an earlier bind may still be attached, but a non-clickable
                // view does not dispatch clicks, so an already signed notice cannot be signed
                // again.
                holder.itemSignStateParent.setClickable(false);
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            }else{
                holder.itemDetailContentParent.setVisibility(View.GONE);
                //签收消息
                holder.itemSignStateParent.setOnClickListener(this);
                holder.itemSignStateParent.setClickable(true);
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.common_bg_txt_color));
            }
        }else{
            // A notice without signing shows its details straight away and hides the sign
            // controls.
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
        }

        // Read notices are drawn in lighter colours. Both branches set all three colours so
        // recycled views carry no state over from the row before.
        if(entity.getReadFlag()==BooleanEnum.True.getValue()){
            holder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.itemSendTime.setTextColor(mContext.getResources().getColor(R.color.lightgray));
            holder.itemContent.setTextColor(mContext.getResources().getColor(R.color.lightgray));
        }else{
            holder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.itemSendTime.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.itemContent.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // The position is the one stored at bind time. It is used unchanged for the list lookup
        // and is also captured by the dialog callbacks below.
        final int position = (Integer) v.getTag();
        final NoticeEntity entity = mDatas.get(position);
        // The three id checks are separate ifs, but a view has only one id, so at most one branch
        // runs per click.
        if (v.getId() == R.id.notice_received_list_item_delete) {//删除或签收
            // Recorded before either dialog opens, so the handler's sign or delete reply finds
            // this row.
            mPosition = position;

            // An unsigned notice that needs signing gets a two-way dialog. Its confirm button
            // signs the notice and its cancel button deletes it, so dismissing the notice still
            // lets it be signed. Any other notice gets a plain delete confirmation.
            if (entity.getNeedSign() == BooleanEnum.True.getValue() && entity.getSignFlag() == BooleanEnum.False.getValue()) {
                // The notice alias fills both placeholders of the message resource.
                String dlgMessage = AppContext.getInstance().getNoticeString(R.string.message_notice_massage, AppContext.getInstance().getNoticeAlias(),
                                                                                AppContext.getInstance().getNoticeAlias());
                final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(mContext, dlgMessage, "立即签收", "删除");
                newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
                newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
                newConfirmAlertDialog.showDialog(new View.OnClickListener() {//签收
                    @Override
                    public void onClick(View v) {
                        LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                        Map<String, String> params = new HashMap<String, String>();
                        // Reads the row again through mDatas when the button is pressed, instead
                        // of using the entity captured when the dialog opened.
                        params.put("resId", mDatas.get(position).getResId());
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, handler,
                                Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
                        newConfirmAlertDialog.dismiss();
                    }
                }, new View.OnClickListener() {//删除
                    @Override
                    public void onClick(View v) {
                        LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("resId", mDatas.get(position).getResId());
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, Configs.VERSION_1, params, handler,
                                Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                        newConfirmAlertDialog.dismiss();
                    }
                });

            } else {
                // In this plain delete path, cancelling only closes the dialog and sends nothing.
                final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(mContext, "确定要删除吗？", "确定", "取消");
                newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
                newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
                newConfirmAlertDialog.showDialog(new View.OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        // No loading dialog is shown before this delete request, unlike the sign
                        // and sign-or-delete paths.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("resId", mDatas.get(position).getResId());
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, Configs.VERSION_1, params, handler,
                                Vars.NOTICE_DELETE_REQUEST,CommonEntity.class);
                        newConfirmAlertDialog.dismiss();
                    }
                }, new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View v) {
                        newConfirmAlertDialog.dismiss();
                    }
                });


            }
        }
        // Tapping the body of an unsigned notice that needs signing signs it first. The detail
        // screen then opens from the handler, and only if signing succeeds.
        if (v.getId() == R.id.notice_received_list_item_content_container) {
            // 未签收时先签收
            if(entity.getNeedSign() == BooleanEnum.True.getValue() && entity.getSignFlag() == BooleanEnum.False.getValue()){
                // The sign reply is applied through mPosition, so it must be set before the
                // request goes out.
                mPosition = position;
                LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                Map<String, String> params = new HashMap<String, String>();
                params.put("resId",entity.getResId());
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, handler,
                        Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
            }else{
                //标记为已读
                if(entity.getReadFlag()==BooleanEnum.False.getValue()) {
                    // Marks the notice read locally and sends no request. The shared unread
                    // counter is decremented but clamped at zero, so a count of 0 goes to -1 and
                    // then back to 0.
                    entity.setReadFlag(BooleanEnum.True.getValue());
                    NotifationManager notifationManager = NotifationManager.getInstance();
                    int count = notifationManager.getNoticeUnReadNum();
                    count--;
                    if (count < 0) {
                        count = 0;
                    }
                    notifationManager.setNoticeUnReadNum(count);
                }
                // Rebinds the row so the read colours take effect before the detail screen opens.
                notifyItemChanged(position);
                Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                intent.putExtra("resId", entity.getResId());
                mContext.startActivity(intent);
            }
        }
        // Tapping the sign area sends the same sign request as tapping an unsigned body, and its
        // reply follows the same handler path.
        if(v.getId() == R.id.notice_received_list_item_sign_state_parent){//签收
            mPosition = position;
            LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("resId", entity.getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, handler,
                    Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
        }
    }

    public List<NoticeEntity> getDatas() {
        return mDatas;
    }

    /**
     * Looks up every child view once per holder, so binding a recycled row does not repeat the
     * findViewById calls.
     */
    class ReceivedViewHolder extends RecyclerView.ViewHolder {
        CustomSwipeLayout itemSwipeLayout;
        RelativeLayout itemContentContainer;
        RoundedImageView itemReleaseAvatar;
        TextView itemReleaseRealName;
        TextView itemTitle;
        TextView itemSendTime;
        LinearLayout itemDetailContentParent;
        TextView itemContent;
        RelativeLayout itemVoiceParent;
        ImageView itemVoiceImg;
        TextView itemVoiceTime;
        LinearLayout itemSignStateParent;
        TextView itemSignState;
        LinearLayout itemDelete;
        View itemDivideLine;

        public ReceivedViewHolder(View view) {
            super(view);
            itemSwipeLayout = (CustomSwipeLayout)view.findViewById(R.id.notice_received_list_item_swipelayout);
            itemContentContainer = (RelativeLayout)view.findViewById(R.id.notice_received_list_item_content_container);
            itemReleaseAvatar = (RoundedImageView)view.findViewById(R.id.notice_received_list_item_release_avatar);
            itemReleaseRealName = (TextView)view.findViewById(R.id.notice_received_list_item_release_realname);
            itemTitle = (TextView)view.findViewById(R.id.notice_received_list_item_title);
            itemSendTime = (TextView)view.findViewById(R.id.notice_received_list_item_send_time);
            itemDetailContentParent = (LinearLayout)view.findViewById(R.id.notice_received_list_item_detail_content_parent);
            itemContent = (TextView)view.findViewById(R.id.notice_received_list_item_content);
            itemVoiceParent = (RelativeLayout)view.findViewById(R.id.notice_received_list_item_voice_parent);
            itemVoiceImg = (ImageView)view.findViewById(R.id.notice_received_list_item_voice_img);
            itemVoiceTime = (TextView)view.findViewById(R.id.notice_received_list_item_voice_time);
            itemSignStateParent = (LinearLayout)view.findViewById(R.id.notice_received_list_item_sign_state_parent);
            itemSignState = (TextView)view.findViewById(R.id.notice_received_list_item_sign_state);
            itemDelete = (LinearLayout)view.findViewById(R.id.notice_received_list_item_delete);
            itemDivideLine = view.findViewById(R.id.notice_received_list_item_divide_line);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Created with no Looper argument, the Handler binds to the Looper of the thread that builds
     * the adapter. Its replies therefore run on that thread, where the views and mDatas are
     * changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled first for every reply, whether it succeeded or
            // failed.
            LoadingProgressDialog.cancelLoadingDialog();
            String m = "";
            Toast toast = null;
            // arg1 holds the request code given to sendAsyncPostRequest. A non-zero arg2 marks a
            // failure, and obj then holds the message string shown in the toast.
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_REQUEST:
                    if(msg.arg2 != 0){
                        m = (String) msg.obj;
                        toast = Toast.makeText(mContext, m, Toast.LENGTH_SHORT);
                        toast.show();
                    }else{
                        // The reply has no row index, so the row is found through mPosition as set
                        // by the click that sent the request.
                        NoticeEntity entity = mDatas.get(mPosition);
                        //标记为已读
                        if(entity.getReadFlag()==BooleanEnum.False.getValue()) {
                            entity.setReadFlag(BooleanEnum.True.getValue());
                            NotifationManager notifationManager = NotifationManager.getInstance();
                            int count = notifationManager.getNoticeUnReadNum();
                            count--;
                            if (count < 0) {
                                count = 0;
                            }
                            notifationManager.setNoticeUnReadNum(count);
                        }
                        // The sign flag is set before notifyItemChanged, so the rebind shows the
                        // signed state with the detail block visible and the sign area no longer
                        // clickable.
                        entity.setSignFlag(BooleanEnum.True.getValue());
                        notifyItemChanged(mPosition);
                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        intent.putExtra("resId", entity.getResId());
                        mContext.startActivity(intent);
                    }

                    break;

                case Vars.NOTICE_DELETE_REQUEST:

                    if(msg.arg2 != 0){
                        m = (String) msg.obj;
                        toast = Toast.makeText(mContext, m, Toast.LENGTH_SHORT);
                        toast.show();
                    }else{
                        // notifyDataSetChanged rebinds every row, which also rewrites the position
                        // tags. Rows after the removed one shift down by one, and their old tags
                        // would otherwise point at the wrong entity.
                        mDatas.remove(mPosition);
                        NoticeReceivedListAdapter.this.notifyDataSetChanged();
                    }

                    break;
                case Vars.NOTICE_READ_REQUEST:
                    if(msg.arg2 != 0){
                        m = (String) msg.obj;
                        toast = Toast.makeText(mContext, m, Toast.LENGTH_SHORT);
                        toast.show();
                    }else{
                        // After a successful read request, the handler asks the server for a fresh
                        // unread count. That reply arrives as the next case.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_UN_READ_COUNT_URI, Configs.VERSION_1, params, handler,
                                Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST, NoticeUnReadDataEntity.class);
                    }
                    break;
                case Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST:
                    if (msg.arg2 != 0) {
                        m = (String)msg.obj;
                        toast = Toast.makeText(mContext, m, Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // The server's count replaces the local counter instead of being
                        // decremented. A null result skips the update, the row refresh and the
                        // detail screen.
                        NoticeUnReadDataEntity result = (NoticeUnReadDataEntity)msg.obj;
                        if (result != null) {
                            int count = result.getUnreadNoticeCount();
                            NotifationManager notifationManager = NotifationManager.getInstance();
                            notifationManager.setNoticeUnReadNum(count);
                            // The row is again found through mPosition, then marked read and
                            // rebound before the detail screen opens.
                            mDatas.get(mPosition).setReadFlag(BooleanEnum.True.getValue());
                            notifyItemChanged(mPosition);
                            Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                            intent.putExtra("resId", mDatas.get(mPosition).getResId());
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
