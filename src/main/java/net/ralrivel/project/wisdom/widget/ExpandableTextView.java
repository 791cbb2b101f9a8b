/*
 * Vertical pair of a text view and a toggle label that folds text longer than three lines. setText
 * records the caller's SparseBooleanArray and position, so the collapse state survives view reuse
 * in lists. onMeasure decides whether the toggle appears and how many lines show. onClick flips
 * the state, writes it back into the array and requests a new layout.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠文本：超过3行时默认折叠并显示"展开/收起"，各位置的折叠状态记在传入的SparseBooleanArray中
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggleView;
    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView);
        mToggleView = new TextView(context);
        mToggleView.setTextColor(Color.parseColor("#1B9EFC"));
        mToggleView.setOnClickListener(this);
        addView(mToggleView);
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // A position that is not yet in the array defaults to collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        mTextView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first with no line limit and no toggle gives the text's real line count.
        // Without this reset, a collapsed view would report at most three lines and would never
        // show the toggle again.
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mToggleView.setVisibility(VISIBLE);
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // The second pass measures again with the toggle visible and, when collapsed, the
        // three-line cap applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            // Without an array from setText, clicks still toggle the text, but the state is not
            // kept.
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        requestLayout();
    }
}
