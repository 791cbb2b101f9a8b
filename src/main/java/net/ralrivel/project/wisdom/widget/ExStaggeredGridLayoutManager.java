/*
 * StaggeredGridLayoutManager that sizes its RecyclerView from content and logs an
 * IndexOutOfBoundsException during layout instead of letting it propagate.
 */
package net.ralrivel.project.wisdom.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

/**
 * 瀑布流布局管理器：按内容测量高度，数据在布局过程中被替换时不崩溃
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        setAutoMeasureEnabled(true);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("ExStaggeredGridLayoutManager", "onLayoutChildren", e);
        }
    }
}
