/*
 * Turns a list of area entities into rows that show each name. A tap on a row's container becomes
 * an AdapterView.OnItemClickListener call that carries the row position. The owning activity
 * supplies the list and the listener, and getList hands back the same list the adapter was given.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;

public class CityAdapter extends BaseAdapter implements View.OnClickListener {

	/**采用上下文对象**/
	private Context mContext;

	/** ListView **/
	private ListView mListView;

	/** 列表数据**/
	private List<AppAreaEntity> mEntityList;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：采用上下文对象
	 */
	public CityAdapter(Context context, List<AppAreaEntity> mEntityList, ListView listView) {
		this.mContext = context;
		this.mEntityList = mEntityList;
		this.mListView = listView;
	}

	/**
	 * 返回列表长度
	 */
	public int getCount() {
		// Requires a non-null list. The activities only build this adapter after checking that the
		// list is neither null nor empty.
		return mEntityList.size();
	}

	/**
	 * 返回项目
	 */
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 返回项目ID
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图构造器
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses convertView when it carries a ViewHolder tag; otherwise it inflates a new row and
		// tags it with a fresh holder.
		AppAreaEntity entity = mEntityList.get(position);
		ViewHolder holder = null;

		// 只有当缓存为空时才重新构建
		if (null == convertView || null == (holder = (ViewHolder) convertView.getTag())) {

			holder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.persional_city_list_item, null);

			/**
			 * 1、获取控件
			 */;

			holder.cityContainer = (LinearLayout) convertView.findViewById(R.id.city_container);
			holder.city = (TextView) convertView.findViewById(R.id.city_txt);

			convertView.setTag(holder);
		}
		// 设置标签
		holder.cityContainer.setTag(position);
		// 添加事件
		holder.cityContainer.setOnClickListener(this);


		holder.city.setText(entity.getName());
		return convertView;

	}

	/**
	 * 视图持有者
	 * 
	 * 
	 */
	public static class ViewHolder {

		LinearLayout cityContainer;

		TextView city;


	}

	private TextView findViewById(int province) {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Reads the Integer position that getView stored on the container. It forwards the tap
		// with a null AdapterView and id 0, so listeners can rely only on the position argument.
		int position = (Integer) v.getTag();
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(null, v, position, 0);
		}

	}

	/**
	 * 设置监听器方法
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		// Until this is called, taps on rows are ignored.
		this.mOnItemClickListener = onItemClickListener;
	}

	public List<AppAreaEntity> getList() {
		return mEntityList;
	}

}
