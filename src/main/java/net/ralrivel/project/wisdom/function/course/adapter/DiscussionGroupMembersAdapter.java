/*
 * Fills a grid of discussion-group members: each cell shows the member's real name, an avatar
 * loaded by Picasso or a default image, and a leader label shown only when the member's leader
 * value equals BooleanEnum.True's value. Child views are cached in a ViewHolder kept as the cell's
 * tag and reused across binds.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.DiscussionGroupMembersListEntity;

/**
 * @Description 讨论小组成员列表adapter
 */
public class DiscussionGroupMembersAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiscussionGroupMembersListEntity> mList;

    public DiscussionGroupMembersAdapter(Context context, List<DiscussionGroupMembersListEntity> list) {
        this.mContext = context;
        // The list is kept by reference, so later changes by the caller show after
        // notifyDataSetChanged.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convergView, ViewGroup parent) {
        ViewHolder mHolder;
        // 当前视图可利用视图是否为null或者当前tag是否为null
        if (convergView == null || (mHolder = (ViewHolder) convergView.getTag()) == null) {
            // The holder caches the name, avatar and leader views so recycled cells skip
            // findViewById.
            mHolder = new ViewHolder();
            convergView = LayoutInflater.from(mContext).inflate(R.layout.discussion_group_members_gridview_item, parent, false);
            mHolder.discussionGroupMembersNameTv = (TextView) convergView.findViewById(R.id.discussion_group_members_name_tv);
            mHolder.discussionGroupMembersHeadIv = (RoundedImageView) convergView.findViewById(R.id.discussion_group_members_head_iv);
            mHolder.discussionGroupLeaderTv = (TextView) convergView.findViewById(R.id.discussion_group_leader_tv);
            convergView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convergView.getTag();
        }

        DiscussionGroupMembersListEntity entity = mList.get(position);

        mHolder.discussionGroupMembersNameTv.setText(entity.getRealName());
        mHolder.discussionGroupMembersNameTv.setText(entity.getRealName());
        // An empty url never reaches Picasso and the default avatar is set directly; a url that
        // fails to load also falls back to my_default_avatar.
        if (StringUtil.isEmpty(entity.getImageUrl())) {
            mHolder.discussionGroupMembersHeadIv.setImageResource(R.mipmap.my_default_avatar);
        } else {
            Picasso.with(mContext).load(entity.getImageUrl()).error(R.mipmap.my_default_avatar).into(mHolder.discussionGroupMembersHeadIv);
        }
        // Visibility is set in both branches so a cell recycled from a leader does not show the
        // label for an ordinary member.
        if (entity.getLeader() == BooleanEnum.True.getValue()) {
            mHolder.discussionGroupLeaderTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.discussionGroupLeaderTv.setVisibility(View.GONE);
        }
        return convergView;
    }

    /**
     * Per-cell cache of the member's name, avatar and leader label views.
     */
    class ViewHolder {
        private TextView discussionGroupMembersNameTv;  // 学生姓名
        private RoundedImageView discussionGroupMembersHeadIv; // 学生头像
        private TextView discussionGroupLeaderTv; // 小组长标签
    }
}
