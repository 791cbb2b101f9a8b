/*
 * Loads the bookable places for one task and lets the student pick one before choosing a time.
 * taskId and activityId come from the launching intent, and taskId is posted asynchronously to the
 * place-list endpoint. The reply arrives on handler, which dismisses the loading dialog and routes
 * by msg.arg1 to loadScreenData. That method either fills the recycler view through the screen
 * adapter or swaps the list and bottom bar for the no-data view. The next button first checks that
 * some place is checked, then opens the choose-time activity with the task, place and activity
 * ids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudentReserveScreenEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.adapter.StudentReserveScreenListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 *  学员预约页面
 * @Title:  StudentReserveScreenActivity.java
 */
public class StudentReserveScreenActivity extends SubFragmentActivity implements View.OnClickListener{

    /**
     * Kept as the context for toasts raised from handler callbacks and click handling.
     */
    private StudentReserveScreenActivity mInstance;

    private RecyclerView mScreenRv;
    private LinearLayout mNoDataLl;
    private LinearLayout mBottomLl;
    private Button mNextBtn;

    private String mTaskId;
    private String mActivityId;

    private StudentReserveScreenListAdapter mStudentReserveScreenListAdapter;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity. It
     * cancels the loading dialog before the switch, so an unknown arg1 or a failed reply still
     * clears the dialog opened in initData.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch(msg.arg1){
                // Must be the same code passed to sendAsyncPostRequest in initData, or the reply
                // is dropped by the default branch.
                case Vars.EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST:
                    loadScreenData(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;
        setControlVisible(RecyclerView.GONE, RecyclerView.VISIBLE, RecyclerView.GONE, RecyclerView.VISIBLE, RecyclerView.GONE, RecyclerView.GONE);

        setHeaderTitle(String.format(getString(R.string.student_reserve_screen_title)));
        setContentView(R.layout.activity_student_reserve_screen);

        mScreenRv = (RecyclerView) findViewById(R.id.activity_student_reserve_screen_rv);
        mScreenRv.setLayoutManager(new LinearLayoutManager(this));

        mNoDataLl = (LinearLayout) findViewById(R.id.activity_student_reserve_screen_no_data_ll);

        mBottomLl = (LinearLayout) findViewById(R.id.activity_student_reserve_screen_bottom_ll);
        mNextBtn = (Button) findViewById(R.id.activity_student_reserve_screen_next_btn);
        mNextBtn.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, and that null is then sent as
        // taskId and forwarded to the next screen.
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");

        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Shown before the request and cancelled only in handleMessage, so each request needs a
        // matching reply message to close it.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);

        // The TypeToken carries the generic element type, List<StudentReserveScreenEntity>, which
        // a plain Class object cannot express; loadScreenData casts msg.obj back to that list
        // type.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_BOOKINGLISTPLACE_URI, Configs.VERSION_1, params, handler,
                Vars.EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST, new TypeToken<List<StudentReserveScreenEntity>>() {});
    }

    /**
     * 加载数据
     *
     * @param msg 返回信息
     */
    private void loadScreenData(Message msg) {
        // A non-zero arg2 marks a failed request, and obj is then read as the message text to
        // show. The list and no-data views are left unchanged in that case.
        if(msg.arg2 != 0){
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            // Unchecked cast; if obj is not a list, the exception is only logged and the screen
            // keeps its initial state.
            List<StudentReserveScreenEntity> result = (List<StudentReserveScreenEntity>) msg.obj;
            if(result != null && !result.isEmpty()){
                // The adapter is only created for a non-empty list. Otherwise it stays null, and
                // both onClick and checkSelectedReserveScreen treat a null adapter as nothing
                // selected.
                mStudentReserveScreenListAdapter = new StudentReserveScreenListAdapter(this, result);
                mScreenRv.setAdapter(mStudentReserveScreenListAdapter);
            }else{
                mScreenRv.setVisibility(View.GONE);
                mBottomLl.setVisibility(View.GONE);
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.activity_student_reserve_screen_next_btn:
                // Validation runs before reading the selection, so the toast covers both a missing
                // adapter and no checked item.
                if(!checkSelectedReserveScreen()){
                    Toast.makeText(mInstance, getString(R.string.student_reserve_screen_check_tip), Toast.LENGTH_SHORT).show();
                    break;
                }

                if(mStudentReserveScreenListAdapter != null){
                    StudentReserveScreenEntity reserveScreenEntity = mStudentReserveScreenListAdapter.getSelectedData();
                    // If getSelectedData returns null, the tap does nothing, with no toast.
                    if(reserveScreenEntity != null){
                        Intent intent = new Intent(this, StudentReserveChooseTimeActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("placeId", reserveScreenEntity.getPlaceId());
                        intent.putExtra("activityId", mActivityId);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否选中预约无筛选数据
     *
     * @return 是否选中
     */
    private boolean checkSelectedReserveScreen(){
        // Scans every item and returns true if at least one isChecked. A null adapter, a null list
        // or an empty list gives false; for example, three items with only the second checked give
        // true.
        boolean result = false;
        if(mStudentReserveScreenListAdapter != null){
            List<StudentReserveScreenEntity> reserveScreenList = mStudentReserveScreenListAdapter.getDatas();
            if(reserveScreenList != null && !reserveScreenList.isEmpty()){
                for (StudentReserveScreenEntity reserveScreenEntity : reserveScreenList) {
                    if(reserveScreenEntity.isChecked()){
                        result = true;
                    }
                }
            }
        }

        return result;
    }


}
