/*
 * Binds signed members to reusable rows that show the name, student number and avatar. Avatars
 * load asynchronously, and each result is kept only if the image view's URL tag still matches. The
 * adapter also acts as a View.OnClickListener: onClick reads a position from the clicked view's
 * tag and passes it to the listener set with setSignResultOnItemClickListener.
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

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.SignedMemberPaginateDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class SignResultAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * A null list gives zero rows, so getView is not asked for any position.
	 */
	private List<SignedMemberPaginateDataEntity> mData;
	private OnItemClickListener mOnItemClickListener;

	public SignResultAdapter(Context context, List<SignedMemberPaginateDataEntity> data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setSignResultOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void OnItemClickListener(int position);
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MySignResultViewHolder holder;
		// Only a null convertView triggers inflation, so reused views are expected to carry a
		// holder tag.
		if (convertView == null) {
			holder = new MySignResultViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_result_listview_item, parent, false);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_sign_result_lv_item_name);
			holder.numberTv = (TextView) convertView.findViewById(R.id.tv_sign_result_lv_item_number);
			holder.headIv = (RoundedImageView) convertView.findViewById(R.id.iv_sign_result_lv_item_head);
			holder.signResultStateIv = (ImageView) convertView.findViewById(R.id.iv_sign_result_sined_pic);
			holder.signResultStateTv = (TextView) convertView.findViewById(R.id.tv_sign_result_signed_setting);
			// This position tag is set only when the row is inflated, so on a reused row it keeps
			// the position the row was created for.
			holder.signResultStateTv.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (MySignResultViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(mData.get(position).getRealName());
		holder.numberTv.setText(mData.get(position).getStudentNo());

		final String avatar = mData.get(position).getImageUrl();
		// The URL tag lets the load callback skip results for a row that has been rebound to
		// another member.
		holder.headIv.setTag(avatar);
		if (StringUtil.isNotEmpty(avatar)) {
			holder.headIv.setTag(avatar);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), avatar, holder.headIv,
					mContext.getResources().getDrawable(R.mipmap.default_avatar), new NewAsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
					// A null drawable or a URL that no longer matches the tag leaves the view
					// unchanged.
					if (imageDrawable != null) {
						if (imageUrl.equals(imageView.getTag())) {
							imageView.setImageDrawable(imageDrawable);
						}

					}
				}
			});
		} else {
			// With no URL, the view is reset to the default avatar so a reused row does not keep
			// the previous picture.
			holder.headIv.setImageResource(R.mipmap.default_avatar);
		}

		return convertView;
	}

	class MySignResultViewHolder {
		RoundedImageView headIv;
		TextView nameTv;
		TextView numberTv;
		ImageView signResultStateIv;
		TextView signResultStateTv;
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to be an Integer position. Any other tag fails the cast.
		int position = (int) v.getTag();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.OnItemClickListener(position);
		}
	}
}
