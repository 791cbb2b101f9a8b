/*
 * Enables auto-measure once in the constructor; scrolling and all other behavior stay those of
 * LinearLayoutManager.
 */
package net.ralrivel.project.wisdom.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * RecyclerView高度为wrap_content时按条目测量高度的LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
