/*
 * Turns on auto-measure in both constructors, so a RecyclerView with wrap_content height is
 * measured from its laid-out items.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按全部条目测量高度的LinearLayoutManager(RecyclerView高度为wrap_content或嵌套在滚动布局中时)
 */
public class AdapterHeightLinearLayoutManager extends LinearLayoutManager {

    public AdapterHeightLinearLayoutManager(Context context) {
        super(context);
        // Each constructor sets this itself, so any constructor added later must set it too.
        setAutoMeasureEnabled(true);
    }

    public AdapterHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
