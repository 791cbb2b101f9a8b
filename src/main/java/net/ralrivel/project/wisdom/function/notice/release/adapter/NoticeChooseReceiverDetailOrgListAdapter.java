/*
 * Lists schools, departments or grades as checkable RecyclerView rows showing each unit's name and
 * member count, with check state held on the entities. One listener handles two tap targets per
 * row: the arrow area opens a detail screen for the unit's children and expects a result, and the
 * row container toggles the unit unless it has no members. The row's position is carried in each
 * view's tag so that onClick can find its entity.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.function.notice.release.NoticeChooseReceiverOrgDetailActivity;

/**
 * 描述：选择接收人页面，学校、院系（专业）、年级（班级）列表
 */
public class NoticeChooseReceiverDetailOrgListAdapter extends RecyclerView.Adapter<NoticeChooseReceiverDetailOrgListAdapter.ViewHolder> implements View.OnClickListener {

	private Context mContext;
	private List<NoticeChooseReceiverEntity> mDatas;
	private Button mSelectedNum;
	private int mTotalNum;
	private OnItemCheckedListener mOnItemCheckedListener = null;

	public NoticeChooseReceiverDetailOrgListAdapter(Context context, List<NoticeChooseReceiverEntity> listData,
			OnItemCheckedListener onItemCheckedListener, Button selectedNum, int totalNum) {

		this.mContext = context;
		this.mDatas = listData;
		this.mOnItemCheckedListener = onItemCheckedListener;
		this.mSelectedNum = selectedNum;
		this.mTotalNum = totalNum;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.notice_choose_receiver_detail_org_list_item, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		NoticeChooseReceiverEntity entity = mDatas.get(position);

		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		holder.itemName.setText(entity.getName());
		// String.valueOf is needed because setText with an int would be read as a string resource
		// id.
		holder.itemNum.setText(String.valueOf(entity.getUserCount()));
		holder.itemArrowParent.setOnClickListener(this);
		// Both tap targets carry the position, since onClick reads the tag before it checks which
		// view was tapped.
		holder.itemArrowParent.setTag(position);
		// 设置是否选中
		holder.itemCheckBox.setChecked(entity.getIsChecked() == BooleanEnum.True.getValue());
		//已选中且下属人数为0时，单选框显示灰色选中图标
		if (entity.getIsChecked() == BooleanEnum.True.getValue() && entity.getUserCount() == 0) {

			// Applies only when a checked unit has zero members; tapping such a unit cannot toggle
			// it, as onClick shows.
			holder.itemCheckBox.setButtonDrawable(R.mipmap.checked_gray);
		}
		//如果有子模块设置右箭头可点
		holder.itemArrowParent.setVisibility(
				(entity.getIsParent() == BooleanEnum.True.getValue()
						&& entity.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue()) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public int getItemCount() {

		// A null list counts as empty, so the adapter can exist before any data arrives.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public void onClick(View v) {

		int position = (Integer) v.getTag();
		NoticeChooseReceiverEntity entity = mDatas.get(position);

		if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_arrow_parent) {

			// Passes the unit's code, name and current checked value to the detail screen.
			// mContext must be an Activity, because the result is requested through it.
			Intent intent = new Intent(mContext, NoticeChooseReceiverOrgDetailActivity.class);
			intent.putExtra("parentCode", entity.getOrgCode());
			intent.putExtra("firstLevelOrgName", entity.getName());
			intent.putExtra("parentChecked", entity.getIsChecked());
			((Activity) mContext).startActivityForResult(intent, 1213);
		}

		// The two if blocks are checked independently, and a view matches at most one id.
		if (v.getId() == R.id.notice_choose_receiver_detail_org_list_item_container) {
			
			// Units with no members are never toggled here; the user gets a tip instead and the
			// listener is not called.
			if(entity.getUserCount() == 0){
				
				Toast.makeText(mContext, mContext.getString(R.string.notice_choose_org_receiver_tip), Toast.LENGTH_SHORT).show();
			} else {

				// Flips between BooleanEnum values, turning anything other than True into True,
				// then rebinds the row.
				entity.setIsChecked(entity.getIsChecked() == BooleanEnum.True.getValue() ? BooleanEnum.False.getValue()
						: BooleanEnum.True.getValue());
				// 刷新数据
				notifyItemChanged(position);
				if (mOnItemCheckedListener != null) {

					mOnItemCheckedListener.OnItemChecked(position, entity.getIsChecked() == BooleanEnum.True.getValue());
				}
			}
		}
	}

	/**
	 * Holds the row views, including the arrow area, which is shown only when the entity has
	 * children and is an organisation-type receiver.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout itemContainer;
		CheckBox itemCheckBox;
		TextView itemName;
		TextView itemNum;
		LinearLayout itemArrowParent;
		ImageView itemArrow;

		public ViewHolder(View view) {

			super(view);
			itemContainer = (RelativeLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_container);
			itemCheckBox = (CheckBox) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_CheckBox);
			itemName = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_name);
			itemNum = (TextView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_num);
			itemArrowParent = (LinearLayout) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow_parent);
			itemArrow = (ImageView) view.findViewById(R.id.notice_choose_receiver_detail_org_list_item_arrow);
		}

	}

	public interface OnItemCheckedListener {

		public void OnItemChecked(int index, boolean isChecked);
	}
}
