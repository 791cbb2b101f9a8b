/*
 * Turns off nested scrolling once in the constructor; a later setNestedScrollingEnabled(true) call
 * would undo it.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可嵌套在列表或滚动布局中的RecyclerView：不参与嵌套滚动，自身滑动不带动外层
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
