/*
 * Holds a tag list and the TagFlowLayout it is attached to. The layout reads the count, the items
 * and the views through this adapter. notifyDataChanged asks the layout to rebuild every tag.
 */
package net.ralrivel.project.wisdom.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器：notifyDataChanged()使布局按数据重建标签
 */
public abstract class TagAdapter<T> {

    private final List<T> mDataList;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    int getCount() {
        // A null list counts as empty, but getItem still needs a real list.
        return mDataList == null ? 0 : mDataList.size();
    }

    T getItem(int position) {
        return mDataList.get(position);
    }

    void setLayout(TagFlowLayout layout) {
        this.mLayout = layout;
    }

    public void notifyDataChanged() {
        // Before setAdapter links a layout, notifying does nothing.
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
