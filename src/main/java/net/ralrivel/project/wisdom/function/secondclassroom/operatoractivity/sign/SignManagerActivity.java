/*
 * Shows one task's rollcall (sign-in) records as a grouped list with every group expanded, and
 * lets the organiser start a new rollcall. Every server call goes through WisdomHttpUtil with
 * mHandler as the callback target. mHandler dispatches on msg.arg1, the request code, and treats
 * msg.arg2 == 0 as success with the payload in msg.obj; otherwise msg.obj is a message shown as a
 * toast. Starting a rollcall is a chain: the state check sent from onClick either opens
 * StartSignActivity directly or shows the finish dialog. That dialog's confirm sends the finish
 * request, and only its success opens StartSignActivity. The list reloads in every onResume.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.RollcallListEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignManagerAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class SignManagerActivity extends SubFragmentActivity {

    private ImageView mBackIv; // 返回
    private TextView mStartSignTv; // 发起签到
    private String mTaskId; // 任务Id
    private String mActivityId; // 活动Id
    /**
     * Read in onResume from the "maxMemberNum" extra, 0 when the extra is absent, and forwarded to
     * StartSignActivity under the key "MaxMemberNum".
     */
    private int mMaxMemberNum; // 小组最大人数

    private ExpandableListView mSignManagerElv; // 签到管理可扩展列表
    /**
     * One group title per map key; index i here pairs with index i in mSignListChildData, and both
     * lists are rebuilt in onResume before each load.
     */
    private List<String> mSignListParentData; // 签到列表父数据
    private List<List<RollcallListEntity>> mSignListChildData; // 签到记录子项数据
    private LinearLayout mSignListNoData; // 签到记录暂无数据
    private SignManagerAdapter mSignManagerAdapter; // 签到适配器

    /**
     * Created in ShowEndDialog; the finish-success branch of mHandler dismisses it, and that
     * branch is only reached after this dialog's confirm button sent the request.
     */
    private SignfinishDialog selfDialog; // 结束签到Dialog
    /**
     * Audit states passed in by the caller; they decide whether the start button is shown and are
     * forwarded when a finished rollcall is opened.
     */
    private int mFinishAuditStateTask;
    private int mFinishAuditStateActivity;

    /**
     * 处理请求结果
     */
    private Handler mHandler = new Handler() {
        // Because the Handler is built without an explicit Looper, it runs on the thread that
        // created the activity. The loading dialog is cancelled first for every response, whether
        // it succeeded or failed.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 加载框消失
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST:
                    // 签到管理列表
                    signManagerList(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    // 结束签到
                    if (msg.arg2 == 0) {
                        // 跳转到发起签到
                        Intent intent = new Intent(SignManagerActivity.this, StartSignActivity.class);
                        // The same three extras as the direct path in the state-check branch, so
                        // StartSignActivity gets the same input whichever way it is reached.
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("MaxMemberNum", mMaxMemberNum);
                        intent.putExtra("activityId", mActivityId);
                        startActivity(intent);
                        // Dismissed after starting the next screen; selfDialog is non-null here
                        // because the finish request is only sent from its confirm button.
                        selfDialog.dismiss();
                    } else {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST: // 验证有无未结束的签到
                    if (msg.arg2 == 0) {
                        RollcallStateEntity RollcallStateResult = (RollcallStateEntity) msg.obj;
                        // isFinish == 1 means no rollcall is still open, so a new one may start at
                        // once; any other value carries the open rollcall's id for the finish
                        // dialog.
                        if (RollcallStateResult.getIsFinish() == 1) {
                            // 跳转到发起签到
                            Intent intent = new Intent(SignManagerActivity.this, StartSignActivity.class);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("MaxMemberNum", mMaxMemberNum);
                            intent.putExtra("activityId", mActivityId);
                            startActivity(intent);
                        } else {
                            String rollcallId = RollcallStateResult.getRollcallId();
                            // 已有未结束的签到（结束当前签到，才可发起签到）
                            ShowEndDialog(RollcallStateResult.getRollcallId(), mTaskId, mActivityId);
                        }
                    } else {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(true, R.layout.activity_sign_manager);
        initView();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        mSignListNoData = (LinearLayout) findViewById(R.id.ll_sign_manager_no_data);
        mSignManagerElv = (ExpandableListView) findViewById(R.id.elv_sign_manager);
        mBackIv = (ImageView) findViewById(R.id.iv_sign_manager_back);
        mBackIv.setOnClickListener(this);
        mStartSignTv = (TextView) findViewById(R.id.tv_sign_manager_start_sign);
        // Read here because the start button's visibility depends on these values and is set once,
        // at creation.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);//获取从上界面传递过来的finishAuditState值
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);//获取从上界面传递过来的finishAuditState值

        // The start button shows only when neither the task nor the activity is in
        // EndingPendingAudit or Finished; for example, a Finished task hides it even if the
        // activity is still running. The click listener is attached only in the visible case.
        if (mFinishAuditStateTask != ActivityStateEnum.EndingPendingAudit.getValue() && mFinishAuditStateTask != ActivityStateEnum.Finished.getValue() && mFinishAuditStateActivity != ActivityStateEnum.EndingPendingAudit.getValue() && mFinishAuditStateActivity != ActivityStateEnum.Finished.getValue()) {
            mStartSignTv.setVisibility(View.VISIBLE);
            mStartSignTv.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            mStartSignTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume, before loadData uses mTaskId.
        mTaskId = getIntent().getStringExtra("taskId"); // 任务Id
        mMaxMemberNum = getIntent().getIntExtra("maxMemberNum", 0); // 小组最大人数
        mActivityId = getIntent().getStringExtra("activityId"); // 活动Id
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        // Fresh lists each time because showExpandableListView appends to them; reusing the old
        // lists would duplicate every group after returning from a child screen.
        mSignListParentData = new ArrayList<String>();
        mSignListChildData = new ArrayList<List<RollcallListEntity>>();
        // 加载数据
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        // mHandler cancels this dialog when the response arrives.
        LoadingProgressDialog.showLoadingProgressDialog(SignManagerActivity.this);
        // The TypeToken has the response parsed into a map from group title to rollcall records,
        // which signManagerList casts back from msg.obj.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLLIST, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST,
                new TypeToken<Map<String, List<RollcallListEntity>>>() {
                });
    }

    /**
     * 结束当前签到提示框
     */
    private void ShowEndDialog(final String rollcallId, final String mTaskId, final String mActivityId) {
        // A new dialog on each call replaces the field, so mHandler dismisses the most recent one.
        selfDialog = new SignfinishDialog(SignManagerActivity.this);
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                // The current user's id comes from the inherited userManager.
                params.put("userId", userManager.getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(SignManagerActivity.this);
                // The result arrives in mHandler under the finish request code; the dialog stays
                // open unless that request succeeds.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, CommonEntity.class);
            }
        });
        selfDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * 签到管理列表
     *
     * @param msg
     *        消息
     */
    public void signManagerList(android.os.Message msg) {
        // arg2 == 0 marks success; otherwise msg.obj holds an error text shown as a toast, and the
        // list is left as it was.
        if (msg.arg2 == 0) {

            Map<String, List<RollcallListEntity>> map = (Map<String, List<RollcallListEntity>>) msg.obj;
            // A null or empty map swaps the list for the no-data view.
            if (null == map || map.isEmpty() || null == msg.obj) {
                mSignManagerElv.setVisibility(View.INVISIBLE);
                mSignListNoData.setVisibility(View.VISIBLE);
            } else {
                showExpandableListView(map);
            }
        } else {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示可扩展的列表
     */
    public void showExpandableListView(Map<String, List<RollcallListEntity>> map) {
        mSignManagerElv.setVisibility(View.VISIBLE);
        mSignListNoData.setVisibility(View.INVISIBLE);

        // Each entry yields one group: its key becomes the title and its value the children, both
        // added at the same index so adapter positions line up.
        for (Map.Entry<String, List<RollcallListEntity>> entity : map.entrySet()) {
            mSignListParentData.add(entity.getKey());
            mSignListChildData.add(entity.getValue());
        }

        // A new adapter is built on each load, since onResume replaced the lists.
        mSignManagerAdapter = new SignManagerAdapter(mSignListParentData, mSignListChildData, this);
        mSignManagerElv.setAdapter(mSignManagerAdapter);

        // 设置子项点击事件
        mSignManagerElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                try {
                    // Checks only the group's list; the child index comes from the clicked view,
                    // and any exception during lookup or launch is caught, so the click then does
                    // nothing.
                    if (mSignListChildData != null && !mSignListChildData.isEmpty() && mSignListChildData.get(groupPosition) != null && !mSignListChildData.get(groupPosition).isEmpty()) {

                        // Priority order: a finished rollcall opens the signed-member list
                        // whatever its type; an open one with type 1 opens the QR page; any other
                        // type opens the radar page.
                        if (mSignListChildData.get(groupPosition).get(childPosition).getIsFinish() == 1) {
                            Intent intent = new Intent(SignManagerActivity.this, SignedFinishedMemberListActivity.class);
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("taskId", mTaskId);

                            intent.putExtra("SignManagerRollcallId", mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                            // Only this branch passes flag "3" and both audit states on.
                            intent.putExtra("flag", "3");
                            intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                            intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                            intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                            intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                            startActivity(intent);
                        } else if (mSignListChildData.get(groupPosition).get(childPosition).getType() == 1) {
                            Intent intent = new Intent(SignManagerActivity.this, SignResultActivity.class);
                            // The QR page gets the image URL and head counts; studentNum is also
                            // sent under the key MaxMemberNum.
                            intent.putExtra("QrcodePathUrl", mSignListChildData.get(groupPosition).get(childPosition).getImageUrl());//二维码图片URL
                            intent.putExtra("value", "QecodePage");
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                            intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                            intent.putExtra("rollcallNum", mSignListChildData.get(groupPosition).get(childPosition).getRollcallNum());
                            intent.putExtra("studentNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                            intent.putExtra("MaxMemberNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                            intent.putExtra("QrcodeRollcallId", mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SignManagerActivity.this, SignResultActivity.class);
                            // The radar page gets a timer value and its own rollcall-id key
                            // instead of the QR extras.
                            intent.putExtra("value", "RadarPage");
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("taskId", mTaskId);
                            intent.putExtra("RadarRollcallId", mSignListChildData.get(groupPosition).get(childPosition).getRollcallId());
                            intent.putExtra("startTime", mSignListChildData.get(groupPosition).get(childPosition).getStartTime());
                            intent.putExtra("endTime", mSignListChildData.get(groupPosition).get(childPosition).getEndTime());
                            intent.putExtra("MaxMemberNum", mSignListChildData.get(groupPosition).get(childPosition).getStudentNum());
                            intent.putExtra("timer", mSignListChildData.get(groupPosition).get(childPosition).getTimer());
                            startActivity(intent);

                        }
                    }
                } catch (Exception e) {

                }
                // Returning false leaves the child click unconsumed.
                return false;

            }
        });

        // 设置分组的点击事件
        mSignManagerElv.setGroupIndicator(null);
        // Returning true consumes group clicks, so a tap never collapses a group; with the
        // indicator removed above, groups look like plain headers.
        mSignManagerElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                return true;
            }

        });
        // Runs after setAdapter because the group count comes from the adapter; every group starts
        // expanded.
        for (int i = 0; i < mSignManagerAdapter.getGroupCount(); i++) {
            mSignManagerElv.expandGroup(i);
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_sign_manager_back:
                finish();
                break;
            case R.id.tv_sign_manager_start_sign:
                // 验证有无未结束的签到
                Map<String, String> params = new HashMap<String, String>();
                // Asks whether this user has an open rollcall on the task; the answer is handled
                // under the state request code in mHandler, and no loading dialog is shown for
                // this request.
                params.put("taskId", mTaskId);
                params.put("userId", userManager.getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, RollcallStateEntity.class);

                break;

            default:

        }
    }

}
