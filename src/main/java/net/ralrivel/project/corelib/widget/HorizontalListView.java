/*
 * Lays out adapter items in a row inside a HorizontalScrollView that holds a single LinearLayout.
 * Setting the adapter, or the adapter reporting onChanged, rebuilds every child from scratch.
 * Views are not recycled: getView always receives a null convertView. After each rebuild, a posted
 * scroll moves to the right end.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器横向排列条目，数据变化时重建并滚动到末尾，点击条目回调OnItemClickListener(parent为null)
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * LinearLayout defaults to horizontal orientation, so the children line up left to right.
     */
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Only onChanged rebuilds the row; invalidation is not handled.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        addView(mContainer);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old adapter so its later changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        refresh();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private void refresh() {
        mContainer.removeAllViews();
        // A null adapter gives a count of 0, which leaves the row empty.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, mContainer);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The id is looked up from the current adapter when the click happens, not
                        // when the view was built.
                        mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                }
            });
            mContainer.addView(child);
        }
        // The scroll is posted so it runs after the new children are laid out. Calling fullScroll
        // right away would use the old content width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
