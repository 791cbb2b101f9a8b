/*
 * Feeds an expandable list in which each group header is a string from parentData, and its
 * children are the rollcall entries at the same index in childData. Group rows show the header
 * text in gray. Child rows show the start time, the end time or a no-time view, the signed count
 * over the total, and a divider that is hidden under the last child of a group. An isFinish value
 * of 1 gives darker text and the end time. Any other value gives lighter text and reveals the
 * state panel and the no-time view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RollcallListEntity;

public class SignManagerAdapter extends BaseExpandableListAdapter {

	/**
	 * Index-aligned with mParentData: entry i holds the children of group i, so this list needs at
	 * least as many entries as there are groups.
	 */
	private List<List<RollcallListEntity>> mChildData;
	private List<String> mParentData;
	private Context mContext;

	public SignManagerAdapter(List<String> parentData,
			List<List<RollcallListEntity>> childData, Context context) {
		this.mParentData = parentData;
		this.mChildData = childData;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return (mParentData == null) ? 0 : mParentData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the outer list is checked for null. Each group's inner list must be non-null.
		return (mChildData == null) ? 0 : mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParentData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within a group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyParentHolder holder = null;
		if (convertView == null) {
			holder = new MyParentHolder();
			// Because the view is inflated without a parent, layout parameters declared on the
			// item's root element are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sign_manager_group, null);
			holder.signMangaerParentTime = (TextView) convertView
					.findViewById(R.id.tv_signe_mangager_time);

			convertView.setTag(holder);
		} else {
			holder = (MyParentHolder) convertView.getTag();
		}
		holder.signMangaerParentTime.setText(mParentData.get(groupPosition));
		holder.signMangaerParentTime.setTextColor(mContext.getResources()
				.getColor(R.color.gray_666666));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyChildHolder holder = null;
		if (convertView == null) {
			holder = new MyChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sign_mangager_child, null);
			holder.signManagerTimeStart = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_time_start);
			holder.signManagerTimeEnd = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_time_stop);
			holder.signManagerSignFinishedNumber = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_signed_finished);
			holder.signManagerTotalNumber = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_signed_total);
			holder.signManagerState = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_state);
			holder.signMangerBottomLine = convertView
					.findViewById(R.id.sign_bottom_line);
			holder.signManagerSigned = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_signed);
			holder.signManagerStateLl = (LinearLayout) convertView
					.findViewById(R.id.ll_sign_manager_state);
			holder.signManagerNotime = (TextView) convertView
					.findViewById(R.id.tv_sign_manager_time_stop_no_time);
			convertView.setTag(holder);
		} else {
			holder = (MyChildHolder) convertView.getTag();
		}

		// Both branches set every styled view, so a reused child row does not keep the look of a
		// finished or unfinished entry it showed before.
		if (mChildData.get(groupPosition).get(childPosition).getIsFinish() == 1) {
			holder.signManagerTimeStart
					.setTextColor(mContext.getResources().getColor(
							R.color.gray_333333));
			// A trailing dash is appended so the start time reads as a range next to the end view.
			// A start time S is shown as "S-".
			holder.signManagerTimeStart
					.setText(mChildData.get(groupPosition).get(childPosition)
							.getStartTime()
							+ "-");
			holder.signManagerTimeEnd.setText(mChildData.get(groupPosition)
					.get(childPosition).getEndTime());
			holder.signManagerSigned.setTextColor(mContext.getResources()
					.getColor(R.color.gray_333333));
			holder.signManagerStateLl.setVisibility(View.INVISIBLE);
			holder.signManagerNotime.setVisibility(View.INVISIBLE);
		} else {
			holder.signManagerTimeStart.setTextColor(mContext.getResources()
					.getColor(R.color.cc));
			holder.signManagerTimeStart
					.setText(mChildData.get(groupPosition).get(childPosition)
							.getStartTime()
							+ "-");
			// The end time is cleared so a reused row does not keep a finished entry's end time.
			holder.signManagerTimeEnd.setText("");
			holder.signManagerSigned.setTextColor(mContext.getResources()
					.getColor(R.color.cc));
			holder.signManagerStateLl.setVisibility(View.VISIBLE);
			holder.signManagerNotime.setVisibility(View.VISIBLE);
		}
		// The signed count always uses the light color, and the slash suffix makes the two views
		// read as count/total. For example, 12 and 30 display as "12/" and "30", which reads as
		// 12/30.
		holder.signManagerSignFinishedNumber.setTextColor(mContext
				.getResources().getColor(R.color.cc));
		holder.signManagerSignFinishedNumber.setText(mChildData
				.get(groupPosition).get(childPosition).getRollcallNum()
				+ "/");

		// Prefixing an empty string turns the int into text. Passing the int straight to setText
		// would be treated as a string resource id.
		holder.signManagerTotalNumber.setText(""
				+ mChildData.get(groupPosition).get(childPosition)
						.getStudentNum());

		// The divider is hidden only under the last child of a group. For example, in a group of 3
		// children, only childPosition 2 hides it.
		if (childPosition == mChildData.get(groupPosition).size() - 1) {
			holder.signMangerBottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.signMangerBottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child click handling.
		return true;
	}

	public class MyParentHolder {
		TextView signMangaerParentTime;
	}

	public class MyChildHolder {
		TextView signManagerTimeStart;
		TextView signManagerTimeEnd;
		TextView signManagerSignFinishedNumber;
		TextView signManagerTotalNumber;
		TextView signManagerState;
		TextView signManagerSigned;
		TextView signManagerNotime;
		LinearLayout signManagerStateLl;
		View signMangerBottomLine;
	}
}
