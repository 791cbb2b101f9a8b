/*
 * Binds notice rows to a RecyclerView in one of three modes (sent, unsent or received), fixed at
 * construction, and reacts to taps on them. Each bind method stores the row position as the tag of
 * each clickable view, and onClick reads it back. A tap then calls the item listener, opens the
 * sign/read activity, or posts a delete, read or sign request. Replies come through a per-request
 * handler from replyHandler, which resolves the entity's current index into the shared mPosition.
 * It then delegates to handler, which updates the row or shows the failure reason. The list is
 * held by reference, so the caller and this adapter see the same changes.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.dialog.ConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.NoticeReceivedDetailActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeSignReadActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder.ReceivedViewHolder;
import net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder.ReleasedViewHolder;
import net.ralrivel.project.wisdom.function.notice.list.adapter.viewholder.UnReleasedViewHolder;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * Uses one view type for all rows. It is its own View.OnClickListener, so every clickable child in
 * every row shares the single onClick dispatch, told apart by view id.
 */
public class NoticeSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These three values are the modes mReleaseReceiveType is switched on in both
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int releasedState = 1; // 已发状态
    private static final int unReleasedState = 2; // 未发状态
    private static final int receivedState = 3; // 已收状态

    private int mReleaseReceiveType; // 已发 or 未发 or 已收
    private Context mContext;
    /**
     * Backing list, held by reference; handler removes entities from it and sets flags on them
     * directly.
     */
    private List<NoticeEntity> mDatas;
    /**
     * May be null; each call site checks it before invoking it.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Row index used by the handler. Each reply sets it from the entity its request was sent
     * for, just before the handler reads it.
     */
    private int mPosition = 0;

    public NoticeSearchListAdapter(Context context, List<NoticeEntity> datas, int releaseReceiveType, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mReleaseReceiveType = releaseReceiveType;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the backing list by reference and redraws every row. A pending reply then looks
     * up its entity in the new list.
     */
    public void resetData(List<NoticeEntity> list) {
        this.mDatas = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType is not overridden, so the mode passed at construction alone picks the
        // layout and holder class for every row.
        switch (mReleaseReceiveType) {
            case releasedState:
                viewHolder = new ReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_released_list_item, parent, false));
                break;
            case unReleasedState:
                viewHolder = new UnReleasedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_unreleased_list_item, parent, false));
                break;
            case receivedState:
                viewHolder = new ReceivedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_received_list_item, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These casts hold only because onCreateViewHolder built the holder from the same mode.
        switch (mReleaseReceiveType) {
            case releasedState:
                bindReleasedViewHolder((ReleasedViewHolder) holder, position);
                break;
            case unReleasedState:
                bindUnReleasedViewHolder((UnReleasedViewHolder) holder, position);
                break;
            case receivedState:
                bindReceivedViewHolder((ReceivedViewHolder) holder, position);
                break;
        }
    }

    /**
     * 绑定已发界面Item的ViewHolder
     */
    private void bindReleasedViewHolder(ReleasedViewHolder holder, int position) {
        NoticeEntity entity = mDatas.get(position);

        // The position tag is how onClick learns which row was tapped. It is rewritten on every
        // bind, so a recycled view reports its current row.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemSignStateParent.setOnClickListener(this);
        holder.itemSignStateParent.setTag(position);

        holder.itemTitle.setText(entity.getTitle());
        // Sent rows show only month and day, such as 03-07.
        holder.itemSendTime.setText(DateUtils.date2String("MM-dd", entity.getCreateTime()));

        // Any content type other than Text is treated as voice: the text view is hidden and a
        // player for the voice URL is attached to the voice area.
        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);

            holder.itemContent.setText(entity.getContent());
        } else {
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            // The length gets a trailing double quote, so 15 is shown as 15".
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");

            // The voice URL is the root from getCurrentSfsRootHttpUrl plus the entity's relative
            // URL. The root is read at bind time, so a changed root takes effect on the next bind.
            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext,
                    Configs.VOICE_DOWNLOAD_SAVE_PATH,
                    HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity.getVoiceLength(), holder.itemVoiceImg));
        }

        // Outstanding counts: with sendNum 10, signNum 7 and readNum 10, unSignNum is 3 and
        // unReadNum is 0.
        int unSignNum = entity.getSendNum() - entity.getSignNum();
        int unReadNum = entity.getSendNum() - entity.getReadNum();

        // The sign count is shown when the notice needs signing, and the read count otherwise. A
        // count of zero or below shows the all-signed or all-read text instead. With the numbers
        // above and needSign true, the unsigned format is filled with 3.
        holder.itemSignState.setText((entity.getNeedSign() == BooleanEnum.True.getValue()) ?
                (unSignNum > 0 ? (String.format(mContext.getResources().getString(R.string.notice_received_list_item_unsign_num), unSignNum)) : mContext.getResources().getString(R.string.notice_received_list_item_all_sign)) :
                (unReadNum > 0 ? (String.format(mContext.getResources().getString(R.string.notice_received_list_item_unread_num), unReadNum)) : mContext.getResources().getString(R.string.notice_received_list_item_all_read)));
    }

    /**
     * 绑定未发界面Item的ViewHolder
     */
    private void bindUnReleasedViewHolder(UnReleasedViewHolder holder, int position) {
        NoticeEntity entity = mDatas.get(position);

        // Unsent rows have only the container as a tap target, and onClick routes it to the item
        // listener.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);

        holder.itemTitle.setText(entity.getTitle());
        holder.itemModifyTime.setText(DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT,
                entity.getCreateTime()));
        int releaseState = entity.getReleaseState();

        // Label and text color both come from ReleaseStateEnum, parsed from the entity's raw state
        // value.
        holder.itemReleaseState.setText(ReleaseStateEnum.parse(releaseState).getLabel());
        holder.itemReleaseState.setTextColor(mContext.getResources().getColor(ReleaseStateEnum.parse(releaseState).getTxtColor()));
    }

    /**
     * 绑定已收界面Item的ViewHolder
     */
    private void bindReceivedViewHolder(ReceivedViewHolder holder, int position) {
        NoticeEntity entity = mDatas.get(position);

        // Tapping the content sends a read request and calls the item listener (see onClick).
        holder.itemContentContainer.setOnClickListener(this);
        holder.itemContentContainer.setTag(position);
        // Avatar loads asynchronously. The callback applies the image only while the view's tag
        // still equals the URL, so a recycled view does not show another row's avatar.
        String avatarUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getSenderThumb();
        holder.itemReleaseAvatar.setTag(avatarUrl);
        NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatarUrl, holder.itemReleaseAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                    imageView.setImageDrawable(imageDrawable);
                }
            }
        });
        holder.itemReleaseRealName.setText(entity.getAuthor());
        holder.itemTitle.setText(entity.getTitle());
        holder.itemSendTime.setText(DateUtils.date2String("MM/dd", entity.getCreateTime()));

        if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
            holder.itemContent.setVisibility(View.VISIBLE);
            holder.itemVoiceParent.setVisibility(View.GONE);

            holder.itemContent.setText(entity.getContent());
        } else {
            holder.itemContent.setVisibility(View.GONE);
            holder.itemVoiceParent.setVisibility(View.VISIBLE);
            holder.itemVoiceTime.setText(String.valueOf(entity.getVoiceLength()) + "\"");

            holder.itemVoiceParent.setOnClickListener(new VoicePlayListener(mContext,
                    Configs.VOICE_DOWNLOAD_SAVE_PATH,
                    HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity.getVoiceLength(), holder.itemVoiceImg));
        }
        // Every received row offers delete, which goes through a confirm dialog in onClick.
        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);

        // 收件是否需要签收
        if (entity.getNeedSign() == BooleanEnum.True.getValue()) {
            holder.itemSignStateParent.setVisibility(View.VISIBLE);
            holder.itemDivideLine.setVisibility(View.VISIBLE);

            // Already signed: details are shown and the sign area is made not clickable, so no
            // second sign request can start from it.
            if (entity.getSignFlag() == BooleanEnum.True.getValue()) {
                holder.itemDetailContentParent.setVisibility(View.VISIBLE);
                holder.itemSignStateParent.setClickable(false);
                holder.itemSignState.setText("已签收");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                // Unsigned: details stay hidden until signing succeeds. The handler then sets the
                // sign flag and notifyItemChanged rebinds this row into the branch above.
                holder.itemDetailContentParent.setVisibility(View.GONE);
                holder.itemSignStateParent.setOnClickListener(this);
                holder.itemSignStateParent.setClickable(true);
                holder.itemSignStateParent.setTag(position);
                holder.itemSignState.setText("点击签收并查看");
                holder.itemSignState.setTextColor(mContext.getResources().getColor(R.color.common_bg_txt_color));
            }
        } else { // 不需要签收
            holder.itemDetailContentParent.setVisibility(View.VISIBLE);
            holder.itemSignStateParent.setVisibility(View.GONE);
            holder.itemDivideLine.setVisibility(View.GONE);
        }

        // 收件是否已读状态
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
    public long getItemId(int position) {
        // Ids are just positions, so they change when an earlier row is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, which after resetData is the new one.
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener carries an Integer position tag set during bind; the id
        // checks below decide which action the tap means.
        int position = (Integer) v.getTag();

        if (v.getId() == R.id.notice_released_list_item_container) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        // Sent rows: the sign-state area opens the sign/read activity with whether the notice
        // needs signing and its resource id.
        if (v.getId() == R.id.notice_released_list_item_sign_state_parent) {
            Intent intent = new Intent(mContext, NoticeSignReadActivity.class);
            intent.putExtra("needSign", mDatas.get(position).getNeedSign());
            intent.putExtra("resId", mDatas.get(position).getResId());
            mContext.startActivity(intent);
        }

        if (v.getId() == R.id.notice_unreleased_list_item_container) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        if (v.getId() == R.id.notice_received_list_item_delete) {

            // The dialog title is built from the notice alias held by AppContext.
            String dlgTitle = AppContext.getInstance().getNoticeString(R.string.message_notice_delete, AppContext.getInstance().getNoticeAlias());
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, dlgTitle,
                    "确定要删除吗？", "确定", "取消");
            dialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is bound to the entity at this position when confirm is tapped;
                    // replyHandler finds that entity again by identity when the reply arrives.
                    mPosition = position;
                    Map<String, String> params = new HashMap<>();

                    params.put("resId", mDatas.get(position).getResId());
                    params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

                    // On success handler removes the entity and redraws the whole list; on failure
                    // it shows the reason.
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DELETE_URI, Configs.VERSION_1, params, replyHandler(mDatas.get(position)), Vars.NOTICE_DELETE_REQUEST, CommonEntity.class);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (v.getId() == R.id.notice_received_list_item_content_container) {
            mPosition = position;
            Map<String, String> params = new HashMap<>();
            params.put("resId", mDatas.get(position).getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

            // The item listener runs right away, while the detail activity opens only after the
            // read reply succeeds.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_READ_URI, Configs.VERSION_1, params, replyHandler(mDatas.get(position)), Vars.NOTICE_READ_REQUEST, CommonEntity.class);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        // Only reachable while the notice is unsigned, since the signed branch makes this area not
        // clickable.
        if (v.getId() == R.id.notice_received_list_item_sign_state_parent) {
            mPosition = position;

            Map<String, String> params = new HashMap<>();

            params.put("resId", mDatas.get(position).getResId());
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_URI, Configs.VERSION_1, params, replyHandler(mDatas.get(position)), Vars.NOTICE_SIGN_REQUEST, CommonEntity.class);
        }
    }

    /**
     * Shared reply logic, called directly by the handlers from replyHandler rather than through
     * its own message queue. arg1 is the request kind passed to sendAsyncPostRequest, arg2 of 0
     * means success, and on failure obj is read as the reason text. It relies on mPosition having
     * just been set by the caller.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_REQUEST: // 签收回调

                    if (msg.arg2 == 0) {
                        mDatas.get(mPosition).setSignFlag(BooleanEnum.True.getValue());
                        notifyItemChanged(mPosition);
                    } else {
                        String reason = (String) msg.obj;
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                    }

                    break;

                case Vars.NOTICE_DELETE_REQUEST: // 删除回调

                    if (msg.arg2 == 0) {
                        // Removing shifts later rows up; the full notifyDataSetChanged rebinds
                        // them so their position tags match their new places.
                        mDatas.remove(mPosition);
                        notifyDataSetChanged();
                    } else {
                        String reason = (String) msg.obj;
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                    }

                    break;

                case Vars.NOTICE_READ_REQUEST: // 已读回调

                    if (msg.arg2 == 0) {
                        // Setting the flag locally lets the row redraw dimmed without reloading
                        // the list.
                        mDatas.get(mPosition).setReadFlag(BooleanEnum.True.getValue());
                        notifyItemChanged(mPosition);

                        Intent intent = new Intent(mContext, NoticeReceivedDetailActivity.class);
                        // The id is read from the entity at mPosition, which the reply handler set
                        // from the tapped entity.
                        intent.putExtra("resId", mDatas.get(mPosition).getResId());

                        mContext.startActivity(intent);
                    } else {
                        String reason = (String) msg.obj;
                        Toast.makeText(mContext, reason, Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each request gets its own handler that remembers the entity rather than its index. When the
     * reply arrives, indexOf finds where that entity is now. For example, an entity at index 3
     * when the request went out is found at 2 if an earlier row was deleted meanwhile. A success
     * for an entity no longer in the list is not forwarded, since there is no row to update. A
     * failure is still forwarded so its reason is shown.
     */
    private Handler replyHandler(final NoticeEntity entity) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mPosition = mDatas.indexOf(entity);
                if (mPosition >= 0 || msg.arg2 != 0) {
                    handler.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Receives the adapter position of a tapped container row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<NoticeEntity> getDatas() {
        return mDatas;
    }
}
