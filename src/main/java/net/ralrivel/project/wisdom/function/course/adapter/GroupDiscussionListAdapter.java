/*
 * Fills a ListView with discussion groups, each row showing the group name, a member count and a
 * join button. A maxUserNum of 999 hides the count. Otherwise the join button's colour and
 * clickable state depend on whether the group is full. A tap on the join button reaches onClick,
 * which reads the row position from the button's tag and hands that group to the registered
 * listener.
 */
package net.ralrivel.project.wisdom.function.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamListEntity;

/**
 * Desc ：群组的讨论 Adapter。maxUserNum 为 999 时为固定分组，不显示成员数；否则显示当前成员数与最大成员数，当前成员数小于最大成员数时可加入讨论，否则“加入讨论”灰色显示，点击无效果
 */
public class GroupDiscussionListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * 固定分组
     */
    public static final int FIXED_GROUP = 999;
    /**
     * While this is null, taps on a join button do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 列表项点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(HasClassRoomTeamListEntity result);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private Context mContext = null;
    private List<HasClassRoomTeamListEntity> mList = null;

    public GroupDiscussionListAdapter(Context context, List<HasClassRoomTeamListEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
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

    class ViewHolder {
        TextView groupDiscussionNameTv;
        TextView groupDiscussionNumTv;
        TextView joinGroupDiscussionTv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && (viewHolder = (ViewHolder) convertView.getTag()) != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_discussion_listview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.groupDiscussionNameTv = (TextView) convertView.findViewById(R.id.group_discussion_name_tv);
            viewHolder.groupDiscussionNumTv = (TextView) convertView.findViewById(R.id.group_discussion_num_tv);
            viewHolder.joinGroupDiscussionTv = (TextView) convertView.findViewById(R.id.join_group_discussion_tv);
            convertView.setTag(viewHolder);
        }

        HasClassRoomTeamListEntity hasClassRoomTeamListEntity = mList.get(position);
        // The tag is reset on every bind, so a recycled button reports the row it currently shows.
        viewHolder.joinGroupDiscussionTv.setTag(position);
        viewHolder.joinGroupDiscussionTv.setOnClickListener(this);
        viewHolder.groupDiscussionNameTv.setText(hasClassRoomTeamListEntity.getName());
        // The count text is set even for fixed groups. INVISIBLE then hides it while keeping its
        // space in the layout.
        viewHolder.groupDiscussionNumTv.setText(String.format(mContext.getResources().getString(R.string.user_num_and_max_user_num), hasClassRoomTeamListEntity.getUserNum(), hasClassRoomTeamListEntity.getMaxUserNum()));
        if (hasClassRoomTeamListEntity.getMaxUserNum() == FIXED_GROUP) {
            viewHolder.groupDiscussionNumTv.setVisibility(View.INVISIBLE);
            viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
        } else {
            viewHolder.groupDiscussionNumTv.setVisibility(View.VISIBLE);
            // Example: 4 members out of 5 leaves the button blue and clickable; 5 out of 5 greys
            // it and turns clicking off.
            if (hasClassRoomTeamListEntity.getUserNum() < hasClassRoomTeamListEntity.getMaxUserNum()) {
                viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_1b9efc));
                viewHolder.joinGroupDiscussionTv.setClickable(true);
            } else {
                viewHolder.joinGroupDiscussionTv.setTextColor(mContext.getResources().getColor(R.color.gray_CCCCCC));
                viewHolder.joinGroupDiscussionTv.setClickable(false);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the join button is routed here, because it is the only view given this listener.
        switch (v.getId()) {
            case R.id.join_group_discussion_tv:
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
        }
    }
}
