/*
 * Adapter for a group list with a fixed create-group row at the top. The count is one more than
 * the backing list, row 0 uses its own layout as view type 0, and each later row shows the name of
 * the group one position earlier in the backing list.
 */
package net.ralrivel.project.wisdom.function.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.GroupsEntity;

/**
 * 群聊列表适配器：第0行为"新建群聊"，第p行显示第p-1个群
 */
public class GroupAdapter extends ArrayAdapter<GroupsEntity> {

	private LayoutInflater mInflater;

	public GroupAdapter(Context context, int res, List<GroupsEntity> groups) {
		super(context, res, groups);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra row on top of the backing list; for 3 groups the list shows 4 rows.
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate view types stop the list from recycling a group row into position 0 or the
		// reverse, which getView relies on because it only inflates when convertView is null.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(position == 0 ? R.layout.row_add_group : R.layout.row_group, parent, false);
		}
		if (position > 0) {
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 1).getGroupName());
		}
		return convertView;
	}
}
