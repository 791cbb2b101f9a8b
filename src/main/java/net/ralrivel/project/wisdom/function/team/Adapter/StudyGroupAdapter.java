/*
 * Shows study group members as rows, each with an avatar, the member's real name and a badge shown
 * only for the team leader. Rows reuse a tagged ViewHolder.
 */
package net.ralrivel.project.wisdom.function.team.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyGroupDetailUserEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class StudyGroupAdapter extends BaseAdapter {
	
	private Context context;
	private List<StudyGroupDetailUserEntity> mList;
	public StudyGroupAdapter(Context context, List<StudyGroupDetailUserEntity> list) {
		this.context = context;
		this.mList = list;
	}

	
	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing in size().
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, with no null check, unlike getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row is
		// inflated and tagged.
		if(convertView != null && ((ViewHolder)convertView.getTag()) !=null){
			vh = (ViewHolder) convertView.getTag();
		}else{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.study_group_adapter_item, null);
			vh.mMembersName = (TextView) convertView.findViewById(R.id.members_name);
			vh.mMembersHead = (RoundedImageView) convertView.findViewById(R.id.members_head);
			vh.mTeacherImg = (ImageView) convertView.findViewById(R.id.tv_teacher_img);
			convertView.setTag(vh);
		}
		if(mList != null){
			StudyGroupDetailUserEntity entity = mList.get(position);
			vh.mMembersName.setText(entity.getRealName());
			UserUtils.setUserAvatar(context, vh.mMembersHead, AppContext.getInstance().getThumbPath(entity.getAvatar()));
			// The badge is set in both directions because a recycled row may still show the
			// previous member's state.
			if(entity.isTeamLeader()){
				vh.mTeacherImg.setVisibility(View.VISIBLE);
			}else{
				vh.mTeacherImg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder{
		private TextView mMembersName;
		private RoundedImageView mMembersHead;
		private ImageView mTeacherImg;
	}
}
