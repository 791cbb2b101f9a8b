/*
 * A horizontal strip of equal-width text tabs. setTabs rebuilds the tabs, select recolors them and
 * records the index, and dispatchDraw paints an underline under the selected tab and a red dot on
 * each tab flagged as new. Tab clicks go only to the listener given to setTabs, which decides
 * whether to call select. setTabs resizes the new-flags array, so setNew calls only take effect
 * after it.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 标签栏：等分的标签文字，选中标签变色并画下划线，有新内容的标签右上角画红点
 */
public class TabIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#1B9EFC");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp converted to pixels. It is used for vertical tab padding and also sizes the underline
     * (a quarter of it) and the dot (a third of it as radius).
     */
    private final int mPadding;
    private boolean[] mNew = new boolean[0];
    private int mSelected;
    private OnIndicateChangeListener mListener;

    public TabIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPadding = (int) (12 * getResources().getDisplayMetrics().density);
    }

    void setTabs(List<String> titles, OnIndicateChangeListener listener) {
        mListener = listener;
        removeAllViews();
        // Every new-flag resets to false whenever the tabs are rebuilt.
        mNew = new boolean[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of the index, so each click listener reports its own tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, mPadding, 0, mPadding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onTabChanged(position);
                }
            });
            // Zero width with weight 1 splits the strip's width equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Keeps the earlier selection if that tab still exists, otherwise falls back to the first.
        // For example, selection 3 with 2 new titles selects 0.
        select(mSelected < titles.size() ? mSelected : 0);
    }

    void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    void setNew(int position, boolean isNew) {
        // Positions outside the current tab count are ignored silently.
        if (position >= 0 && position < mNew.length) {
            mNew[position] = isNew;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getChildAt(mSelected);
        if (selected != null) {
            mPaint.setColor(COLOR_SELECTED);
            // A bar from the tab's left edge to its right edge, mPadding/4 pixels tall at the
            // bottom. At density 2, mPadding is 24 and the bar is 6 px.
            canvas.drawRect(selected.getLeft(), getHeight() - mPadding / 4, selected.getRight(), getHeight(), mPaint);
        }
        mPaint.setColor(Color.RED);
        // Bounded by both the flag count and the child count, in case the two differ.
        for (int i = 0; i < mNew.length && i < getChildCount(); i++) {
            if (mNew[i]) {
                View tab = getChildAt(i);
                // The dot is centered mPadding in from the tab's right edge and mPadding down from
                // the top.
                canvas.drawCircle(tab.getRight() - mPadding, mPadding, mPadding / 3f, mPaint);
            }
        }
    }

    public interface OnIndicateChangeListener {
        void onTabChanged(int position);
    }
}
