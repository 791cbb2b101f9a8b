/*
 * Loads the reservation places for a task and lists them, opening the detail screen when one is
 * tapped. onCreate reads the "taskId" extra and calls initData, which shows a loading dialog and
 * sends an async request that replies through handler. handler closes the dialog, routes the reply
 * by its request code in arg1 to loadReserveData, and that method fills the RecyclerView or shows
 * the empty-state layout. Before a tapped item is sent on as "reserveData", the task id is written
 * onto it so the detail screen can use it in its own requests.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ReserveEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.adapter.ReserveManagerListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ReserveManagerActivity extends SubFragmentActivity implements View.OnClickListener {

    private ReserveManagerActivity mInstance;
    private RecyclerView mReserveRv;
    private LinearLayout mNoDataLl;
    private ReserveManagerListAdapter mReserveManagerListAdapter;
    private String mTaskId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_reserve_manager);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.reserve_manager_title)));

        mReserveRv = (RecyclerView) findViewById(R.id.reserve_manager_rv);
        mReserveRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDataLl = (LinearLayout) findViewById(R.id.reserve_manager_no_data_ll);
        // If the extra is absent this is null, and HashMap accepts that null as the "taskId" value
        // sent in initData.
        mTaskId = getIntent().getStringExtra("taskId");
        initData();
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // The request code passed here is the arg1 value handler switches on, and the TypeToken
        // describes the List<ReserveEntity> that loadReserveData later casts msg.obj to.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST, new TypeToken<List<ReserveEntity>>() {
        });
    }

    /**
     * A Handler built with no Looper binds to the thread creating the activity, so handleMessage
     * runs on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so any reply closes it, including one
            // with an unmatched request code.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST:
                    loadReserveData(msg);
                    break;
            }
        }
    };

    private void loadReserveData(Message msg) {
        // A nonzero arg2 is treated as failure, with msg.obj carrying the message to show; the
        // list and empty views are then left unchanged.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ReserveEntity> result = (List<ReserveEntity>) msg.obj;

                if (result != null
                        && !result.isEmpty()) {

                    // A fresh adapter is built for each successful reply rather than updating an
                    // existing one.
                    mReserveManagerListAdapter = new ReserveManagerListAdapter(this, result);

                    mReserveManagerListAdapter.setOnItemClickListener(new ReserveManagerListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ReserveEntity itemData) {
                            // The task id is set on the list entity itself so it travels inside
                            // the serialized extra; the detail screen reads it back for its
                            // time-slot request.
                            itemData.setTaskId(mTaskId);
                            Intent intent = new Intent(ReserveManagerActivity.this, ReserveManagerDetailActivity.class);
                            intent.putExtra("reserveData", itemData);
                            startActivity(intent);
                        }
                    });
                    mReserveRv.setAdapter(mReserveManagerListAdapter);
                } else {
                    // Reached for both a null and an empty list, so either one shows the no-data
                    // layout.
                    mReserveRv.setVisibility(View.GONE);
                    mNoDataLl.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception here, such as a failed cast of msg.obj, is only logged, and the
                // views stay as they were.
                e.printStackTrace();
            }
        }
    }


}
