/*
 * Shows a full-screen popup with year, month and day wheels and reports the chosen date on
 * confirm. The Builder gathers texts, colors, sizes, the year range and an initial date, and the
 * private constructor passes it to initView, which inflates the layout, fills the wheels and sets
 * their start positions. Wheel indexes stand for values: the year index is the offset from
 * mMinYear, the month index is the month minus one, and the day index is the day minus one. Each
 * time the year or month wheel reports a row, the day wheel is rebuilt for that month, and confirm
 * turns the three indexes back into numbers and a yyyy-MM-dd string.
 */
package com.lansarix.pickerview.loop.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.loop.common.utils.LoopListener;
import com.lansarix.pickerview.loop.common.view.LoopView;
import com.lansarix.pickerview.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * <p>功能描述:  年月日三列滚轮的日期选择弹窗，确定时回调 yyyy-MM-dd</p>
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final OnDatePickedListener mListener;
    private final int mMinYear;
    private final int mMaxYear;
    private View contentView;
    private View pickerContainerV;
    private Button cancelBtn;
    private Button confirmBtn;
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;
    /**
     * Wheel text size in sp, applied to each LoopView in initLoopView.
     */
    private int mViewTextSize;

    /**
     * 日期选择完成监听，month为1~12
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * Defaults used unless the matching Builder setter is called; sizes are in sp and colors
         * are ARGB ints.
         */
        private String textConfirm = "确定";
        private String textCancel = "取消";
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = 0xFF999999;
        private int colorConfirm = 0xFF303F9F;
        private int minYear = 1900;
        private int maxYear = 2200;
        /**
         * The empty default fails to parse, so the picker starts on today.
         */
        private String dateChose = "";

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * @param dateChose 初始日期 yyyy-MM-dd，为空或格式不对时为今天
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        /**
         * Each call builds a new popup from the Builder's current values.
         */
        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private DatePickerPopWin(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
        mMinYear = builder.minYear;
        mMaxYear = builder.maxYear;
        mViewTextSize = builder.viewTextSize;
        initView(builder);
    }

    @SuppressLint("InflateParams")
    private void initView(Builder builder) {
        // Inflated with no parent because the view becomes the popup's own content.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_date_picker, null);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        yearLoopView = (LoopView) contentView.findViewById(R.id.picker_year);
        monthLoopView = (LoopView) contentView.findViewById(R.id.picker_month);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_day);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        cancelBtn.setText(builder.textCancel);
        cancelBtn.setTextColor(builder.colorCancel);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        confirmBtn.setText(builder.textConfirm);
        confirmBtn.setTextColor(builder.colorConfirm);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);

        // Stays as today unless the initial date parses; a parse failure leaves this value
        // unchanged.
        Calendar date = Calendar.getInstance();
        if (builder.dateChose != null) {
            try {
                date.setTime(new SimpleDateFormat(DateUtils.DEFAULT_DATE_FORMAT).parse(builder.dateChose));
            } catch (ParseException e) {
                // 格式不对时为今天
            }
        }
        // Clamps the start year into the range. Example: with range 1900..2200, 2024 gives index
        // 124, and a date in 1850 starts at 1900.
        int year = Math.max(mMinYear, Math.min(date.get(Calendar.YEAR), mMaxYear));

        List<String> years = new ArrayList<String>();
        for (int y = mMinYear; y <= mMaxYear; y++) {
            years.add(String.valueOf(y));
        }
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            // Two-digit labels 01..12, so list index i is month i+1, the same numbering as
            // Calendar.MONTH.
            months.add(format2(m));
        }
        initLoopView(yearLoopView, years, year - mMinYear);
        initLoopView(monthLoopView, months, date.get(Calendar.MONTH));
        // The day wheel starts empty and initDays fills it, because its length depends on the year
        // and month wheels set just above.
        initLoopView(dayLoopView, null, 0);
        // Day of month is 1-based and the wheel index is 0-based.
        initDays(date.get(Calendar.DAY_OF_MONTH) - 1);

        LoopListener daysListener = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Keeps the current day index and lets initDays clamp it to the new month's
                // length.
                initDays(dayLoopView.getSelectedItem());
            }
        };
        yearLoopView.setListener(daysListener);
        monthLoopView.setListener(daysListener);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Taps on the content view outside the buttons close the popup, like cancel.
        contentView.setOnClickListener(this);

        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions so the content view covers the screen and catches taps
        // around the picker.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initLoopView(LoopView loopView, List<String> data, int position) {
        // Data is set before the position, because setInitPosition clamps against the list that is
        // current when it runs.
        loopView.setTextSize(mViewTextSize);
        loopView.setCanLoop(false);
        loopView.setDataList(data);
        loopView.setInitPosition(position);
    }

    /**
     * 按所选年月重建日列表(闰年2月29天)，保持所选日不超过当月天数
     */
    private void initDays(int dayIndex) {
        Calendar cal = Calendar.getInstance();
        // clear() wipes the time fields, so only the year, the month and day 1 are set before the
        // month length is asked for.
        cal.clear();
        cal.set(getYear(), monthLoopView.getSelectedItem(), 1);
        // The month length comes from the calendar, so leap years are covered. Example: year 2024
        // with month index 1 gives 29, and 2023 gives 28.
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= maxDay; d++) {
            days.add(format2(d));
        }
        dayLoopView.setDataList(days);
        // Example: day 31 selected (index 30), then the month changes to April, so maxDay is 30
        // and the index becomes 29, day 30.
        dayLoopView.setInitPosition(Math.min(dayIndex, maxDay - 1));
    }

    private int getYear() {
        return mMinYear + yearLoopView.getSelectedItem();
    }

    private static String format2(int value) {
        // Pads to two digits: 7 becomes "07", 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 显示弹窗
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {
            // Slides the picker container up from one own height below its place to its place.
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            // Shown at the bottom of the activity's decor view; the slide runs on the inner
            // container, not on the whole popup.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        // dismiss() waits for the slide-out to end so the animation is seen.
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        // Outside taps and cancel close the popup with no callback.
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        } else if (v == confirmBtn) {
            if (mListener != null) {
                int year = getYear();
                // Wheel indexes are 0-based, the callback's month and day 1-based. Example:
                // indexes 124, 1 and 28 with minimum year 1900 give 2024, 2, 29 and "2024-02-29".
                int month = monthLoopView.getSelectedItem() + 1;
                int day = dayLoopView.getSelectedItem() + 1;
                mListener.onDatePickCompleted(year, month, day, year + "-" + format2(month) + "-" + format2(day));
            }
            // Closes after confirm whether or not a listener is set.
            dismissPopWin();
        }
    }
}
