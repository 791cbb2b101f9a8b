/*
 * Behaves exactly like CustomSwipeLayout under another class name and adds nothing beyond its
 * constructor.
 */
package net.ralrivel.project.corelib.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 侧滑条目(同CustomSwipeLayout)
 */
public class SwipeLayout extends CustomSwipeLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
