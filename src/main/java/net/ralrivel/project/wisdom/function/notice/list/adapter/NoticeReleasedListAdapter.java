/*
 * Lists notices the current user has sent, each row showing title, send time, an attachment
 * marker, either text or a playable voice clip, and how many recipients have not yet signed or
 * read. Taps are dispatched by view id: the row body goes to an item-click listener, the
 * sign-state area opens NoticeSignReadActivity for that notice, and the delete button asks for
 * confirmation before posting an asynchronous delete request. The confirmed position is kept in
 * mPosition, and the adapter's own Handler removes that row from the list when the server reply
 * reports success. The same dispatch is offered as an overload taking a position and view id
 * directly.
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
import net.ralrivel.project.corelib.widget.dialog.ConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeSignReadActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 已发通知列表适配器
 */
public class NoticeReleasedListAdapter extends RecyclerView.Adapter<NoticeReleasedListAdapter.ReleasedViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Shared by reference with the caller through resetData and getDatas; the delete handler
     * removes from it in place.
     */
    private List<NoticeEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTouchListener mOnItemTouchListener;
    /**
     * Index of the row whose delete was last confirmed; the handler removes this index when the
     * reply arrives.
     */
    private int mPosition;

    /**
     * Listeners are not taken here; they are attached afterwards through the setters, and while
     * the click listener is unset, row taps are simply ignored.
     */
    public NoticeReleasedListAdapter(Context context, List<NoticeEntity> datas ){
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置回调接口
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    /**
     * 设置侧滑回调接口
     */
    public void setOnItemTouchListener(OnItemTouchListener listener){
        mOnItemTouchListener = listener;
    }

    /**
     * 设置数据
     */
    public void resetData(List<NoticeEntity> list){
        // Only swaps the reference; the caller has to notify the adapter afterwards for rows to
        // rebind.
        mDatas = list;
    }

    @Override
    public ReleasedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReleasedViewHolder holder = new ReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_released_list_item, parent, false));
        return holder;
    }

    /**
     * 绑定每项数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ReleasedViewHolder holder, int position) {
        final NoticeEntity entity = mDatas.get(position);
        holder.itemSwipeLayout.SimulateScroll(1);
        holder.itemContainer.setOnClickListener(this);
        // Each clickable part gets the position as its tag, since the adapter is a single shared
        // listener and onClick reads the tag to find the row.
        holder.itemContainer.setTag(position);

        holder.itemSignStateParent.setOnClickListener(this);
        holder.itemSignStateParent.setTag(position);

        holder.itemTitle.setText(entity.getTitle());//通知标题
        // Formats the creation time as month-day hour:minute, without the year.
        holder.itemSendTime.setText(DateUtils.date2String("MM-dd HH:mm", entity.getCreateTime()));
        // Recycled rows may still carry the attachment icon, so it is cleared explicitly when the
        // count is 0.
        if(entity.getAttachCount() == 0){
            holder.itemTitle.setCompoundDrawables(null, null, null, null);
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the icon
            // is sized here to 20dp square, converted to pixels for this screen.
            drawable.setBounds(0,0, AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
            holder.itemTitle.setCompoundDrawables(null, null, drawable, null);
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 10));
        }
        // Any content type other than Text is treated as voice; the two views are toggled as a
        // pair so a recycled row never shows both.
        if(entity.getContentType() == NoticeContentTypeEnum.Text.getValue()){
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);

            holder.itemContent.setText(entity.getContent());//通知内容
        }else {//语音
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);

            // The duration is shown with a trailing double quote, e.g. a length of 12 reads 12".
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");//语音时长
            // A new VoicePlayListener is built on every bind with the full clip URL (current
            // file-server root plus the notice's relative url), the save directory, the length and
            // the row's voice image.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext, Configs.VOICE_DOWNLOAD_SAVE_PATH, HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity.getVoiceLength(), holder.itemVoiceImg));
        }

        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);

        // Both counts are derived from the number of recipients sent to, e.g. sendNum 10 with
        // signNum 7 and readNum 9 gives 3 unsigned and 1 unread.
        int unSignNum = entity.getSendNum() - entity.getSignNum();
        int unReadNum = entity.getSendNum() - entity.getReadNum();
        // When signing is required the sign count is shown, otherwise the read count; a count of 0
        // or less switches to the all-signed or all-read text, e.g. needSign true with 3 unsigned
        // gives the unsigned-count string filled with 3.
        holder.itemSignState.setText(entity.getNeedSign() == BooleanEnum.True.getValue() ? (unSignNum > 0 ? String.format(mContext.getResources().getString(R.string.notice_received_list_item_unsign_num), unSignNum) : mContext.getResources().getString(R.string.notice_received_list_item_all_sign)) : (unReadNum > 0 ? String.format(mContext.getResources().getString(R.string.notice_received_list_item_unread_num), unReadNum) : mContext.getResources().getString(R.string.notice_received_list_item_all_read)));
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ReleasedViewHolder extends RecyclerView.ViewHolder {

        CustomSwipeLayout itemSwipeLayout;//item侧滑布局
        RelativeLayout itemContainer;//item容器

        TextView itemTitle;//标题
        TextView itemSendTime;//发送时间

        TextView itemContent;//通知内容

        RelativeLayout itemVoiceParent;//语音布局
        ImageView itemVoiceImg;//语音图片
        TextView itemVoiceTime;//语音时长

        RelativeLayout itemSignStateParent;//签收状态
        TextView itemSignState;

        LinearLayout itemDelete;//item删除按钮

        public ReleasedViewHolder(View view) {
            super(view);
            itemSwipeLayout = (CustomSwipeLayout) view.findViewById(R.id.notice_released_list_item_swipelayout);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_released_list_item_container);

            itemTitle = (TextView) view.findViewById(R.id.notice_released_list_item_title);
            itemSendTime = (TextView) view.findViewById(R.id.notice_released_list_item_send_time);

            itemContent = (TextView) view.findViewById(R.id.notice_released_list_item_content);

            itemVoiceParent = (RelativeLayout) view.findViewById(R.id.notice_released_list_item_voice_parent);
            itemVoiceImg = (ImageView) view.findViewById(R.id.notice_released_list_item_voice_img);
            itemVoiceTime = (TextView) view.findViewById(R.id.notice_released_list_item_voice_time);

            itemSignStateParent = (RelativeLayout) view.findViewById(R.id.notice_released_list_item_sign_state_parent);
            itemSignState = (TextView) view.findViewById(R.id.notice_released_list_item_sign_state);

            itemDelete = (LinearLayout) view.findViewById(R.id.notice_released_list_item_delete);
        }
    }

    public interface OnItemClickListener{
        /**
         * 点击接口
         * @param position
         */
        void onItemClick(int position);
    }

    public interface OnItemTouchListener{
        /**
         * 回调侧滑事件
         */
        void onItemTouch(int position, int scrollDirection);
    }

    @Override
    public void onClick(View v) {
        // Relies on the Integer tag set during binding; the three id checks are independent ifs,
        // and a view matching none of them does nothing after reading its tag.
        final int position = (Integer)v.getTag();
        if(v.getId() == R.id.notice_released_list_item_delete){//删除
            // The position is saved for the handler only once the delete is confirmed.
            final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(mContext, "确定要删除吗？","确定","取消");
            newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
            newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
            newConfirmAlertDialog.showDialog(
                    //确定监听
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<String, String>();
                            // This dialog reads the captured position, as does the overload below.
                            mPosition = position;
                            // The notice id and current user id form the request body; the reply
                            // reaches handler tagged with NOTICE_DELETE_REQUEST so handleMessage
                            // can tell it apart.
                            params.put("resId", mDatas.get(position).getResId());
                            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, Configs.VERSION_1, params, handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                            newConfirmAlertDialog.dismiss();

                        }
                    },
                    //取消监听
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newConfirmAlertDialog.dismiss();
                        }
                    }
            );
        }
        if(v.getId() == R.id.notice_released_list_item_container){
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
        if(v.getId() == R.id.notice_released_list_item_sign_state_parent) {
            //跳转页面
            Intent intent = new Intent(mContext,NoticeSignReadActivity.class);
            intent.putExtra("needSign",mDatas.get(position).getNeedSign());
            intent.putExtra("resId", mDatas.get(position).getResId());
            // Started from mContext without a new-task flag, so the context passed to the
            // constructor is expected to be an Activity.
            mContext.startActivity(intent);
        }
    }

    /**
     * Same dispatch as onClick(View) but for callers that already know the row and the view id, so
     * no tag is read; the delete path here uses a titled ConfirmAlertDialog whose title comes from
     * AppContext with the notice alias filled in.
     */
    public void onClick(final int position, int viewId){
        if(viewId == R.id.notice_released_list_item_delete){//删除
            String dlgTitle = AppContext.getInstance().getNoticeString(R.string.message_notice_delete,AppContext.getInstance().getNoticeAlias());
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext,dlgTitle,"确定要删除吗？","确定","取消");
            dialog.showDialog(
                    //确定监听
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<String, String>();
                            // Saves this call's position for the handler once confirmed.
                            mPosition = position;
                            params.put("resId", mDatas.get(position).getResId());
                            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, Configs.VERSION_1, params, handler, Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                            dialog.dismiss();

                        }
                    },
                    //取消监听
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
        }
        if(viewId == R.id.notice_released_list_item_container){
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
        if(viewId == R.id.notice_released_list_item_sign_state_parent) {
            //跳转页面
            Intent intent = new Intent(mContext,NoticeSignReadActivity.class);
            intent.putExtra("needSign",mDatas.get(position).getNeedSign());
            intent.putExtra("resId", mDatas.get(position).getResId());
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what the adapter shows.
     */
    public List<NoticeEntity> getDatas(){
        return mDatas;
    }
    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructed
     * the adapter; request replies arrive with the request code in arg1.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled for every incoming message, whatever the request or
            // result.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                case Vars.NOTICE_DELETE_REQUEST:{//删除通知请求结果
                    // arg2 of 0 means success; otherwise obj holds the message text to show.
                    if(msg.arg2 == 0){//删除成功
                        // Removes by the saved index, then rebinds all rows, which also refreshes
                        // the position tags of every row below the removed one.
                        mDatas.remove(mPosition);
                        notifyDataSetChanged();
                    }else{//删除失败
                        String m = (String) msg.obj;
                        Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:break;
            }
        }
    };
}
