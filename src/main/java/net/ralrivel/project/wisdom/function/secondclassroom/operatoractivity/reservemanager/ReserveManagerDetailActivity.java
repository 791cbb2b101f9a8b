/*
 * Shows one reservation place's schedule: a header with its date range, hours and place name, then
 * an expandable list with one group per date whose time slots load when that group is expanded.
 * onCreate fills the header from the "reserveData" extra and calls initDateData. The schedule
 * reply reaches loadDateData through handler, which builds mDateList and the adapter, attaches the
 * listeners and expands group 0. Each expansion calls initDateDetailData, and the reply is matched
 * by loadTimeData to its date through the echoed request params. Both requests share handler and
 * the loading dialog. mDateList and mExpandableListAdapter stay null until a non-empty schedule
 * reply is handled.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ReserveDateEntity;
import net.ralrivel.project.wisdom.entity.ReserveEntity;
import net.ralrivel.project.wisdom.entity.ReserveTimeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter.ReserveManagerDetailExpandableListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.DockingExpandableListView;
import net.ralrivel.project.wisdom.widget.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;

public class ReserveManagerDetailActivity extends SubFragmentActivity {

    private ReserveManagerDetailActivity mInstance;
    private TextView mTimeTv;
    private TextView mLocationTv;
    private DockingExpandableListView mExpandableListView;
    private ReserveEntity mReserveData;
    private ReserveManagerDetailExpandableListAdapter mExpandableListAdapter;
    /**
     * Holds one entry per date string from the schedule reply, in group order; each entry's time
     * list is filled in only after its group is expanded.
     */
    private List<ReserveDateEntity> mDateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_reserve_manager_detail);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.reserve_manager_detail_title)));
        mExpandableListView = (DockingExpandableListView) findViewById(R.id.reserve_manager_detail_lv);
        // The header is inflated with no parent and added as the list's first row here, before
        // loadDateData sets any adapter.
        View headerListView = LayoutInflater.from(this).inflate(R.layout.reserve_manager_detail_header, null, false);
        mExpandableListView.addHeaderView(headerListView);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mTimeTv = (TextView) headerListView.findViewById(R.id.reserve_manager_detail_header_time_tv);
        mLocationTv = (TextView) headerListView.findViewById(R.id.reserve_manager_detail_header_location_tv);

        // If this extra is missing, the header keeps its layout defaults and initDateData sends
        // nothing, so the list stays empty.
        mReserveData = (ReserveEntity) getIntent().getSerializableExtra("reserveData");

        if (mReserveData != null) {
            // The format resource takes four arguments in this order: start date, end date, start
            // hour and end hour, with both hours passed through DateUtils.getHMByHour.
            mTimeTv.setText(String.format(getString(R.string.reserve_manager_time)
                    , mReserveData.getStartDate()
                    , mReserveData.getEndDate()
                    , DateUtils.getHMByHour(mReserveData.getStartHour())
                    , DateUtils.getHMByHour(mReserveData.getEndHour())));
            mLocationTv.setText(mReserveData.getPlaceName());
        }
        initDateData();

    }

    private void initDateData() {
        if (mReserveData != null) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            params.put("activityPlaceId", mReserveData.getId());
            // The schedule is keyed by the entity's id under "activityPlaceId"; the reply is
            // parsed as a plain list of date strings.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST, new TypeToken<List<String>>() {
            });
        }
    }

    /**
     * Only the expand listener calls this, and that listener exists only after a schedule reply,
     * which initDateData sends only when mReserveData is non-null.
     */
    private void initDateDetailData(String date) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("activityPlaceId", mReserveData.getId());
        // This is the task id the list screen wrote onto the entity before opening this screen.
        params.put("taskId", mReserveData.getTaskId());
        params.put("placeId", mReserveData.getPlaceId());
        // loadTimeData reads this "date" value back from the reply's "params" bundle to find which
        // group the slots belong to.
        params.put("date", date);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST, new TypeToken<List<ReserveTimeEntity>>() {
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                // Both request codes share this handler, and the dialog is closed above on
                // whichever reply comes first.
                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST:
                    loadTimeData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST:
                    loadDateData(msg);
                    break;
            }
        }
    };

    private void loadTimeData(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveTimeEntity> result = (List<ReserveTimeEntity>) msg.obj;

                if (result != null
                        && !result.isEmpty()) {
                    // Matching by the echoed date, rather than by the group now expanded, keeps
                    // slots on the right date even when replies arrive out of order.
                    Bundle bundle = msg.getData();

                    if (bundle != null) {
                        HashMap<String, String> params = (HashMap<String, String>) bundle.get("params");

                        if (params != null
                                && !params.isEmpty()
                                && params.containsKey("date")) {
                            String date = params.get("date");

                            if (!StringUtil.isEmpty(date)
                                    && mDateList != null
                                    && !mDateList.isEmpty()) {
                                // Every entry whose date equals the requested one gets the list,
                                // so duplicate dates all receive the same slots.
                                for (ReserveDateEntity reserveDateEntity : mDateList) {
                                    String reserveDate = reserveDateEntity.getDate();

                                    if (reserveDate.equals(date)) {
                                        reserveDateEntity.setTimeList(result);
                                    }
                                }

                                if (mExpandableListAdapter != null) {
                                    mExpandableListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDateData(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<String> result = (List<String>) msg.obj;

                if (result != null
                        && !result.isEmpty()) {
                    // A successful reply replaces the list and the adapter, so any time lists
                    // loaded earlier are dropped.
                    mDateList = new ArrayList<>();

                    for (String itemDate : result) {
                        ReserveDateEntity reserveDateEntity = new ReserveDateEntity();
                        reserveDateEntity.setDate(itemDate);
                        mDateList.add(reserveDateEntity);
                    }

                    mExpandableListAdapter = new ReserveManagerDetailExpandableListAdapter(this, mExpandableListView, mDateList);
                    mExpandableListView.setAdapter(mExpandableListAdapter);
                    mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                parent.expandGroup(groupPosition);
                            }
                            return true;
                        }
                    });


                    // Only one date group stays expanded; expanding one loads its time slots
                    mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // The group count equals mDateList's size because the adapter was
                            // built from that same list, so mDateList.get(i) stays in range.
                            for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
                                ReserveDateEntity item = mDateList.get(i);
                                if (groupPosition != i) {
                                    mExpandableListView.collapseGroup(i);
                                    item.setExpand(false);
                                }
                            }

                            ReserveDateEntity dateEntity = mDateList.get(groupPosition);
                            // Slots are requested again on every expansion, even when this date
                            // already has a time list.
                            initDateDetailData(dateEntity.getDate());
                            mExpandableListAdapter.notifyDataSetChanged();
                        }
                    });


                    // The pinned header uses the same layout as a date group row, and onUpdate
                    // writes the date of the group currently docked at the top.
                    View headerView = getLayoutInflater().inflate(R.layout.reserve_manager_detail_date_list_item, mExpandableListView, false);
                    mExpandableListView.setDockingHeader(headerView, new IDockingHeaderUpdateListener() {
                        @Override
                        public void onUpdate(View headerView, int groupPosition, boolean expanded) {
                            String groupTitle = mDateList.get(groupPosition).getDate();
                            TextView titleView = (TextView) headerView.findViewById(R.id.reserve_manager_detail_date_list_item_time_tv);
                            titleView.setText(groupTitle);
                        }
                    });

                    // The result is non-empty here, so group 0 exists; expanding it fires the
                    // expand listener, which loads the first date's slots at once.
                    mExpandableListView.expandGroup(0);
                }
            } catch (Exception e) {
                // Exceptions from the casts or setup are only logged, so the list may be left
                // without an adapter.
                e.printStackTrace();
            }
        }
    }


}
