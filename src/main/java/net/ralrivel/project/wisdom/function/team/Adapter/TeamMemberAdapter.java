/*
 * Binds a list of User objects to RecyclerView rows showing the display name from UserManager, the
 * avatar and an inactive badge. Tapping a row opens ActivityContactDetail for that member. Each
 * ViewHolder registers itself as its row's click listener. On a tap it looks up the user at its
 * current position in the shared list and passes "search_type" 4 and the username as extras.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

/**
 * 成员列表适配器
 */
public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.ViewHolder> {
    private Context mContext;
    private List<User> mListData;

    public TeamMemberAdapter(Context context, List<User> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied by the RecyclerView.
        View itemLyaout = View.inflate(mContext, R.layout.team_list_item_members, null);
        ViewHolder holder = new ViewHolder(itemLyaout);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User data = mListData.get(position);
        holder.mTvMemberName.setText(UserManager.getInstance().getShowName(data));
        // State 1 hides the inactive badge; every other state shows it. The badge is set on each
        // bind so recycled rows stay correct.
        if (data.getState() == 1) {
            holder.mInactive.setVisibility(View.GONE);
        } else {
            holder.mInactive.setVisibility(View.VISIBLE);
        }
        UserUtils.setUserAvatar(mContext, data, holder.mIvAvatar);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTvMemberName;
        public ImageView mIvAvatar;
        public TextView mInactive;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTvMemberName = (TextView) itemView.findViewById(R.id.tv_member_name);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mInactive = (TextView) itemView.findViewById(R.id.team_inactive_tv);
        }

        @Override
        public void onClick(View view) {
            Intent it = new Intent(mContext, ActivityContactDetail.class);
            it.putExtra("search_type", 4);
            // The list is read at tap time through getPosition, so the user opened is the one at
            // that index now, not when the row was bound.
            String username = mListData.get(getPosition()).getUsername();
            it.putExtra("username", username);
            mContext.startActivity(it);
        }
    }
}
