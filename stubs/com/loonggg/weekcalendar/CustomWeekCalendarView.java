// Stand-in for the customised loonggg WeekCalendar view: shows one week (Monday to Sunday) with
// buttons for the previous and next week; only the days given by setSelectDateList (up to the end
// date) can be chosen, and the chosen day is reported in the set date format.

package com.loonggg.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomWeekCalendarView extends LinearLayout {

    private static final String LIST_FORMAT = "yyyyMMdd";
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    public interface OnDateClickListener {
        void onDateClick(String time);
    }

    private final TextView mPrevBtn;
    private final TextView mNextBtn;
    private final TextView[] mDayViews = new TextView[7];
    private final Calendar mWeekStart = Calendar.getInstance();
    private Calendar mSelectedDay;
    private Date mEndDate;
    private List<String> mSelectDateList = new ArrayList<String>();
    private String mDateFormat = LIST_FORMAT;
    private OnDateClickListener mOnDateClickListener;

    public CustomWeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPrevBtn = addCell("<");
        for (int i = 0; i < 7; i++) {
            final int index = i;
            mDayViews[i] = addCell(null);
            mDayViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar day = dayAt(index);
                    if (isSelectable(day)) {
                        mSelectedDay = day;
                        refresh();
                        if (mOnDateClickListener != null) {
                            mOnDateClickListener.onDateClick(getCurrentSelectedDay());
                        }
                    }
                }
            });
        }
        mNextBtn = addCell(">");
        mPrevBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekStart.add(Calendar.DAY_OF_MONTH, -7);
                refresh();
            }
        });
        mNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekStart.add(Calendar.DAY_OF_MONTH, 7);
                refresh();
            }
        });
        mSelectedDay = today();
        showWeekOf(mSelectedDay);
    }

    private TextView addCell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void showWeekOf(Calendar day) {
        mWeekStart.setTime(day.getTime());
        int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        mWeekStart.add(Calendar.DAY_OF_MONTH, -offset);
        refresh();
    }

    private Calendar dayAt(int index) {
        Calendar c = (Calendar) mWeekStart.clone();
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }

    private static String format(Calendar day, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
    }

    private static Calendar parse(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(LIST_FORMAT, Locale.getDefault()).parse(date));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private boolean isSelectable(Calendar day) {
        return (mEndDate == null || !day.getTime().after(mEndDate))
                && mSelectDateList.contains(format(day, LIST_FORMAT));
    }

    private boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && format(a, LIST_FORMAT).equals(format(b, LIST_FORMAT));
    }

    private void refresh() {
        for (int i = 0; i < 7; i++) {
            Calendar day = dayAt(i);
            TextView view = mDayViews[i];
            view.setText(WEEK_NAMES[i] + "\n" + day.get(Calendar.DAY_OF_MONTH));
            boolean selected = isSameDay(day, mSelectedDay);
            view.setBackgroundColor(selected ? Color.parseColor("#1B9EFC") : Color.TRANSPARENT);
            view.setTextColor(selected ? Color.WHITE
                    : isSelectable(day) ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
        Calendar weekEnd = dayAt(6);
        Calendar first = today();
        Calendar listFirst = mSelectDateList.isEmpty() ? null : parse(mSelectDateList.get(0));
        if (listFirst != null && listFirst.before(first)) {
            first = listFirst;
        }
        mPrevBtn.setEnabled(dayAt(0).after(first));
        mNextBtn.setEnabled(mEndDate != null && weekEnd.getTime().before(mEndDate));
        mPrevBtn.setTextColor(mPrevBtn.isEnabled() ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        mNextBtn.setTextColor(mNextBtn.isEnabled() ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mOnDateClickListener = listener;
    }

    /** 选中日期对外的格式 */
    public void setCurrentSelectedDayDateFormat(String format) {
        mDateFormat = format;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
        refresh();
    }

    /** 可选日期(yyyyMMdd)；选中日不可选时改选第一个可选日 */
    public void setSelectDateList(List<String> dates) {
        mSelectDateList = dates == null ? new ArrayList<String>() : new ArrayList<String>(dates);
        Collections.sort(mSelectDateList);
        if (mSelectedDay == null || !isSelectable(mSelectedDay)) {
            mSelectedDay = null;
            for (String date : mSelectDateList) {
                Calendar day = parse(date);
                if (day != null && isSelectable(day)) {
                    mSelectedDay = day;
                    break;
                }
            }
        }
        showWeekOf(mSelectedDay != null ? mSelectedDay : today());
    }

    /** 当前选中日期，没有可选日期时为 null */
    public String getCurrentSelectedDay() {
        return mSelectedDay == null ? null : format(mSelectedDay, mDateFormat);
    }
}
