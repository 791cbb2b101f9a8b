/*
 * GridLayoutManager that turns on auto-measure at construction and reports vertical scrolling as
 * unavailable, so an enclosing container handles scroll gestures.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌套RecyclerView用的网格布局管理器：按全部条目测量高度，自身不纵向滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
