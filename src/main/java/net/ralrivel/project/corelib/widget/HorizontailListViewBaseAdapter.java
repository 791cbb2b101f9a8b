/*
 * Abstract base for navigation-bar adapters: besides the usual BaseAdapter methods, each subclass
 * must implement setSelectIndex, which the paged navigation view calls when a bar item is chosen.
 */
package net.ralrivel.project.corelib.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
*导航栏适配器基类
*需要动态加载的导航栏实现此基类
*/

public abstract class HorizontailListViewBaseAdapter extends BaseAdapter {

	public abstract int getCount();


	public abstract Object getItem(int i);


	public abstract long getItemId(int i);

	
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	/**
	 * @param requestCode 选中项的位置
	 */
	public abstract void setSelectIndex(int requestCode);
}
