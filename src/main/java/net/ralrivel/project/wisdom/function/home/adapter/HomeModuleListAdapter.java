/*
 * Fills a grid of home modules, each a HomeModuleTypeEnum shown as icon and label, and passes the
 * module's int value to the OnItemClickListener when its cell is tapped. Cells are recycled
 * through a ViewHolder in the cell's tag, and the position tag on the cell container links a tap
 * back to its entry.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.HomeModuleTypeEnum;

/**
 * 模块处理
 */
public class HomeModuleListAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context mContext;
	private List<HomeModuleTypeEnum> mList;
	private OnItemClickListener mOnItemClickListener;
	
	public HomeModuleListAdapter(Context context, List<HomeModuleTypeEnum> list) {
		this.mContext = context;
		this.mList = list;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.middle_module_girdview_item,
					parent, false);
			holder.moduleIv = (ImageView) convertView.findViewById(R.id.module_iv);
			holder.moduleNameTv = (TextView) convertView.findViewById(R.id.module_name_tv);
			holder.moduleLl = (RelativeLayout) convertView.findViewById(R.id.module_ll);
			convertView.setTag(holder);
		}
		// Entries must be non-null here, unlike in onClick, since getImgId is called directly.
		holder.moduleIv.setImageResource(mList.get(position).getImgId());
		holder.moduleNameTv.setText(mList.get(position).getLabel());
		holder.moduleLl.setOnClickListener(this);
		// The tag is set on every bind so a recycled cell reports its current position.
		holder.moduleLl.setTag(position);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Every view using this listener must carry an Integer position tag, since it is read
		// before the id check.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.module_ll:
			HomeModuleTypeEnum moduleTypeEntity = mList.get(position);
			// A null entry or a missing listener makes the tap do nothing.
			if (mOnItemClickListener != null && moduleTypeEntity != null) {
				mOnItemClickListener.onItemClick(moduleTypeEntity.getValue());
			}
			break;
		default:
			break;
		}
	}
	
	class ViewHolder {
		ImageView moduleIv;
		RelativeLayout moduleLl;
		TextView moduleNameTv;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int type);
	}
}
