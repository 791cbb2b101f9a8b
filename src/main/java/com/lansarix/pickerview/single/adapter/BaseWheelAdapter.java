/*
 * Keeps a list of items for a wheel, reports its size and returns items by position, leaving row
 * views to subclasses.
 */
package com.lansarix.pickerview.single.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 滚轮适配器基类：持有数据列表，条目视图由子类实现getView
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public void setData(List<T> list) {
        mList = list;
        // Notifies registered observers, which is how WheelView picks up new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
