/*
 * Shows any item list on the base wheel using each item's String.valueOf text and can drive a
 * second wheel. Data arrives through setWheelData directly or through an adapter, and a registered
 * observer copies the adapter's items in again after each change. After join and joinDatas, the
 * text of each row reported by onItemSelect is used as a key into the map, and the list found
 * becomes the joined wheel's data. The setters for looping, clicking and visible rows write
 * straight to the fields LoopView reads.
 */
package com.lansarix.pickerview.single.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;

import com.lansarix.pickerview.loop.common.utils.LoopListener;
import com.lansarix.pickerview.loop.common.view.LoopView;
import com.lansarix.pickerview.single.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 泛型滚轮：显示各项的toString()；join的子滚轮在本滚轮选中某项后换成joinDatas中该项对应的数据
 */
public class WheelView<T> extends LoopView implements IWheelView<T>, LoopListener {

    public enum Skin {
        Common, Holo, None
    }

    /**
     * 滚轮背景样式
     */
    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int selectedBackgroundColor = Color.parseColor("#F0F0F0");
        public int holoBorderColor = Color.parseColor("#83CDE6");
    }

    private List<T> mData = new ArrayList<T>();
    private WheelView mJoinWheel;
    private HashMap<String, List<T>> mJoinDatas;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults come from the constants LOOP, CLICKABLE and WHEEL_SIZE, applied before any data
        // is set.
        setCanLoop(LOOP);
        mItemClickable = CLICKABLE;
        mVisibleCount = WHEEL_SIZE;
        setListener(this);
    }

    @Override
    public void setLoop(boolean loop) {
        setCanLoop(loop);
    }

    @Override
    public void setWheelClickable(boolean clickable) {
        mItemClickable = clickable;
    }

    @Override
    public void setWheelSize(int size) {
        mVisibleCount = size;
        // The base onMeasure sizes the view by visible rows, so a new count needs a new layout
        // pass.
        requestLayout();
    }

    @Override
    public void setWheelData(List<T> datas) {
        // Keeps the caller's list for lookups in onItemSelect; a null item shows as "null".
        mData = datas == null ? new ArrayList<T>() : datas;
        List<String> texts = new ArrayList<String>();
        for (T item : mData) {
            texts.add(String.valueOf(item));
        }
        setDataList(texts);
    }

    @Override
    public void setWheelAdapter(final BaseWheelAdapter<T> adapter) {
        // Each adapter change copies the adapter's items again and replaces the wheel data.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setAdapterData(adapter);
            }
        });
        setAdapterData(adapter);
    }

    private void setAdapterData(BaseWheelAdapter<T> adapter) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getItem(i));
        }
        setWheelData(list);
    }

    @Override
    public void join(WheelView wheelView) {
        mJoinWheel = wheelView;
    }

    @Override
    public void joinDatas(HashMap<String, List<T>> datas) {
        mJoinDatas = datas;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemSelect(int item) {
        if (mJoinWheel != null && mJoinDatas != null && item < mData.size()) {
            // The key is the selected item's text. Example: selecting "A" sets the joined wheel to
            // joinDatas.get("A"); a missing key gives null, which setWheelData turns into an empty
            // list.
            mJoinWheel.setWheelData(mJoinDatas.get(String.valueOf(mData.get(item))));
        }
    }
}
