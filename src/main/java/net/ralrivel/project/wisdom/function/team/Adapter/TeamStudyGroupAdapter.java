/*
 * Lists study groups by name, with a member count unless mTag is 2. Rows are recycled through a
 * ViewHolder kept in each row's tag, so findViewById runs only when a row is first inflated.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;

/**
 * 学习组列表适配器；tag为2时（通讯录详情）只显示组名
 */
public class TeamStudyGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppTeamEntity> mList;
	private int mTag;

	public TeamStudyGroupAdapter(Context context, List<AppTeamEntity> list) {
		// The two-argument form uses tag 1, which shows the member count.
		this(context, list, 1);
	}

	public TeamStudyGroupAdapter(Context context, List<AppTeamEntity> list, int tag) {
		this.mContext = context;
		this.mList = list;
		this.mTag = tag;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.team_list_item_team, null);
			vh.mName = (TextView) convertView.findViewById(R.id.tv_team_name);
			vh.mMemberNum = (TextView) convertView.findViewById(R.id.tv_member_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppTeamEntity entity = mList.get(position);
		vh.mName.setText(entity.getName());
		// Visibility is set in both branches so a recycled row never keeps the state of an earlier
		// bind.
		if (mTag == 2) {
			vh.mMemberNum.setVisibility(View.GONE);
		} else {
			vh.mMemberNum.setVisibility(View.VISIBLE);
			// The count is followed by the people string, so a group of 5 shows "5" and then that
			// string.
			vh.mMemberNum.setText(entity.getMemberCount() + mContext.getString(R.string.people));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView mName;
		private TextView mMemberNum;
	}
}
