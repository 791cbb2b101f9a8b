/*
 * Binds a list of finished sign-in members to rows that show the name, student number, avatar and
 * a sign state indicator. getView reuses rows through a holder stored as the row's tag. It loads
 * avatars asynchronously and applies each image only if the image view's tag still matches the
 * requested URL. An isRollcall value of 1 shows the image indicator. A value of 2 shows the
 * tappable state text, unless returnFinishedOrEndingPendingAudit reports a closed task or
 * activity, in which case both indicators are hidden. Taps on the text pass the row position to
 * the listener set with setSignFinishResultOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.SignedFinishedMemberListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class SignFinishedResultAdapter extends BaseAdapter {
	
	/**
	 * These audit states are set only in the constructor, and returnFinishedOrEndingPendingAudit
	 * reads them on every bind.
	 */
	private int mFinishAuditStateActivity;
	private int mFinishAuditStateTask;
	private OnFinishItemClickListener mOnFinishItemClickListener;
	/**
	 * setData replaces this list, but it does not trigger a redraw, so callers must call
	 * notifyDataSetChanged afterwards. A null list gives zero rows.
	 */
	private List<SignedFinishedMemberListEntity> mSignedFinishedData;
	private Context mContext;

	public SignFinishedResultAdapter(Context context, List<SignedFinishedMemberListEntity> data, int finishedAuditStateTask, int finishedAuditStateActivity){
		mContext = context;
		mSignedFinishedData = data;
		mFinishAuditStateTask = finishedAuditStateTask;
		mFinishAuditStateActivity = finishedAuditStateActivity;
	}
	
	public interface OnFinishItemClickListener{
		/**
		 * Receives the adapter position of the row whose state text was tapped.
		 */
		void OnItemFinishClickListener(int position);
	}
	
	public void setSignFinishResultOnItemClickListener(OnFinishItemClickListener onItemFinishClickListener) {
		mOnFinishItemClickListener = onItemFinishClickListener;
	}
	 
	public void setData(List<SignedFinishedMemberListEntity> data) {
		mSignedFinishedData = data;
	}

	@Override
	public int getCount() {
		return (mSignedFinishedData == null)?0:mSignedFinishedData.size();
	}

	@Override
	public Object getItem(int position) {
		return mSignedFinishedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow row order rather than the member shown.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SignFinishedViewHolder holder;
		// A fresh row is also inflated when a reused view carries no holder tag, so the cast in
		// the else branch always finds a holder.
		if(convertView == null || (SignFinishedViewHolder)convertView.getTag() == null) {
			holder = new SignFinishedViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_finish_result_listview_item, parent, false);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_lv_item_name);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_lv_item_number);
			holder.headIv = (RoundedImageView) convertView.findViewById(R.id.iv_sign_finish_result_lv_item_head);
			holder.signResultStateIv = (ImageView) convertView.findViewById(R.id.iv_sign_finish_result_sined_pic);
			holder.signResultStateTv = (TextView) convertView.findViewById(R.id.tv_sign_finish_result_signed_setting);
			convertView.setTag(holder);
		} else {
			holder = (SignFinishedViewHolder) convertView.getTag();
		}
		// recycled rows must report the position they currently show
		holder.signResultStateTv.setTag(position);
		
		if(mSignedFinishedData != null){
			
			holder.nameTv.setText(mSignedFinishedData.get(position).getRealName());
			holder.numberTv.setText(mSignedFinishedData.get(position).getStudentNo());
			
			final String avatar = mSignedFinishedData.get(position).getImageUrl();
			// The URL tag is set before the load starts, so the callback can tell whether this
			// view has since been rebound to another member.
			holder.headIv.setTag(avatar);
			if (StringUtil.isNotEmpty(avatar)) {
				holder.headIv.setTag(avatar);
				NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.headIv, mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable,String imageUrl, ImageView imageView) {
						// A null drawable leaves the view unchanged. A URL that no longer matches
						// the tag means the row now shows someone else, so the image is dropped.
						if (imageDrawable != null) {
							if(imageUrl.equals(imageView.getTag())){
								imageView.setImageDrawable(imageDrawable);
							}
							
						}
					}
				});	
			}else{
				// With no URL, the view is reset to the default avatar so a reused row does not
				// keep the previous member's picture.
				holder.headIv.setImageResource(R.mipmap.default_avatar);
			}
			   
			
			// The 1 and 2 branches both set the visibility of both state views, because a reused
			// row would otherwise keep the previous member's state. Any other value leaves both
			// views as they were.
			if(mSignedFinishedData.get(position).getIsRollcall() == 1){
					holder.signResultStateIv.setVisibility(View.VISIBLE);
					holder.signResultStateTv.setVisibility(View.INVISIBLE);
			}else if(mSignedFinishedData.get(position).getIsRollcall() == 2){
				
				// If either the task or the activity is in EndingPendingAudit or Finished, neither
				// indicator is shown, so the row offers no action.
				if(returnFinishedOrEndingPendingAudit()){
					holder.signResultStateTv.setVisibility(View.INVISIBLE);
					holder.signResultStateIv.setVisibility(View.INVISIBLE);
				}else{
					holder.signResultStateIv.setVisibility(View.INVISIBLE);
					holder.signResultStateTv.setVisibility(View.VISIBLE);
				}
				
				// The click listener reads the position from the view's tag at click time, so it
				// reports the row currently shown.
				if(holder.signResultStateTv.getVisibility() == View.VISIBLE){
					holder.signResultStateTv.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							int position = (int) v.getTag();
							if(mOnFinishItemClickListener != null){
								mOnFinishItemClickListener.OnItemFinishClickListener(position);
							}
						}
					});
				}
			}else{
				// This runs on every bind of such a row, so the toast appears again each time the
				// row scrolls into view.
				Toast.makeText(mContext, "没有签到结果", Toast.LENGTH_SHORT).show();
			}
		}
		return convertView;
	}
	
	public class SignFinishedViewHolder{
		RoundedImageView headIv;
		TextView nameTv;
		TextView numberTv;
		ImageView signResultStateIv;
		TextView signResultStateTv;
	}
	
	/**
	 * Returns true if either stored state equals EndingPendingAudit or Finished. For example, a
	 * task state matching neither value with an activity state of Finished still returns true.
	 */
	public Boolean returnFinishedOrEndingPendingAudit(){
		if(mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() ||
			mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() ||
			mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() ||
			mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()){
			return true;
		}
		return false;
	}
	
}
