/*
 * Adapter over a map of string keys to string values, where the row count is the map's size and
 * each item id is just the row position.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Map;

import net.ralrivel.project.wisdom.R;

public class Province_lv_adapter extends BaseAdapter{
	private Context context;
	private Map<String,String> parameMap;
	public Province_lv_adapter(Context context, Map<String, String> parameMap) {
		this.context = context;
		this.parameMap = parameMap;
	}

	@Override
	public int getCount() {
		return parameMap.size();
	}

	@Override
	public Object getItem(int position) {
		// The lookup passes the int position, which is boxed to an Integer key for the map.
		return parameMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id only holds while the row order stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ListView viewlv = (ListView) LayoutInflater.from(context).inflate(R.layout.persional_province_list_item, null)
					.findViewById(R.id.province_lv);
		} else {
			View tag = (View) convertView.getTag();
		}
		return null;
	}

}
