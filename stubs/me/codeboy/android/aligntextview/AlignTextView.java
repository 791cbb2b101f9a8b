// Stand-in for AlignTextView (a TextView that justifies its lines): shows the text with the
// platform's line breaking.

package me.codeboy.android.aligntextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignTextView extends TextView {

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
