/*
 * Turns each var element met while HTML is parsed into a fill-in blank: the enclosed text is
 * stored as the answer under a counter that starts at 1, and its range is covered by a
 * ClickableImageSpan drawing blue_button_shape at a width clamped to 200 pixels and the display
 * width. Clicking a blank locates its range through the TextView's Layout and places a new
 * EditText at that spot in the AbsoluteLayout. Text changes in the box notify
 * OnChangeClickListener, and a box that loses focus while empty is removed. The constructors read
 * display metrics, so the handler must be built before parsing starts.
 */
package net.ralrivel.project.wisdom.function.study.blankfilling;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;

import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class VarTagHandler implements Html.TagHandler {

    /**
     * Start and end offsets of the current var element in the output; mIndex counts var elements
     * opened so far, so the first blank gets 1.
     */
    private int sIndex = 0;
    private int eIndex = 0;
    private int mIndex = 0;
    /**
     * Answer text keyed by blank number; a later blank with the same number would replace the
     * earlier entry.
     */
    private HashMap<Integer, String> mAnswerMapping = new HashMap<Integer, String>();
    private Context mContext;
    private AbsoluteLayout mAbsoluteLayout;
    private TextView mTextView;

    /**
     * Pixel limits for a blank's width: 200 at least, at most the display width; mLineSpacingExtra
     * feeds the vertical placement of the edit boxes.
     */
    private int mMinTextPaintWidth;
    private int mMaxTextPaintWidth;
    private int mLineSpacingExtra;

    private OnChangeClickListener mOnChangeClickListener;
    private OnLoadedListener mOnLoadedListener;

    public VarTagHandler(Context mContext, AbsoluteLayout mAbsoluteLayout, TextView mTextView) {
        super();
        this.mContext = mContext;
        this.mAbsoluteLayout = mAbsoluteLayout;
        this.mTextView = mTextView;
        initTextPaintWidth();
    }

    @SuppressWarnings("deprecation")
    public VarTagHandler(Context mContext, AbsoluteLayout mAbsoluteLayout, TextView mTextView, OnChangeClickListener onChangeClickListener) {
        super();
        this.mContext = mContext;
        this.mAbsoluteLayout = mAbsoluteLayout;
        this.mTextView = mTextView;
        this.mOnChangeClickListener = onChangeClickListener;
        initTextPaintWidth();
    }

    @SuppressWarnings("deprecation")
    private void initTextPaintWidth() {
        // Measures the TextView with unconstrained specs of size zero, so it sizes itself to its
        // content.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(width, height);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Uses the default display width in pixels as the upper bound for blank widths.
        mMaxTextPaintWidth = wm.getDefaultDisplay().getWidth();
        mMinTextPaintWidth = 200;
        mLineSpacingExtra = mContext.getResources().getDimensionPixelSize(R.dimen.setting_length_30);
    }

    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Matching ignores case, so VAR and var are both handled; every other tag is ignored.
        if (tag.toLowerCase().equals("var")) {
            if (opening) {
                // The opening tag records the output length, so the text the parser appends next
                // falls between sIndex and eIndex.
                sIndex = output.length();
                mIndex++;
            } else {
                eIndex = output.length();
                String content = output.subSequence(sIndex, eIndex).toString();

                // 记录答案
                mAnswerMapping.put(mIndex, content);

                int dTop = mTextView.getTop();
                // 求得文本的宽度
                TextPaint p = mTextView.getPaint();
                // Example: text measuring 80 pixels becomes 200, and text measuring 1200 on a
                // 1080-pixel display becomes 1080 minus setting_length_40.
                int dWidth = this.getTextPaintWidth((int) p.measureText(content));
                int dHeight = mTextView.getLineHeight();
                Drawable d = mContext.getResources().getDrawable(R.drawable.blue_button_shape);
                // The bounds take the TextView's top as their top and the line height as their
                // bottom.
                d.setBounds(0, dTop, dWidth, dHeight);
                // The span covers the blank's range and carries its number, and dHeight is
                // captured for the edit box height; the onClick override receives a start, end and
                // index, which it uses as that range and blank number.
                ClickableImageSpan span = new ClickableImageSpan(mContext, d, DynamicDrawableSpan.ALIGN_BASELINE, sIndex, eIndex, mIndex) {
                    @Override
                    public void onClick(View widget, int start, int end, final int index) {
                        TextView textView = (TextView) widget;
                        Layout layout = textView.getLayout();
                        Rect bound = new Rect();
                        // Takes the top and bottom of the line holding the blank's first
                        // character.
                        layout.getLineBounds(layout.getLineForOffset(start), bound);
                        int yAxisTop = bound.top;
                        int yAxisBottom = bound.bottom;
                        int xAxisLeft = (int) layout.getPrimaryHorizontal(start);
                        layout.getLineBounds(layout.getLineForOffset(end), bound);
                        int xAxisRight = (int) layout.getSecondaryHorizontal(end);
                        // Example: a blank from x 100 to x 400 gets 300; if the range wraps so its
                        // end lies left of its start, the negative difference is raised to the 200
                        // minimum.
                        int editTextWidth = getTextPaintWidthForEditText(xAxisLeft, xAxisRight, textView.getLeft(), xAxisRight - xAxisLeft);
                        int editTextHeight = dHeight;

                        // Adding the TextView's left edge turns the layout x into a position
                        // inside the AbsoluteLayout.
                        int x = xAxisLeft + textView.getLeft();
                        // Example: line top 0, bottom 60, drawable bottom 50 and spacing 30 give
                        // (60 - 50 + 30) / 2 = 20, then setting_length_5 is added.
                        int y = (yAxisBottom - yAxisTop - getDrawable().getBounds().bottom + mLineSpacingExtra) / 2 + yAxisTop +
                                mContext.getResources().getDimensionPixelSize(R.dimen.setting_length_5);

                        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent, so its size and position come only from the
                        // params built below.
                        EditText tvFill = (EditText) inflate.inflate(R.layout.blank_filling_edittext, null);
                        // The tag carries the blank number, so each box can be matched to its
                        // answer.
                        tvFill.setTag(index);

                        tvFill.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Only an empty box is removed on losing focus, so a typed answer
                                // stays visible.
                                if (!hasFocus) {
                                    String text = ((EditText) v).getText().toString();
                                    if (TextUtils.isEmpty(text)) {
                                        mAbsoluteLayout.removeView(v);
                                    }
                                } else {
                                    // On gaining focus, the keyboard is hidden for this window and
                                    // then toggled with show flags 0 and HIDE_IMPLICIT_ONLY.
                                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    if (inputMethodManager != null) {
                                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                        /*第二个参数可设置为0*/
                                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    }
                                }
                            }
                        });

                        tvFill.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every edit reports the whole AbsoluteLayout, not the edited box.
                                if (null != mOnChangeClickListener) {
                                    mOnChangeClickListener.onChange(mAbsoluteLayout);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        tvFill.setFocusable(true);
                        tvFill.setFocusableInTouchMode(true);
                        tvFill.requestFocus();
                        tvFill.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Each click adds a new box and does not look for an existing one with the
                        // same number.
                        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(editTextWidth, editTextHeight, x, y);
                        mAbsoluteLayout.addView(tvFill, layoutParams);
                        mAbsoluteLayout.invalidate();
                    }
                };

                // Exclusive edges keep text inserted at either end of the blank out of the span.
                output.setSpan(span, sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 设置内容变化监听
     *
     * @param mOnChangeClickListener
     */
    public void setOnChangeClickListener(OnChangeClickListener mOnChangeClickListener) {
        this.mOnChangeClickListener = mOnChangeClickListener;
    }

    /**
     * 根据文本内容得到下划线宽度
     *
     * @param textWidth
     * @return
     */
    private int getTextPaintWidth(int textWidth) {
        int paintWidth = textWidth;
        // Below the minimum the width becomes 200, above the display width it drops to that width
        // minus setting_length_40, and anything between is kept.
        if (paintWidth < mMinTextPaintWidth) {
            paintWidth = mMinTextPaintWidth;
        } else if (paintWidth > mMaxTextPaintWidth) {
            paintWidth = mMaxTextPaintWidth - mContext.getResources().getDimensionPixelSize(R.dimen.setting_length_40);
        }
        return paintWidth;
    }

    /**
     * 根据当行位置、总长度、父控件偏移位置及文本内容得到编辑框长度
     *
     * @param xAxisLeft
     * @param xAxisRight
     * @param textViewLeft
     * @param textWidth
     * @return
     */
    private int getTextPaintWidthForEditText(int xAxisLeft, int xAxisRight, int textViewLeft, int textWidth) {
        int paintWidth = textWidth;

        // Example: when the end x is 0 or past the display, a display of 1080, a start of 300 and
        // a TextView left of 20 give 1080 - 300 - 40 plus setting_length_10.
        if (xAxisRight == 0 || xAxisRight > mMaxTextPaintWidth) {
            paintWidth = mMaxTextPaintWidth - xAxisLeft - textViewLeft * 2 + mContext.getResources().getDimensionPixelSize(R.dimen.setting_length_10);

        } else if (paintWidth < mMinTextPaintWidth) {
            paintWidth = mMinTextPaintWidth;
        }

        return paintWidth;
    }

    /**
     * Called with the AbsoluteLayout holding the edit boxes whenever a box's text changes.
     */
    public interface OnChangeClickListener {
        public void onChange(View view);
    }

    public interface OnLoadedListener {
        public void onLoaded(Map<Integer, String> map);
    }
}
