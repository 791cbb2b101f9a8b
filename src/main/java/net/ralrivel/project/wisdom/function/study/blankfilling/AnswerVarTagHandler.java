/*
 * Underlines the text inside each var tag of HTML parsed by Html.fromHtml and colours it with the
 * right-answer colour. Html calls handleTag once when an unknown tag opens and once when it
 * closes.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import net.ralrivel.project.wisdom.R;

import org.xml.sax.XMLReader;

/**
 * 解析时把var标签中的答案显示为带下划线的彩色文字
 */
public class AnswerVarTagHandler implements Html.TagHandler {
    private Context mContext;
    private int mStart;

    public AnswerVarTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"var".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // Remembers where the tag's text starts: with "ab" already output, mStart becomes 2,
            // and after "cd" the closing tag spans offsets 2 to 4.
            mStart = output.length();
        } else if (output.length() > mStart) {
            // An empty var tag adds no text, so the length check skips it;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the tag out of the span.
            output.setSpan(new UnderlineSpan(), mStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_right_answer_color)),
                    mStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
