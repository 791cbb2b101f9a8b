/*
 * Draws a pinned copy of a group header over the top of the list. After the rows are drawn,
 * dispatchDraw calls updateDockingHeader, which finds the group of the first visible row and asks
 * the adapter whether to show a header. It then lets the listener bind the header view to that
 * group, measures and lays the view out, and works out its vertical offset. dispatchDraw then
 * draws the header translated and clipped. Nothing is drawn without a header view or an adapter
 * that implements IDockingController.
 */
package net.ralrivel.project.wisdom.widget.dockingexpandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingController;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;

/**
 * 分组标题悬停的ExpandableListView：第一个可见行所在分组的标题画在顶部，
 * 是否画、是否被下一分组顶起由适配器(IDockingController)的getDockingState(分组, 子项或-1)决定
 */
public class DockingExpandableListView extends ExpandableListView {

    private View mDockingHeader;
    private IDockingHeaderUpdateListener mListener;
    private boolean mDockingHeaderVisible;
    /**
     * Zero or negative; a negative value shifts the header up so the next group's row can push it
     * off the top.
     */
    private int mDockingHeaderTop;

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        mDockingHeader = header;
        mListener = listener;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the header is painted over them.
        super.dispatchDraw(canvas);
        updateDockingHeader();
        if (mDockingHeaderVisible) {
            canvas.save();
            canvas.translate(0, mDockingHeaderTop);
            // Clips to the header's height so nothing below its measured bottom is drawn.
            canvas.clipRect(0, 0, getWidth(), mDockingHeader.getMeasuredHeight());
            mDockingHeader.draw(canvas);
            canvas.restore();
        }
    }

    private void updateDockingHeader() {
        // Reset on every pass so the previous frame's decision never keeps the header showing.
        mDockingHeaderVisible = false;
        if (mDockingHeader == null || !(getExpandableListAdapter() instanceof IDockingController)) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int type = getPackedPositionType(packed);
        if (type == PACKED_POSITION_TYPE_NULL) {
            return;
        }
        int group = getPackedPositionGroup(packed);
        // A group row is passed to the adapter with child -1.
        int child = type == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
        int state = ((IDockingController) getExpandableListAdapter()).getDockingState(group, child);
        if (state == IDockingController.DOCKING_HEADER_HIDDEN) {
            return;
        }
        if (mListener != null) {
            // The header is rebound on every draw so it shows the current group's content and
            // expanded state.
            mListener.onUpdate(mDockingHeader, group, isGroupExpanded(group));
        }
        // Exact list width and unlimited height, so the header takes its natural height.
        mDockingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mDockingHeader.getMeasuredHeight();
        mDockingHeaderTop = 0;
        if (state == IDockingController.DOCKING_HEADER_DOCKING) {
            View first = getChildAt(0);
            // For example, a 60 px header and a first row ending at 40 px give a top of -20, so
            // the header slides up by 20 px.
            if (first != null && first.getBottom() < headerHeight) {
                mDockingHeaderTop = first.getBottom() - headerHeight;
            }
        }
        // The header is laid out at the origin; its offset comes from translating the canvas in
        // dispatchDraw.
        mDockingHeader.layout(0, 0, getWidth(), headerHeight);
        mDockingHeaderVisible = true;
    }
}
