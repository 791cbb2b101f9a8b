/*
 * Binds a list of MemberDataEntity records to RecyclerView rows that show an avatar, name, role
 * label, org/class line and a pass button, and forwards row and button taps to a single
 * OnItemClickListener. Each clickable view stores its adapter position as a tag, and the adapter
 * itself handles the click by reading that tag back and indexing into mDatas. Whether the pass
 * button shows depends on two audit-state values fixed at construction. resetData and addAll
 * change the list without calling any notify method, so a redraw is left to the caller.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 新成员复核列表适配器
 */
public class NewMemberAuditListAdapter extends RecyclerView.Adapter<NewMemberAuditListAdapter.NewMemberReviewViewHolder> implements View.OnClickListener{
	private Context mContext;
	/**
	 * May be null, in which case getItemCount reports 0. The caller's list is kept by reference,
	 * so the caller's own later changes to it show up at the next bind.
	 */
	private List<MemberDataEntity> mDatas;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * 任务审核结束状态
	 */
	private int mFinishAuditStateTask;
	/**
	 * 活动审核结束状态
	 */
	private int mFinishAuditStateActivity;
	
	/**
	 * The two state values are only compared against ActivityStateEnum values in onBindViewHolder.
	 * data may be null.
	 */
	public NewMemberAuditListAdapter(Context context, List<MemberDataEntity> data, int finishAuditStateTask, int finishAuditStateActivity){
		this.mContext = context;
		this.mDatas = data;
		this.mFinishAuditStateTask = finishAuditStateTask;
		this.mFinishAuditStateActivity = finishAuditStateActivity;
	}
	
	/**
	 * 点击事件
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
	
	/**
	 * 重置数据
	 * @param datas
	 */
	public void resetData(List<MemberDataEntity> datas){
		// Swaps in a new list reference only; rows already on screen stay as they are until the
		// RecyclerView rebinds.
		this.mDatas = datas;
	}
	
	/**
	 * 加载数据
	 * @param dataList
	 */
	public void addAll(List<MemberDataEntity> dataList) {
		// Creating an empty list here lets addAll work on an adapter built with a null list. A
		// null dataList still throws from ArrayList.addAll.
		if(null == mDatas){
			mDatas = new ArrayList<MemberDataEntity>();
		}
		this.mDatas.addAll(dataList);
	}
	
	public static interface OnItemClickListener {
		/**
		 * item点击事件
		 * @param itemData
		 */
        public void onItemClick(MemberDataEntity itemData);
        /**
         * 通过按钮点击事件
         * @param itemData
         */
        public void onPassClick(MemberDataEntity itemData);
    }
	
    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Inflating against parent with attachToRoot false gives the row the parent's layout
    	// params while leaving attachment to RecyclerView.
    	NewMemberReviewViewHolder holder = new NewMemberReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_member_review_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(NewMemberReviewViewHolder holder, int position) {
    	MemberDataEntity entity = mDatas.get(position);
    	// The tag is rewritten on every bind, so a recycled container always carries the position
    	// of the row it currently shows, which onClick reads back.
    	holder.itemContainer.setOnClickListener(this);
    	holder.itemContainer.setTag(position);
    	String avatar = entity.getImageUrl();
    	if(StringUtil.isNotEmpty(avatar)){
    		// Tagging the view with its URL lets the callback check that the ImageView still
    		// belongs to this row; if it was recycled for another URL before loading finished, the
    		// check fails and the late image is dropped.
    		holder.itemAvatar.setTag(avatar);
    		NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

    			@Override
    			public void imageLoaded(Drawable imageDrawable, String imageUrl,
    					ImageView imageView) {
    				if(null != imageDrawable && imageUrl.equals(imageView.getTag())){
    					imageView.setImageDrawable(imageDrawable);
    				}
    			}
			});
    	}else {
    		// Clearing the tag makes any load still pending for an earlier URL fail the equals
    		// test in the callback, so a stale avatar cannot overwrite the default.
    		holder.itemAvatar.setTag(null);
    		holder.itemAvatar.setImageResource(R.mipmap.default_avatar);
		}
    	holder.itemNameTv.setText(entity.getRealName());
    	holder.itemRoleTypeNameTv.setText(entity.getRoleTypeLabel());
		// Role type 1 gets the organizer background; every other value gets the other background.
		holder.itemRoleTypeNameTv.setBackgroundResource(entity.getRoleType() == 1 ? R.drawable.common_member_manager_list_item_role_type_organizer_bg : R.drawable.common_member_manager_list_item_role_type_other_bg);
    	String orgName;
    	// Names that StringUtil.isEmpty judges empty are replaced by "" before both are passed
    	// into the common_college_class format string.
    	if(StringUtil.isEmpty(entity.getOrgName())){
    		orgName = "";
    	}else {
    		orgName = entity.getOrgName();
		}
    	String klassName;
    	if(StringUtil.isEmpty(entity.getKlassName())){
    		klassName = "";
    	}else {
    		klassName = entity.getKlassName();
		}
    	holder.itemCollegeClassTv.setText(String.format(mContext.getString(R.string.common_college_class), orgName, klassName));
    	holder.itemPassBtn.setOnClickListener(this);
    	holder.itemPassBtn.setTag(position);
    	// The button is hidden if either state equals EndingPendingAudit or Finished; for example,
    	// a task state of Finished hides it whatever the activity state is. It is shown only when
    	// neither value matches.
    	holder.itemPassBtn.setVisibility((mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() ||
				mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) 
				? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

	@Override
	public void onClick(View v) {
		// Both clickable views get an Integer position tag in onBindViewHolder. The view ids are
		// distinct, so at most one of the two branches below runs, and a tap does nothing while no
		// listener is set.
		int position = (Integer)v.getTag();
		if(v.getId() == R.id.new_member_review_list_item_container){
			if (mOnItemClickListener != null) {
	            mOnItemClickListener.onItemClick(mDatas.get(position));
			}
		}
		if(v.getId() == R.id.new_member_review_list_item_pass_btn){
			if(mOnItemClickListener != null){
				mOnItemClickListener.onPassClick(mDatas.get(position));
			}
		}
	}
	
	/**
	 * Looks up the six child views once per created row, so binding only sets their contents.
	 */
	class NewMemberReviewViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout itemContainer;
		RoundedImageView itemAvatar;
		TextView itemNameTv;
		TextView itemRoleTypeNameTv;
		TextView itemCollegeClassTv;
		Button itemPassBtn;
		
		public NewMemberReviewViewHolder(View view) {
			super(view);
			itemContainer = (RelativeLayout)view.findViewById(R.id.new_member_review_list_item_container);
			itemAvatar = (RoundedImageView)view.findViewById(R.id.new_member_review_list_item_avatar);
			itemNameTv = (TextView)view.findViewById(R.id.new_member_review_list_item_name_tv);
			itemRoleTypeNameTv = (TextView)view.findViewById(R.id.new_member_review_list_item_role_type_name_tv);
			itemCollegeClassTv = (TextView)view.findViewById(R.id.new_member_review_list_item_college_class_tv);
			itemPassBtn = (Button)view.findViewById(R.id.new_member_review_list_item_pass_btn);
			
		}
		
	}
	
	/**
	 * Returns the adapter's live list reference, not a copy.
	 */
	public List<MemberDataEntity> getDatas() {
		return this.mDatas;
	}
}
