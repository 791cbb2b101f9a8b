/*
 * Shows message categories as rows with an icon, title, username and unread badge, and turns a tap
 * on the row into a screen change. onBindViewHolder fills each row from the entity at its index,
 * and each ViewHolder is its own click listener. onClick routes by the holder's current adapter
 * position: position 0 opens NoticeListActivity, position 1 opens MobMainActivity with
 * "fragmentNum" set to 0, and any other position does nothing.
 */
package net.ralrivel.project.wisdom.function.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MessageSumEntity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.message.NoticeListActivity;

public class MessageSumAdapter extends RecyclerView.Adapter<MessageSumAdapter.ViewHolder> {

    private Context mContext;
    private List<MessageSumEntity> mListData;

    public MessageSumAdapter(Context context, List<MessageSumEntity> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to the inflation, so the row root gets no layout params from the
        // RecyclerView at this point.
        View view = View.inflate(mContext, R.layout.fragment_message_sum_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageSumEntity entity = mListData.get(position);
        // The icon comes from the resource id stored on the entity, so every entity must carry a
        // valid drawable id.
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(entity.getIconResId()));
        holder.tvTitle.setText(entity.getMessageType());
        holder.tvUsername.setText(entity.getUsername());
        // A zero count hides the badge with INVISIBLE rather than GONE, so the badge keeps its
        // space in the row. Any other value, for example 3, is shown as the text "3".
        if (entity.getUnReadNum() == 0) {
            holder.tvUnreadNum.setVisibility(View.INVISIBLE);
        } else {
            holder.tvUnreadNum.setVisibility(View.VISIBLE);
            holder.tvUnreadNum.setText(String.valueOf(entity.getUnReadNum()));
        }
        holder.postion = position;

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvUsername;
        public TextView tvUnreadNum;

        public int postion;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvUnreadNum = (TextView) itemView.findViewById(R.id.tv_unread_num);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The screen opened depends on the row's adapter position at tap time, not on the
            // entity's contents, so reordering the list changes which row opens which screen.
            int position = getPosition();
            if (position == 0) {
                Intent it = new Intent(mContext, NoticeListActivity.class);
                mContext.startActivity(it);
            } else if (position == 1) {
                Intent it = new Intent(mContext, MobMainActivity.class);
                it.putExtra("fragmentNum", 0);
                mContext.startActivity(it);
            }
        }
    }
}
