/*
 * Shows each MemberDataEntity as a RecyclerView row with avatar, real name, role label and student
 * number, and reports a tap on a row's container as the tapped entity. The adapter itself is the
 * click listener for every row: onBindViewHolder stores the row position in the container's tag,
 * and onClick reads it back to index mDatas. The list is held by reference, so addAll, resetData,
 * getDatas and the bound rows all work on the same list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 学生活动详情成员列表适配器
 *
 */
public class StudentMemberListAdapter extends RecyclerView.Adapter<StudentMemberListAdapter.StudentMemberViewHolder> implements View.OnClickListener{
	
	private Context mContext;
	/**
	 * Backing rows, taken by reference from the constructor; it may be null until addAll creates
	 * one, and then the adapter reports zero rows.
	 */
	private List<MemberDataEntity> mDatas;
	/**
	 * Optional; while it is null, taps on rows do nothing.
	 */
	private OnItemClickListener mOnItemClickListener;
	
	public StudentMemberListAdapter(Context context, List<MemberDataEntity> datas){
		this.mContext = context;
		this.mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Appends to the current list in place, creating an empty list first when none was given;
	 * refreshing the RecyclerView is left to the caller.
	 */
	public void addAll(List<MemberDataEntity> dataList) {
		if(mDatas == null){
			mDatas = new ArrayList<>();
		}
		mDatas.addAll(dataList);
	}

	/**
	 * Swaps in the caller's list by reference rather than copying it, and as with addAll nothing
	 * is redrawn here.
	 */
	public void resetData(List<MemberDataEntity> list) {
		mDatas = list;
	}

	@Override
	public StudentMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		StudentMemberViewHolder holder = new StudentMemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.student_detail_member_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(StudentMemberViewHolder holder, int position) {
		MemberDataEntity entity = mDatas.get(position);
		// One shared listener serves all rows, so the position tag set next is the only way
		// onClick can tell rows apart; it is rewritten on every bind because holders are recycled
		// for other positions.
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		//设置头像
		String avatar = entity.getImageUrl();
		if(StringUtil.isNotEmpty(avatar)){
			// Tagging the view with its URL lets the callback below drop a drawable that arrives
			// after this holder has been rebound to another member, whose URL would then be in the
			// tag.
			holder.itemAvatar.setTag(avatar);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),avatar, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
					if (null != imageDrawable && imageUrl.equals(imageView.getTag())) {
						imageView.setImageDrawable(imageDrawable);
					}
				}
			});
		}else{
			// Clearing the tag makes any still-pending load for this recycled view fail the URL
			// check, so the view keeps the default avatar.
			holder.itemAvatar.setTag(null);
			holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
		}

		holder.itemNameTv.setText(entity.getRealName());
		holder.itemRoleTypeNameTv.setText(entity.getRoleTypeLabel());
		// Role type 1 gets the organizer background; any other value gets the other background.
		holder.itemRoleTypeNameTv.setBackgroundResource(entity.getRoleType() == 1?R.drawable.common_member_manager_list_item_role_type_organizer_bg:R.drawable.common_member_manager_list_item_role_type_other_bg);
		// The student number is filled into a localized format string.
		holder.itemSchoolNoTv.setText(String.format(mContext.getString(R.string.member_manager_list_item_school_number), entity.getStudentNo()));
	}

	@Override
	public int getItemCount() {
		return mDatas == null?0:mDatas.size();
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the position stored at bind time; only the container view carries it, and
		// only the container's id is handled below.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
			case R.id.student_detail_member_list_item_container:
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemClick(mDatas.get(position));
				}
				break;
			default:
				break;
		}

	}
	
	/**
	 * Looks up the row's views once per inflated layout, so binding a recycled holder does not
	 * repeat findViewById.
	 */
	class StudentMemberViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemContainer;
		RoundedImageView itemAvatar;
		TextView itemNameTv;
		TextView itemRoleTypeNameTv;
		TextView itemSchoolNoTv;

		public StudentMemberViewHolder(View view) {
			super(view);
			itemContainer = (RelativeLayout) view.findViewById(R.id.student_detail_member_list_item_container);
			itemAvatar = (RoundedImageView) view.findViewById(R.id.student_detail_member_list_item_avatar);
			itemNameTv = (TextView) view.findViewById(R.id.student_detail_member_list_item_name_tv);
			itemRoleTypeNameTv = (TextView) view.findViewById(R.id.student_detail_member_list_item_role_type_name_tv);
			itemSchoolNoTv = (TextView) view.findViewById(R.id.student_detail_member_list_item_school_no_tv);
		}
	}

	public interface OnItemClickListener{
		void onItemClick(MemberDataEntity memberDataEntity);
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it show on the next bind.
	 */
	public List<MemberDataEntity> getDatas() {
		return mDatas;
	}
}
