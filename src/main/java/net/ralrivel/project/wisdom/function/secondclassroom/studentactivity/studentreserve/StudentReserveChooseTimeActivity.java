/*
 * Lets a student pick a day on a week calendar and book an hour slot for a task at a place.
 * onResume requests the list of bookable dates. The single handler routes each response by
 * msg.arg1 and closes the loading dialog first. The dates response sets the calendar's end and
 * selectable days, then requests slot details for the selected day. That details response builds a
 * 24-row hour grid and enables the hours the server returned. Tapping a slot posts a booking, and
 * a successful booking reloads the slots for the same day.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loonggg.weekcalendar.CustomWeekCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TimeParagraphEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveChooseTimeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveChooseTimeParagraphAdapter2;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生预约时间选择页面
 */

public class StudentReserveChooseTimeActivity extends SubFragmentActivity implements View.OnClickListener {

    /**
     * Used as the Toast context inside the handler callbacks.
     */
    private StudentReserveChooseTimeActivity mInstance;
    private String mTaskId;//任务id
    private String mPlaceId;//地点id
    private String mActivityId;

    /**
     * Set by calendar clicks and reset to today, in yyyyMMdd form, each time the dates response
     * arrives.
     */
    private String mCurrentDate;//当前日期
    private CustomWeekCalendarView mWeekCalendar;
    private LinearLayout mDataLl;//有数据的布局
    private LinearLayout mNoDataLl;//无数据的布局
    private RecyclerView mTimeParagraphRv;//时间段布局
    private RecyclerView mTimeRv;//时间布局
    /**
     * Read back from the calendar before each slot reload and booking, rather than trusted from an
     * earlier value.
     */
    private String mCurrentSelectedDate;//当前选择日期

    private StudentReserveChooseTimeParagraphAdapter2 mStudentReserveChooseTimeParagraphAdapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.student_reserve_choose_time_title)));
        this.getRightBtn().setText(this.getString(R.string.student_reserve_choose_time_history_btn));
        getRightBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_text_size_12));
        this.getRightBtn().setOnClickListener(this);
        this.setContentView(R.layout.activity_student_reserve_choose_time);

        // All three ids come from the launching intent. activityId is used only when saving a
        // booking.
        mTaskId = getIntent().getStringExtra("taskId");
        mPlaceId = getIntent().getStringExtra("placeId");
        mActivityId = getIntent().getStringExtra("activityId");

        mDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_choose_time_data_ll);
        mNoDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_choose_time_no_data_ll);

        mWeekCalendar = (CustomWeekCalendarView) findViewById(R.id.activity_student_reserve_choose_time_weekCalendar);
        // Clicking a day requests that day's slots. The string is later parsed with yyyyMMdd, the
        // same pattern given to the calendar just below.
        mWeekCalendar.setOnDateClickListener(new CustomWeekCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(String time) {
                mCurrentDate = time;
                initTimeParagraph(mCurrentDate);
            }
        });
        mWeekCalendar.setCurrentSelectedDayDateFormat("yyyyMMdd");

        mTimeRv = (RecyclerView) findViewById(R.id.activity_student_reserve_choose_time_time_rv);
        mTimeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));

        mTimeParagraphRv = (RecyclerView) findViewById(R.id.activity_student_reserve_choose_time_time_paragraph_rv);
        mTimeParagraphRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        // The dates are fetched each time the page returns to the front, including after coming
        // back from the history page.
        super.onResume();
        initCalendar();
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        // The response comes back on the handler with arg1 set to the schedule request code. The
        // TypeToken asks for the body as a list of date strings.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST,
                new TypeToken<List<String>>() {
                });
    }

    /**
     * 加载日历数据
     *
     * @param msg
     */
    private void loadCalendarData(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds a message string that is
        // shown as a toast. Otherwise obj holds the parsed result.
        if (msg.arg2 != 0) {
            String i = (String) msg.obj;
            Toast.makeText(mInstance, i, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<String> result = (List<String>) msg.obj;

                // An empty or missing list shows the no-data layout and requests no slots.
                if (result == null || result.isEmpty()) {
                    mDataLl.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    mDataLl.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                    String endDate;
                    mCurrentDate = DateUtils.date2String("yyyyMMdd", new Date());
                    if (result == null || result.isEmpty()) {
                        endDate = DateUtils.getLastDayOfWeek(mCurrentDate, "yyyyMMdd");
                    } else {
                        // The calendar's end date is the last string in the returned list, parsed
                        // as yyyyMMdd.
                        endDate = result.get(result.size() - 1);
                    }
                    mWeekCalendar.setEndDate(DateUtils.String2Date(endDate, "yyyyMMdd"));
                    mWeekCalendar.setSelectDateList(result);
                    // The selected day is read from the calendar after its selectable list is set,
                    // and its slots are then requested.
                    mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
                    initTimeParagraph(mCurrentSelectedDate);
                }
            } catch (Exception e) {
                // Cast or parse errors are only printed, leaving the layouts as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载时间段数据
     *
     * @param msg
     */
    private void loadTimeParagraphData(Message msg) {
        if (msg.arg2 != 0) {
            String i = (String) msg.obj;
            Toast.makeText(mInstance, i, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<TimeParagraphEntity> result = (List<TimeParagraphEntity>) msg.obj;
                // A new adapter for the hour-label column is built from the resource array on
                // every slot response.
                String[] times = getResources().getStringArray(R.array.time_paragraph);
                StudentReserveChooseTimeListAdapter mAdapter = new StudentReserveChooseTimeListAdapter(this, Arrays.asList(times));
                mTimeRv.setAdapter(mAdapter);
                List<TimeParagraphEntity> timeParagraphList = new ArrayList<>();
                // Holds one placeholder per hour of the day, 0 through 23.
                for (int i = 0; i < 24; i++) {
                    TimeParagraphEntity paragraphEntity = new TimeParagraphEntity();
                    paragraphEntity.setHour(i);
                    timeParagraphList.add(paragraphEntity);
                }

                if (result != null && !result.isEmpty()) {
                    for (TimeParagraphEntity itemData : result) {
                        // Matching uses TimeParagraphEntity.equals. A returned item that equals a
                        // placeholder is marked enabled and replaces it at the same index. A
                        // returned item that matches no placeholder is dropped.
                        if (timeParagraphList.contains(itemData)) {
                            int index = timeParagraphList.indexOf(itemData);
                            itemData.setEnable(true);
                            timeParagraphList.set(index, itemData);
                        }
                    }
                }

                // The slot adapter is rebuilt on each response instead of updating the old one.
                mStudentReserveChooseTimeParagraphAdapter2 = new StudentReserveChooseTimeParagraphAdapter2(StudentReserveChooseTimeActivity.this, timeParagraphList);
                mStudentReserveChooseTimeParagraphAdapter2.setOnItemClickListener(new StudentReserveChooseTimeParagraphAdapter2.OnItemReserveClickListener() {
                    @Override
                    public void onClick(TimeParagraphEntity data) {
                        // A tapped slot books its hour on the day currently selected in the
                        // calendar.
                        saveReserve(data.getHour());
                    }
                });
                mTimeParagraphRv.setAdapter(mStudentReserveChooseTimeParagraphAdapter2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新预约数据
     *
     * @param msg
     */
    private void saveReserveData(Message msg) {
        if (msg.arg2 != 0) {
            String i = (String) msg.obj;
            Toast.makeText(mInstance, i, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mInstance, this.getString(R.string.student_reserve_choose_time_reserve_success_tip), Toast.LENGTH_SHORT).show();
            // After a successful booking, the slots for the calendar's current day are fetched
            // again so the grid reflects the new booking.
            mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
            initTimeParagraph(mCurrentSelectedDate);
        }
    }

    /**
     * 初始化时间段
     */
    private void initTimeParagraph(String date) {
        // An empty date sends nothing and shows no dialog.
        if (!StringUtil.isEmpty(date)) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("taskId", mTaskId);
            params.put("placeId", mPlaceId);
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            // The date is parsed and formatted again with yyyyMMdd, so the value sent is in that
            // pattern.
            params.put("date", DateUtils.date2String("yyyyMMdd", DateUtils.String2Date(date, "yyyyMMdd")));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_URI,
                    Configs.VERSION_1,
                    params,
                    handler,
                    Vars.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST,
                    new TypeToken<List<TimeParagraphEntity>>() {
                    });
        }
    }

    /**
     * 保存预约
     */
    private void saveReserve(int bookingHour) {
        // The booking day comes from the calendar at tap time, not from the date that loaded the
        // grid.
        mCurrentSelectedDate = mWeekCalendar.getCurrentSelectedDay();
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("bookingDate", DateUtils.date2String("yyyyMMdd", DateUtils.String2Date(mCurrentSelectedDate, "yyyyMMdd")));
        params.put("bookingHour", String.valueOf(bookingHour));
        params.put("bookingMinute", String.valueOf(1));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGSAVE_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST,
                CommonEntity.class);
    }

    /**
     * All three request types report here. The loading dialog is cancelled before dispatch, even
     * when arg1 matches none of the cases.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST:
                    loadCalendarData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST:
                    loadTimeParagraphData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST:
                    saveReserveData(msg);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                // The history page receives the task and place ids but not the activity id.
                Intent intent = new Intent(this, StudentReserveHistoryActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("placeId", mPlaceId);
                this.startActivity(intent);
                break;
        }
    }
}
