/*
 * Feeds the text of PickerItem objects into the base wheel and, when itemSelected reports a row,
 * passes the matching item and a caller-chosen request code to OnPickedListener. It registers
 * itself as the base wheel's listener, so a later setListener call would replace this path.
 * setSelected moves the wheel without a callback.
 */
package com.lansarix.pickerview.picker.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lansarix.pickerview.loop.common.utils.LoopListener;
import com.lansarix.pickerview.loop.common.view.LoopView;
import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示PickerItem文字的滚轮：停在某项时回调OnPickedListener(请求码, 该项)；setSelected(位置)不回调
 */
public class PickerView extends LoopView implements LoopListener {

    private List<PickerItem> mData = new ArrayList<PickerItem>();
    private int mRequestCode;
    private OnPickedListener mOnPickedListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener(this);
    }

    public void setData(List<PickerItem> data) {
        // Keeps the caller's list itself, and onItemSelect looks items up by index in that list.
        mData = data == null ? new ArrayList<PickerItem>() : data;
        List<String> texts = new ArrayList<String>();
        for (PickerItem item : mData) {
            texts.add(item.getText());
        }
        setDataList(texts);
    }

    public void setSelected(int position) {
        setInitPosition(position);
    }

    public void setRequestCode(int requestCode) {
        // Returned unchanged with each pick, so one listener can tell several wheels apart.
        this.mRequestCode = requestCode;
    }

    public void setOnPickedListener(OnPickedListener listener) {
        this.mOnPickedListener = listener;
    }

    @Override
    public void onItemSelect(int item) {
        // The size check keeps the lookup inside the list if the caller has shortened it since
        // setData.
        if (mOnPickedListener != null && item < mData.size()) {
            mOnPickedListener.onPicked(mRequestCode, mData.get(item));
        }
    }

    public interface OnPickedListener {
        void onPicked(int reqCode, PickerItem item);
    }
}
