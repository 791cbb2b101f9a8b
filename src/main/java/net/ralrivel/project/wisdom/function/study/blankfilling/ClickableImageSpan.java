/*
 * An image span that keeps the text range and blank index it was built with and hands them to the
 * subclass's click handler; ClickableMovementMethod calls onClick(View) when the span is tapped.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的图片span，记录所在文本的起止位置和填空序号
 */
public abstract class ClickableImageSpan extends ImageSpan {
    private int mStart;
    private int mEnd;
    private int mIndex;

    public ClickableImageSpan(Context context, Drawable drawable, int verticalAlignment, int start, int end, int index) {
        super(drawable, verticalAlignment);
        mStart = start;
        mEnd = end;
        mIndex = index;
    }

    public void onClick(View widget) {
        // The stored offsets are not updated if the text around the span is edited later.
        onClick(widget, mStart, mEnd, mIndex);
    }

    public abstract void onClick(View widget, int start, int end, int index);
}
