/*
 * FlowLayout whose children come from a TagAdapter. setAdapter links the adapter back to this
 * layout and builds the tags. changeAdapter, which notifyDataChanged also reaches, removes every
 * child and recreates one view per item. Each view gets a click handler that forwards the view and
 * its index to the current listener.
 */
package net.ralrivel.project.wisdom.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按TagAdapter生成标签的流式布局，点击标签回调OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // This back link lets the adapter's notifyDataChanged reach changeAdapter.
        adapter.setLayout(this);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Each handler keeps the index it was built with, so the tags must be rebuilt after
            // the data changes to keep the indices correct.
            final int position = i;
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still
                    // receives clicks; its boolean result is ignored.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
