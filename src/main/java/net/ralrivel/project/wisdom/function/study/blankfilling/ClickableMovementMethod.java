/*
 * Sends a tap on a TextView's text to the ClickableImageSpan at that spot and otherwise behaves
 * like LinkMovementMethod; one shared instance is made on first use.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击文本时把点击交给所在位置的ClickableImageSpan
 */
public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view, so padding is subtracted and scroll
            // added to get coordinates inside the text layout.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // The line is found from y, then the character offset on that line from x.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableImageSpan[] spans = buffer.getSpans(offset, offset, ClickableImageSpan.class);
            // Only the first span covering the offset is clicked, and returning true consumes the
            // release so the base method does not also handle it.
            if (spans.length > 0) {
                spans[0].onClick(widget);
                return true;
            }
        }
        // Other events, including down and move, go to LinkMovementMethod, so ordinary links and
        // scrolling keep working.
        return super.onTouchEvent(widget, buffer, event);
    }
}
