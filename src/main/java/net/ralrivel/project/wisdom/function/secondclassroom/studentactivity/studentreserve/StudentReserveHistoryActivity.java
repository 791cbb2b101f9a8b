/*
 * Shows the current user's bookings for a task and place, grouped by date, and lets the user
 * cancel one. initData posts the history request, and the handler routes responses by msg.arg1.
 * The history response is regrouped: each booking becomes an entry for one hour, from its hour to
 * the next, and entries are collected per date in a TreeMap. Each date then becomes one row passed
 * to the date adapter. Tapping an entry sends a cancel with its id, and a successful cancel calls
 * initData again so the list is rebuilt.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.ReserveHistoryEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeParagraphEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveHistoryDateListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生预约历史页面
 */

public class StudentReserveHistoryActivity extends SubFragmentActivity {

    /**
     * Used as the Toast context in the response handlers.
     */
    private StudentReserveHistoryActivity mInstance;
    private String mTaskId;//任务id
    private String mPlaceId;//地点id

    private LinearLayout mNoDataLl;//无数据的布局
    private RecyclerView mHistoryRv;
    private StudentReserveHistoryDateListAdapter mStudentReserveHistoryDateListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        this.setContentView(R.layout.activity_student_reserve_history);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.student_reserve_history_title)));
        mHistoryRv = (RecyclerView) findViewById(R.id.activity_student_reserve_history_rv);
        mHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_history_no_data_ll);
        mTaskId = getIntent().getStringExtra("taskId");
        mPlaceId = getIntent().getStringExtra("placeId");
        // The history is loaded once when the page is created. Later reloads happen only after a
        // successful cancel.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Unlike cancelReserve, this request opens no loading dialog, although the handler still
        // calls cancel on it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("placeId", mPlaceId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST,
                new TypeToken<List<ReserveHistoryEntity>>() {
                });
    }

    /**
     * 取消预约
     */
    private void cancelReserve(String activityUserPlaceId) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        // The id sent is the entry's timeParagraphId, which was copied from the booking's id when
        // the history was grouped.
        params.put("activityUserPlaceId", activityUserPlaceId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGCANCEL_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST,
                MemberEntity.class);
    }

    /**
     * 加载取消预约数据方法
     *
     * @param msg
     */
    private void loadCancelReserveData(Message msg) {
        // On failure the server message is shown as a toast. On success the whole history is
        // fetched and regrouped.
        if (msg.arg2 != 0) {
            String i = (String) msg.obj;
            Toast.makeText(mInstance, i, Toast.LENGTH_SHORT).show();
        } else {
            initData();
        }
    }

    /**
     * 加载预约历史列表数据
     *
     * @param msg
     */
    private void loadReserveHistoryData(Message msg) {
        if (msg.arg2 != 0) {
            String i = (String) msg.obj;
            Toast.makeText(mInstance, i, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveHistoryEntity> result = (List<ReserveHistoryEntity>) msg.obj;
                // An empty or missing result hides the list and shows the no-data layout.
                if (result == null || result.isEmpty()) {
                    mHistoryRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    mHistoryRv.setVisibility(View.VISIBLE);
                    mNoDataLl.setVisibility(View.GONE);
                    List<ReserveHistoryEntity> dataList = new ArrayList<>();
                    Map<String, List<ReserveTimeParagraphEntity>> dataMapping = new TreeMap<>();
                    for (ReserveHistoryEntity item : result) {
                        // Each booking becomes one entry for one hour. For example, hour 9 gets a
                        // start built from hour 9 and an end built from hour 10.
                        ReserveTimeParagraphEntity timeParagraphEntity = new ReserveTimeParagraphEntity();
                        timeParagraphEntity.setTimeParagraphId(item.getId());
                        timeParagraphEntity.setStartTime(getHourString(item.getHour()));
                        timeParagraphEntity.setEndTime(getHourString(item.getHour() + 1));
                        timeParagraphEntity.setOverdue(item.getOverdue());
                        String date = item.getDate();
                        // The first booking seen for a date starts a new list for it, and later
                        // bookings on that date are appended. Three bookings on one date and one
                        // on another give two rows, the first holding three entries.
                        if (!dataMapping.containsKey(date)) {
                            List<ReserveTimeParagraphEntity> timeParagraphList = new ArrayList<>();
                            timeParagraphList.add(timeParagraphEntity);
                            dataMapping.put(date, timeParagraphList);
                        } else {
                            List<ReserveTimeParagraphEntity> timeParagraphList = dataMapping.get(date);
                            if (timeParagraphList != null && !timeParagraphList.isEmpty()) {
                                timeParagraphList.add(timeParagraphEntity);
                            }
                        }
                    }

                    if (dataMapping != null && !dataMapping.isEmpty()) {
                        // The map is a TreeMap, so date rows come out sorted by date.
                        for (Map.Entry<String, List<ReserveTimeParagraphEntity>> item : dataMapping.entrySet()) {
                            ReserveHistoryEntity historyEntity = new ReserveHistoryEntity();
                            historyEntity.setDate(item.getKey());
                            historyEntity.setTimeParagraphList(item.getValue());
                            dataList.add(historyEntity);
                        }
                    }

                    if (dataList != null && !dataList.isEmpty()) {
                        mStudentReserveHistoryDateListAdapter = new StudentReserveHistoryDateListAdapter(this, dataList);
                        mStudentReserveHistoryDateListAdapter.setOnItemClickListener(new StudentReserveHistoryDateListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ReserveTimeParagraphEntity data) {
                                // Cancelling uses the id of the tapped hour entry.
                                cancelReserve(data.getTimeParagraphId());
                            }
                        });
                        mHistoryRv.setAdapter(mStudentReserveHistoryDateListAdapter);
                    }
                }
            } catch (Exception e) {
                // Cast errors are only printed, leaving the previous list and visibility in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is cancelled before dispatch for every response.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST:
                    loadReserveHistoryData(msg);
                    break;

                case Vars.EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST:
                    loadCancelReserveData(msg);
                    break;
            }
        }
    };

    /**
     * 获取时间
     *
     * @param hour
     * @return
     */
    private String getHourString(int hour) {
        // Builds a Date for now with the given hour and zeroed minutes and seconds, then formats
        // it. Date.setHours is lenient, so the end hour 24 of a booking at hour 23 rolls over to
        // midnight.
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return DateUtils.formatDate(date, DateUtils.HM_24HOUR_DATE_FORMAT);
    }
}
