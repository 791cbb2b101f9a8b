/*
 * LinearLayoutManager that turns on auto-measure at construction and reports vertical scrolling as
 * unavailable, so an enclosing container handles scroll gestures.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套RecyclerView用的线性布局管理器：按全部条目测量高度，自身不纵向滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
