/*
 * Shows which members of an activity have signed in for one attendance (radar or QR code) and
 * keeps the list current by polling the server. onCreate binds the views, reads the ids and counts
 * from the launching intent, and sends the first request. The response reaches mHandler, which
 * passes it to loadRefreshData. That method appends the returned members to one shared list,
 * refreshes the adapter and schedules the next request three seconds later. The server's idx from
 * each response is the cursor sent with the next request and is also shown as the signed-in count.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignedMemberListEntity;
import net.ralrivel.project.wisdom.entity.SignedMemberPaginateDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignResultAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 签到情况统计 - 全部人员签到情况
 * 获取活动中全体成员的签到情况接口
 */
public class SignedMemberListActivity extends SubFragmentActivity {
    /**
     * 签到人员列表
     */
    private ListView mSignedMemberListLv;
    /**
     * 签到完成的人数
     */
    private TextView mFinishedMember;
    /**
     * 全部的人数
     */
    private TextView mTotalMember;
    /**
     * Latest successful response; the polling thread reads its idx later on the UI thread, so it
     * must be set before that thread is started.
     */
    private SignedMemberListEntity result;
    /**
     * 记录list的下标，传递给服务器
     */
    private int idx = 0;
    /**
     * 数据适配器
     */
    private SignResultAdapter   mSignResultAdapter;
    /**
     * 雷达考勤id
     */
    private String RadarRollcallId;
    /**
     * 二维码考勤id
     */
    private String QrcodeRollcallId;
    /**
     * 活动id
     */
    private String mTaskId;
    /**
     * 当前使用的考勤id
     */
    private String mRollcallId;

    private String FinishedRadarRollcallId;
    private String FinishedQrcodeRollcallId;
    /**
     * Holds every member received so far across all responses; the adapter is built on this same
     * list, so appending to it and calling notifyDataSetChanged updates the screen.
     */
    private List<SignedMemberPaginateDataEntity> mUserRollcallList;

    private String  flag;
    protected UserManager userManager;
    private String userId;
    /**
     * Set when a row is clicked; it is only stored here.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed_member_list);
        setControlVisible(8, 0, 8, 0, 8, 8);
        setHeaderTitle(getIntent().getStringExtra("startTime") + "- 签到");
        
        initView();
        initData();
        // Must run after initData, because the request uses mRollcallId, mTaskId and userId set
        // there.
        loadData();
    }

    public void initView() {
        mSignedMemberListLv = (ListView) findViewById(R.id.lv_signed_member_list);
        mFinishedMember  = (TextView) findViewById(R.id.tv_signed_member_list_sign_finished_number);
        mTotalMember  = (TextView) findViewById(R.id.tv_signed_member_list_sign_finished_total_num);

    }
    public void initData() {
    	
        mTaskId = getIntent().getStringExtra("taskId");
        RadarRollcallId  =  getIntent().getStringExtra("RadarRollcallId");
        QrcodeRollcallId  =  getIntent().getStringExtra("QrcodeRollcallId");
        flag = getIntent().getStringExtra("flag");
        // Only the exact value "RadarRollcall" selects the radar attendance id; any other flag
        // falls back to the QR code id.
        if (flag.equals("RadarRollcall"))
        {
            mRollcallId = getIntent().getStringExtra("RadarRollcallId");
        }
        else
        {
            mRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
        }

        userId = userManager.getInstance().getCurrentUser().getUserId();
        mUserRollcallList =  new ArrayList<SignedMemberPaginateDataEntity>();
        // Shown as "/N" next to the signed-in count, for example "/30"; N is 0 when the intent
        // carries no totalMember.
        mTotalMember.setText( "/" + getIntent().getIntExtra("totalMember", 0));
        
    }


    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("rollcallId" , mRollcallId);
        params.put("taskId" , mTaskId);
        // idx starts at 0 and is replaced by the server's idx after each poll, so each request
        // continues from where the last response ended.
        params.put("idx" ,String.valueOf(idx));
        params.put("userId" , userId);
        WisdomHttpUtil.sendAsyncPostRequest( Urls.EXTRA_ACTIVITY_USERROLLCALLLIST, Configs.VERSION_1, params,
                mHandler, Vars.EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST, SignedMemberListEntity.class);
    }
    
    public void loadloadSignedMemberDataData() {

    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, including ones whose arg1 matches
            // no case.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST:
                    loadRefreshData(msg);
                    break;
                default:
                    break;
            }
            
        }
    };
    
    public void loadRefreshData(Message msg) {
        String m;
        // A nonzero arg2 marks a failed request whose obj is the error text. No further poll is
        // scheduled on this path.
        if (msg.arg2 != 0) {
        	m = (String) msg.obj;
        	Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
            .show();
        } else {
        	if (null != msg.obj)
        	{
        		result = (SignedMemberListEntity) msg.obj;
                List<SignedMemberPaginateDataEntity> userRollcallList = result.getUserRollcallList();
                // An empty or missing page only shows a toast. The adapter is still created or
                // refreshed below, so an empty first response still gives the list view an
                // adapter.
                if (userRollcallList == null || userRollcallList.isEmpty()){
                    Toast.makeText(this, "暂无签到人员", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    mUserRollcallList.addAll(userRollcallList);
                }
                // While idx is still 0, for example on the first response or while the server
                // keeps returning 0, a new adapter is attached over the same accumulated list.
                // After that the existing adapter is just notified.
                if (idx == 0){
                    mSignResultAdapter = new SignResultAdapter(this, mUserRollcallList);
                    mSignedMemberListLv.setAdapter(mSignResultAdapter);
                }
                else{
                    mSignResultAdapter.notifyDataSetChanged();
                }
                // 每3秒轮询一次签到情况
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each successful response schedules one more request three seconds
                            // later, so polling continues for as long as responses succeed with a
                            // non-null body and the screen is open.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the chain once the screen is closing, so no request is
                                // sent from a finished activity.
                                if (isFinishing()) {
                                    return;
                                }
                                // For example, if the response carried idx 12, the label reads
                                // "12" and the next request sends idx=12.
                                idx = result.getIdx();
                                mFinishedMember.setText(""+idx);
                                loadData();
                            }
                        });
                    }
                }).start();
                // Re-registered on every successful response; the click only records the row
                // position in mPosition.
                mSignResultAdapter.setSignResultOnItemClickListener(new SignResultAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {
                        mPosition = position;
                    }
                });
        	}
        }
    }

    public void settingSignedState(Message msg){
        // Only failures are handled: the server's error text is shown as a toast, and a zero arg2
        // does nothing.
        if (msg.arg2 != 0) {
            String m;
            m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
