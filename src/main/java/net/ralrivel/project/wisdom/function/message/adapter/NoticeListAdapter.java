/*
 * Binds notice rows and turns taps on them into signing or opening a notice. Each row shows an
 * author avatar loaded asynchronously, the title, the send time, an attachment icon, either text
 * or a playable voice clip, a sign-state area and read/unread colours. The adapter itself is the
 * click listener for the content container and the sign area, and it learns the row from an
 * Integer tag set at bind time. A sign tap stores the row in mPosition and posts an async request
 * whose reply reaches the handler. The handler then reads that same index, so only one outstanding
 * request's row is remembered at a time.
 */
package net.ralrivel.project.wisdom.function.message.adapter;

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
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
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
 * 通知未收Adapter.
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ReceivedViewHolder> implements
        View.OnClickListener {
    private Context mContext;
    
    private List<NoticeEntity> mDatas;

    /**
     * Index of the row whose sign request is in flight. The handler reads it when the reply
     * arrives to find the entity to update.
     */
    private int mPosition = 0;

    public NoticeListAdapter(Context context, List<NoticeEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReceivedViewHolder holder = new ReceivedViewHolder(LayoutInflater.
                from(mContext).inflate(R.layout.notice_not_received_list_item, parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ReceivedViewHolder holder, int position) {
        NoticeEntity entity = mDatas.get(position);
        holder.itemContentContainer.setOnClickListener(this);
        // onClick casts this tag back to Integer to locate the entity, so every clickable view
        // must be tagged during bind.
        holder.itemContentContainer.setTag(position);
        if (StringUtil.isNotEmpty(entity.getAvatar())) {
            String path = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(entity.getAvatar());
            // The URL is stored as a tag so the load callback can tell whether this view still
            // shows the same row after recycling.
            holder.itemReleaseAvatar.setTag(path);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), path, holder.itemReleaseAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // A recycled view now bound to another avatar, or to none (tag null), ignores
                    // the late image instead of showing the wrong face.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending load for a previous row fail the tag check in the
            // callback.
            holder.itemReleaseAvatar.setTag(null);
            holder.itemReleaseAvatar.setImageResource(R.mipmap.default_avatar);
        }
        holder.itemReleaseRealName.setText(entity.getAuthor());
        holder.itemTitle.setText(entity.getTitle());
        // The time is shown as month/day with 24-hour time, with no year.
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd HH:mm", entity.getCreateTime()));
        if (entity.getAttachCount() == 0) {
            // Clearing is required because a recycled view may still hold the icon from a row that
            // had attachments.
            holder.itemTitle.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable img = mContext.getResources().getDrawable(R.mipmap.attachment);
            // setCompoundDrawables uses the drawable's own bounds, so the icon is sized here to
            // 20dp square before it is placed right of the title.
            img.setBounds(0, 0, AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
            holder.itemTitle.setCompoundDrawables(null, null, img, null);
            holder.itemTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 10));
        }
        // Any content type other than Text is treated as voice.
        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);
            holder.itemContent.setText(entity.getContent());
        } else {
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // The length is followed by a double-quote mark, so 12 shows as 12".
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");
            // A new player listener is built on every bind, pointing at the file root URL plus the
            // entity's relative url.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext, Configs.VOICE_DOWNLOAD_SAVE_PATH,
                    HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity
                            .getVoiceLength(), holder.itemVoiceImg));
        }
        if (entity.getNeedSign() == BooleanEnum.True.getValue()) {
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            holder.itemDivideLine.setVisibility(View.VISIBLE);
            // A signed notice shows its detail content. An unsigned one hides it and makes the
            // sign area clickable. The listener set on the unsigned branch is cleared when a
            // recycled view later binds a signed item.
            if (entity.getSignFlag() == BooleanEnum.True.getValue()) {
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                holder.itemSignStateParent.setOnClickListener(null);
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.itemDetailContentParent.setVisibility(View.GONE);
                holder.itemSignStateParent.setOnClickListener(this);
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.common_bg_txt_color));
            }
        } else {
            // When no signing is needed, the sign area is hidden, so any listener left on it from
            // an earlier bind cannot be reached.
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
        }
        // Read rows use gray/lightgray and unread rows use black/gray; both branches set all three
        // colours so recycled views never keep stale ones.
        if (entity.getReadFlag() == BooleanEnum.True.getValue()) {
            holder.itemTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.itemSendTime.setTextColor(mContext.getResources().getColor(R.color.lightgray));
            holder.itemContent.setTextColor(mContext.getResources().getColor(R.color.lightgray));
        } else {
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
        int position = (Integer) v.getTag();
        NoticeEntity entity = mDatas.get(position);
        // Both id checks run separately; a view has one id, so at most one branch fires.
        if (v.getId() == R.id.notice_not_received_list_item_content_container_rel) {
            // Tapping the body of a notice that needs signing and is still unsigned starts the
            // same sign request as the sign area. Other notices open directly.
            if (entity.getNeedSign() == BooleanEnum.True.getValue()
                    && entity.getSignFlag() == BooleanEnum.False.getValue()) {
                mPosition = position;
                LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
                Map<String, String> params = new HashMap<String, String>();
                params.put("resId", mDatas.get(position).getResId());
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

                WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, handler,
                        Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
            } else {
                // The global unread counter drops only if this notice was still unread, so a
                // notice is never counted twice.
                if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
                    entity.setReadFlag(BooleanEnum.True.getValue());
                    NotifationManager notifationManager = NotifationManager.getInstance();
                    // The decrement is floored at zero, for example 0 - 1 = -1 becomes 0.
                    int count = notifationManager.getNoticeUnReadNum() - 1;
                    if (count < 0) {
                        count = 0;
                    }
                    notifationManager.setNoticeUnReadNum(count);
                }
                // The entity was captured before removal, so its resId is still available for the
                // intent below. The removal changes the caller's list, because mDatas is the list
                // passed to the constructor.
                mDatas.remove(position);
                this.notifyItemRemoved(position);
                // The full refresh rebinds the remaining rows, so their position tags match the
                // shortened list. Without it, later taps would read stale indexes.
                this.notifyDataSetChanged();
                Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                intent.putExtra("resId", entity.getResId());
                mContext.startActivity(intent);
            }
        }
        // The sign area only has this listener while a notice needs signing and is unsigned (see
        // bind).
        if (v.getId() == R.id.notice_not_received_list_item_sign_state_parent) {
            mPosition = position;
            LoadingProgressDialog.showLoadingProgressDialog(mContext, "执行操作中,请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("resId", mDatas.get(position).getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, handler,
                    Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
        }
    }

    /**
     * Receives async request results. msg.arg1 is the request code, msg.arg2 is 0 on success, and
     * otherwise msg.obj holds a message string shown as a toast. The no-argument Handler binds to
     * the Looper of the thread that creates the adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed for every reply, success or failure, before the request
            // code is examined.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
				case Vars.NOTICE_SIGN_REQUEST:
					if (msg.arg2 == 0) {
						// mPosition is the row recorded when the sign request was sent; the list
						// must not shift before the reply, or another entity would be updated.
						NoticeEntity entity = mDatas.get(mPosition);
						if (entity.getReadFlag() == BooleanEnum.False.getValue()) {
							entity.setReadFlag(BooleanEnum.True.getValue());
							NotifationManager notifationManager = NotifationManager
									.getInstance();
							int count = notifationManager.getNoticeUnReadNum() - 1;
							if (count < 0) {
								count = 0;
							}
							notifationManager.setNoticeUnReadNum(count);
						}
						// After a successful sign the notice stays in the list. notifyItemChanged
						// rebinds it, so it shows "已签收" and its detail content. In contrast, the
						// direct-open path removes the row.
						entity.setSignFlag(BooleanEnum.True.getValue());
						NoticeListAdapter.this.notifyItemChanged(mPosition);

						Intent intent = new Intent(mContext,
								NoticeReceivedDetailActivity.class);
						intent.putExtra("resId", entity.getResId());
						mContext.startActivity(intent);
					} else {
						String m = (String) msg.obj;
						Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
					}
					break;
				case Vars.NOTICE_DELETE_REQUEST:
					if (msg.arg2 == 0) {
						// The delete reply only notifies removal at mPosition and refreshes; the
						// click paths in this class never send this request code.
						NoticeListAdapter.this.notifyItemRemoved(mPosition);
						NoticeListAdapter.this.notifyDataSetChanged();
					} else {
						String m = (String) msg.obj;
						Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
					}
					break;
                case Vars.NOTICE_READ_REQUEST:
                    if (msg.arg2 == 0) {
                        // The flag is checked before it is set, so the counter decrements at most
                        // once per notice.
                        if (mDatas.get(mPosition).getReadFlag() == BooleanEnum.False.getValue()) {
                            NotifationManager notifationManager = NotifationManager.getInstance();
                            int count = notifationManager.getNoticeUnReadNum() - 1;
                            if (count < 0) {
                                count = 0;
                            }
                            notifationManager.setNoticeUnReadNum(count);
                        }
                        mDatas.get(mPosition).setReadFlag(BooleanEnum.True.getValue());
                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        // The resId is read before the row is removed at mPosition just below.
                        intent.putExtra("resId", mDatas.get(mPosition).getResId());
                        mContext.startActivity(intent);
                        mDatas.remove(mPosition);
                        NoticeListAdapter.this.notifyItemRemoved(mPosition);
                        NoticeListAdapter.this.notifyDataSetChanged();
                    } else {
                        String m = (String) msg.obj;
                        Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    
    /**
     * Returns the live list the adapter binds from, so changes made through it appear after a
     * notify call.
     */
    public List<NoticeEntity> getDatas() {
        return mDatas;
    }

    /**
     * Looks up every row view once per holder so that binding only assigns data.
     */
    class ReceivedViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContentContainer;
        RoundedImageView itemReleaseAvatar;
        TextView itemReleaseRealName;
        TextView itemTitle;

        TextView itemSendTime;
        LinearLayout itemDetailContentParent;
        TextView itemContent; // 文字布局
        RelativeLayout itemVoiceParent; // 语音布局
        ImageView itemVoiceImg;
        TextView itemVoiceTime;
        LinearLayout itemSignStateParent;
        TextView itemSignState;
        View itemDivideLine;

        public ReceivedViewHolder(View view) {
            super(view);
            itemContentContainer = (RelativeLayout) view
                    .findViewById(R.id.notice_not_received_list_item_content_container_rel);
            itemReleaseAvatar = (RoundedImageView) view.findViewById(R.id.notice_not_received_list_item_release_avatar);
            itemReleaseRealName = (TextView) view.findViewById(R.id.notice_not_received_list_item_release_realname);
            itemTitle = (TextView) view.findViewById(R.id.notice_not_received_list_item_title);
            itemSendTime = (TextView) view.findViewById(R.id.notice_not_received_list_item_send_time);
            itemDetailContentParent = (LinearLayout) view
                    .findViewById(R.id.notice_not_received_list_item_detail_content_parent);
            itemContent = (TextView) view.findViewById(R.id.notice_not_received_list_item_content);
            itemVoiceParent = (RelativeLayout) view.findViewById(R.id.notice_not_received_list_item_voice_parent);
            itemVoiceImg = (ImageView) view.findViewById(R.id.notice_not_received_list_item_voice_img);
            itemVoiceTime = (TextView) view.findViewById(R.id.notice_not_received_list_item_voice_time);
            itemSignStateParent = (LinearLayout) view
                    .findViewById(R.id.notice_not_received_list_item_sign_state_parent);
            itemSignState = (TextView) view.findViewById(R.id.notice_not_received_list_item_sign_state);
            itemDivideLine = view.findViewById(R.id.notice_not_received_list_item_divide_line);

        }
    }

    /**
     * Callback contract that receives the tapped row's position.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

    }
}
