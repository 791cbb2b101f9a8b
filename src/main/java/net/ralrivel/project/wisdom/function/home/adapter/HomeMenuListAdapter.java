/*
 * Lays out the home menu entries, each a HomeMenuEnum drawn as a label with its icon above it. A
 * tap on an entry becomes that entry's int value passed to the OnItemClickListener. Rows are
 * recycled through a ViewHolder in the row's tag, and the container's tag carries the position
 * that onClick uses to look the entry up again. Null entries in the list are allowed: they show
 * blank and are ignored when tapped.
 */
package net.ralrivel.project.wisdom.function.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.HomeMenuEnum;

/**
 * 选择菜单适配处理
 *	首页功能项适配处理
 * 
 */
public class HomeMenuListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * 上下文实例对象
	 */
	private Context mContext;
	/**
	 * 每列显示的数据
	 */
	private List<HomeMenuEnum> mDatas;
	/**
	 * 项的点击事件
	 */
	private OnItemClickListener mOnItemClickListener;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param datas
	 *            每列的数据
	 */
	public HomeMenuListAdapter(Context context, List<HomeMenuEnum> datas) {
		mContext = context;
		mDatas = datas;
	}

	/**
	 * 设置列表项的点击事件
	 * 
	 * @param onItemClickListener
	 *            列表项的点击事件
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * 获取列表项的长度
	 * 
	 * @return mDatas.size() 列表项的长度 或者 0
	 */
	@Override
	public int getCount() {
		// A null list reports zero entries.
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * 获得指定position的列表项
	 * 
	 * @return 项内容
	 */
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 获取position的id
	 * 
	 * @param position
	 *            位置
	 * @return position的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 显示列表项
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched first so both label and icon come from the same entry; it may be null.
		HomeMenuEnum searchHistoryEntity = mDatas.get(position);
		ViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.home_menu_list_item,null);
			holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.home_menu_list_item_container);
			holder.itemName = (TextView) convertView.
					findViewById(R.id.home_menu_list_item_name);
			convertView.setTag(holder);
		}

		// set data
		holder.itemContainer.setOnClickListener(this);
		// The position tag is renewed on each bind because the container may be recycled from
		// another position.
		holder.itemContainer.setTag(position);
		holder.itemName.setText(searchHistoryEntity == null ? "" 
				: searchHistoryEntity.getLabel());
		
		// A null entry gives a null drawable, which clears any icon left on a recycled row;
		// otherwise the icon is drawn above the label.
		Drawable drawable = searchHistoryEntity == null ? null 
				: mContext.getResources().getDrawable(searchHistoryEntity.getImgId());		
		holder.itemName.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		return convertView;
	}

	/**
	 * 获取数据源
	 * 
	 * @return mDatas 数据源
	 */
	public List<HomeMenuEnum> getDatas() {
		// Returns the list field held by the adapter itself.
		return mDatas;
	}

	/**
	 * 事件处理 菜单项点击
	 * 
	 * @param v
	 *            事件源
	 */
	@Override
	public void onClick(View v) {
		// The tag is read before the id check, so every view using this listener must carry an
		// Integer position tag.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.home_menu_list_item_container:
			HomeMenuEnum searchHistoryEntity = mDatas.get(position);
			if (mOnItemClickListener != null && searchHistoryEntity != null) {
				// The listener gets the entry's getValue, not its position.
				mOnItemClickListener.onItemClick(searchHistoryEntity.getValue());
			}
			break;
		}
	}

	/**
	 * 实现对每行每列呈现视图数据的优化
	 */
	class ViewHolder {
		RelativeLayout itemContainer;
		TextView itemName;
	}

	/**
	 * 列表项点击事件监听器定义
	 */
	public interface OnItemClickListener {
		public void onItemClick(int type);
	}
}
