/*
 * Shows and submits the finish application for an activity or one of its sub-tasks. onCreate reads
 * taskId, activityId, isSubTask and activityLevel from the intent, then initView binds the widgets
 * and initData posts a state request chosen by level and isSubTask. Replies come back through the
 * handler, keyed by msg.arg1: state replies go to initFinishApplyData, which picks one of four
 * layouts from the audit state, the current step and the approval-flow list, and submit replies go
 * to initApplyData, which reloads on success. Button clicks check the roll-call count and call
 * apply, and the last loaded state entity is kept so the re-apply path can redraw without another
 * request.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FinishAuditStateEnum;
import net.ralrivel.project.wisdom.entity.ActivityApproveFlowProcessEntity;
import net.ralrivel.project.wisdom.entity.ActivityFinishStateEntity;
import net.ralrivel.project.wisdom.entity.ActivityRoleScoreEntity;
import net.ralrivel.project.wisdom.entity.NodeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter.FinishApplyProgressNodeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.adapter.FinishApplyRoleScoreListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 结束申请
 *
 */
public class FinishApplyActivity extends SubFragmentActivity implements View.OnClickListener
{
    
    /**
     * 大活动子任务
     * */
    public static final int ACTIVITY_LEVEL_SUB = 1;
    
    /**
     * 主活动
     * */
    public static final int ACTIVITY_LEVEL_MAIN = 2;
    
    /**
     * taskId
     * */
    private String mTaskId;
    
    /**
     * Sent as activityId in the state request for every level, but in apply only for main-level
     * activities.
     */
    private String mActivityId;
    
    /**
     * 进度节点相关控件
     * */
    private RecyclerView mProgressRv;

    /**
     * Replaced by initNodeData each time a non-empty flow list arrives.
     */
    private FinishApplyProgressNodeListAdapter mFinishApplyProgressNodeListAdapter;
    
    /**
     * 按钮相关控件
     * */
    private LinearLayout mBottomLl;
    
    /**
     * Shown only when a fresh application can be submitted; its click requires a roll-call count
     * above zero.
     */
    private Button       mApplyBtn;
    
    /**
     * Shown when the flow contains a returned node; its click either resubmits at once or switches
     * back to the first-application layout.
     */
    private Button       mAgainApplyBtn;
    
    /**
     * 签到相关控件
     * */
    private LinearLayout mSignLl;
    
    /**
     * Row holding the roll-call count input; hidden at startup for main-level activities whose
     * isSubTask equals BooleanEnum.True, since their submission sends no count.
     */
    private LinearLayout mSignTimesLl;
    
    /**
     * Read by getRollCallNum; prefilled with the server's maxRollcallNum when that value is above
     * zero.
     */
    private EditText mSignTimesEt;
    
    /**
     * Read-only line showing the server's rollcallNum, with the number itself coloured red by
     * getSignTimesLimitTxt.
     */
    private TextView     mSignTimesLimitTv;
    
    /**
     * 学分相关控件
     * */
    private RecyclerView mScoreRv;

    /**
     * Replaced by initRoleScoreData each time a non-empty score list arrives.
     */
    private FinishApplyRoleScoreListAdapter mFinishApplyRoleScoreListAdapter;
    
    /**
     * 退回意见相关控件
     * */
    private LinearLayout mRejectReasonLl;
    
    private TextView     mRejectReasonContentTv;
    
    /**
     * 是否为子活动
     *             大小活动级别
     * */
    private int mIsSubTask;
    
    /**
     * Either ACTIVITY_LEVEL_SUB or ACTIVITY_LEVEL_MAIN; together with mIsSubTask it selects the
     * request URLs in initData and apply and decides which widgets are hidden.
     */
    private int mActivityLevel;

    /**
     * Context used for the Toasts raised from the handler callbacks.
     */
    private FinishApplyActivity mInstance;

    /**
     * Last successful state reply; the re-apply click reuses its maxRollcallNum, role scores and
     * audit message instead of requesting again. Null until the first state reply is parsed.
     */
    private ActivityFinishStateEntity mActivityFinishStateEntity;
    
    /**
     * 初始化
     * */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mInstance = this;
        
        setContentView(R.layout.activity_finish_apply);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        
        mTaskId = this.getIntent().getStringExtra("taskId");
        mActivityId = this.getIntent().getStringExtra("activityId");
        // Defaults to 2 when the extra is absent; later code only compares this value with
        // BooleanEnum values.
        mIsSubTask = this.getIntent().getIntExtra("isSubTask", 2);
        // A missing activityLevel extra is treated as a sub-task.
        mActivityLevel = this.getIntent().getIntExtra("activityLevel", ACTIVITY_LEVEL_SUB);
        
        setHeaderTitle(String.format(getString(mActivityLevel == ACTIVITY_LEVEL_SUB ? R.string.activity_finish_apply_sub_title : R.string.activity_finish_apply_main_title)));
        
        // initView must run before initData, because the reply handler writes to the views that
        // initView binds.
        initView();
        initData();
        
    }

    /**
     * 初始化控件
     * */
    private void initView()
    {
        /**
         * 节点进度
         * */
        mProgressRv = (RecyclerView)findViewById(R.id.finish_apply_progress_rv);
        // Approval nodes are laid out in a single horizontal row, while the score list below uses
        // the default vertical layout.
        mProgressRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        /**
         * 签到
         * */
        mSignLl = (LinearLayout)findViewById(R.id.finish_apply_sign_ll);
        mSignTimesLl = (LinearLayout)findViewById(R.id.finish_apply_sign_times_ll);
        mSignTimesEt = (EditText)findViewById(R.id.finish_apply_sign_times_et);
        mSignTimesLimitTv = (TextView)findViewById(R.id.finish_apply_sign_times_limit_tv);
        
        /**
         * 学分
         * */
        mScoreRv = (RecyclerView)findViewById(R.id.finish_apply_score_rv);
        mScoreRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        
        /**
         * 退回意见
         * */
        mRejectReasonLl = (LinearLayout)findViewById(R.id.finish_apply_reject_reason_ll);
        mRejectReasonContentTv = (TextView)findViewById(R.id.finish_apply_reject_reason_content_tv);
        /**
         * 按钮
         * */
        mBottomLl = (LinearLayout)findViewById(R.id.finish_apply_bottom_ll);
        mApplyBtn = (Button)findViewById(R.id.finish_apply_apply_btn);
        mApplyBtn.setOnClickListener(this);
        
        mAgainApplyBtn = (Button)findViewById(R.id.finish_apply_again_apply_btn);
        mAgainApplyBtn.setOnClickListener(this);
        
        // Main-level activities with isSubTask equal to BooleanEnum.True submit without a
        // roll-call count, so the count input, its limit text and the bottom buttons start hidden;
        // a later state reply can still show the bottom bar again.
        if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())
        {
            mSignTimesLl.setVisibility(View.GONE);
            mSignTimesLimitTv.setVisibility(View.GONE);
            mBottomLl.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化数据
     * */
    private void initData()
    {
        // The dialog is cancelled in handleMessage whatever the reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);

        // Three state endpoints: sub-task, main level with isSubTask True, and every other
        // combination; all replies parse into ActivityFinishStateEntity and reach
        // initFinishApplyData.
        if (mActivityLevel == ACTIVITY_LEVEL_SUB)
        {/* 大活动子任务 */
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKROLESCORELIST_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST, ActivityFinishStateEntity.class);
        }
        else if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())
        {/* 无子项目的大活动 */
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLESCORELIST_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ROLESCORELIST_REQUEST, ActivityFinishStateEntity.class);
        }
        else
        {/* 有子项目的大活动 */
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_NOTASKROLESCORELIST_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST, ActivityFinishStateEntity.class);
        }
    }
    
    /**
     * 初始化申请数据
     * */
    private void initApplyData(Message msg)
    {
        // A non-zero arg2 is handled as a failure whose obj is the message string to show.
        if (msg.arg2 != 0)
        {
            String m = (String)msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(mInstance, getString(R.string.activity_finish_apply_success_tip), Toast.LENGTH_SHORT).show();
            // Reloading the state after a successful submit redraws the page in its new audit
            // stage.
            initData();
        }
    }
    /**
     * 初始化结束申请数据
     * */
    private void initFinishApplyData(Message msg)
    {
        if (msg.arg2 != 0)
        {
            String m = (String)msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Any exception while reading or laying out the reply is printed and the page keeps
            // its previous layout.
            try
            {
                mActivityFinishStateEntity = (ActivityFinishStateEntity)msg.obj;
                if (mActivityFinishStateEntity != null)
                {
                    int currentProcessStep = mActivityFinishStateEntity.getCurrentProcessStep();
                    String rejectReason = mActivityFinishStateEntity.getFinishAuditMessage();
                    int finishAuditState = mActivityFinishStateEntity.getFinishAuditState();
                    List<ActivityApproveFlowProcessEntity> flowProcessList = mActivityFinishStateEntity.getActivityApproveFlowProcessList();
                    List<ActivityRoleScoreEntity> roleScoreList = mActivityFinishStateEntity.getActivityRoleScoreList();
                    int maxRollcallNum = mActivityFinishStateEntity.getMaxRollcallNum();
                    int rollcallNum = mActivityFinishStateEntity.getRollcallNum();
                    
                    // Branch order matters, as each reply is tested against the cases in turn. For
                    // example, Uncommitted at step 0 with no returned node shows the editable
                    // form; step 0 with a returned node shows the re-apply view whatever the audit
                    // state; Finished counts as done only if the last flow node is also Finished,
                    // otherwise it falls through to the read-only in-progress view.
                    if (finishAuditState == FinishAuditStateEnum.Uncommitted.getValue()
                            && currentProcessStep == 0 && !checkContainRejectNode(flowProcessList))
                    {/* 未申请00 && 流程处于未提交状态 && 流程中不包含被退回的节点 */
                        mSignTimesLl.setVisibility(View.VISIBLE);
                        mSignTimesLimitTv.setVisibility(View.GONE);
                        mScoreRv.setVisibility(View.VISIBLE);
                        mProgressRv.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.VISIBLE);
                        mApplyBtn.setVisibility(View.VISIBLE);
                        mAgainApplyBtn.setVisibility(View.GONE);
                        // A zero or negative maximum leaves the input empty, so the user must type
                        // a count before applying.
                        if (maxRollcallNum > 0)
                        {
                            mSignTimesEt.setText(String.valueOf(maxRollcallNum));
                        }
                        
                        initRoleScoreData(roleScoreList);
                        initRejectReason(rejectReason);
                    }
                    else if (currentProcessStep == 0 && checkContainRejectNode(flowProcessList))
                    {/* 流程处于(下一环节为)申请状态 && 流程中包含被退回的节点 */
                        // Returned application: the recorded count, progress and reason are shown,
                        // and only the re-apply button is offered.
                        mScoreRv.setVisibility(View.VISIBLE);
                        mBottomLl.setVisibility(View.VISIBLE);
                        mApplyBtn.setVisibility(View.GONE);
                        mAgainApplyBtn.setVisibility(View.VISIBLE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mProgressRv.setVisibility(View.VISIBLE);
                        showSignTimesLimit(rollcallNum);
                        
                        initRoleScoreData(roleScoreList);
                        initNodeData(flowProcessList);
                        initRejectReason(rejectReason);
                    }
                    else if(finishAuditState == FinishAuditStateEnum.Finished.getValue() 
                            && checkLastNodeFinished(flowProcessList))
                    {/* 已经完成 */
                        // Completed: only the approval progress remains visible.
                        mSignLl.setVisibility(View.GONE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mSignTimesLimitTv.setVisibility(View.GONE);
                        mScoreRv.setVisibility(View.GONE);
                        mRejectReasonLl.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        
                        mProgressRv.setVisibility(View.VISIBLE);
                        initNodeData(flowProcessList);
                    }
                    else
                    {/*下一环节不为申请状态*/
                        // Submitted and waiting on another node: scores, recorded count and
                        // progress are shown, but no buttons.
                        mScoreRv.setVisibility(View.VISIBLE);
                        mSignTimesLl.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        mProgressRv.setVisibility(View.VISIBLE);
                        
                        showSignTimesLimit(rollcallNum);
                        initRoleScoreData(roleScoreList);
                        initNodeData(flowProcessList);
                        initRejectReason(rejectReason);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 签到限制
     * */
    private void showSignTimesLimit(int rollcallNum){
        // Main-level activities with isSubTask True never submit a count, so no limit text is
        // shown for them.
        if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())
        {/* 无子项目的大活动 */
            mSignTimesLimitTv.setVisibility(View.GONE);
        }
        else
        {
            mSignTimesLimitTv.setVisibility(View.VISIBLE);
            mSignTimesLimitTv.setText(getSignTimesLimitTxt(rollcallNum));
        }
    }
    
    /**
     * 是否包含退回节点
     * */
    private boolean checkContainRejectNode(List<ActivityApproveFlowProcessEntity> dataList)
    {
        // Returns true as soon as any node's own audit state is EndingAuditFailed; a null or empty
        // list gives false.
        boolean result = false;
        if(dataList!=null && !dataList.isEmpty())
        {
            for(ActivityApproveFlowProcessEntity itemData : dataList)
            {
                if(itemData.getFinishAuditState() == FinishAuditStateEnum.EndingAuditFailed.getValue())
                {/* 终止审核未通过 */
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * 最后节点是否审核通过
     * */
    private boolean checkLastNodeFinished(List<ActivityApproveFlowProcessEntity> dataList)
    {
        boolean result = false;
        if(dataList!=null && !dataList.isEmpty())
        {
            // Only the final node decides; earlier nodes are not inspected. A null last element
            // gives false.
            ActivityApproveFlowProcessEntity lastProcessEntity = dataList.get(dataList.size() - 1);
            if (lastProcessEntity != null
                    && lastProcessEntity.getFinishAuditState() == FinishAuditStateEnum.Finished
                            .getValue())
            {
                result = true;
            }
        }
        
        return result;
    }
    
    /**
     * 节点数量
     * */
    private int getNodeCount(List<ActivityApproveFlowProcessEntity> dataList)
    {
        // Null and empty lists both count as zero nodes.
        return dataList!=null && !dataList.isEmpty() ? dataList.size() : 0;
    }
    
    /**
     * 初始化学分数据
     * */
    private void initRoleScoreData(List<ActivityRoleScoreEntity> activityRoleScoreList)
    {
        // A null or empty list keeps whatever adapter was set before rather than clearing the
        // list.
        if (activityRoleScoreList != null && !activityRoleScoreList.isEmpty())
        {
            mFinishApplyRoleScoreListAdapter = new FinishApplyRoleScoreListAdapter(this, activityRoleScoreList);
            mScoreRv.setAdapter(mFinishApplyRoleScoreListAdapter);
        }
    }
    
    /**
     * 初始化退回意见
     * */
    private void initRejectReason(String rejectReason)
    {
        // Empty text hides the whole reason block, so a reason from an earlier reply does not
        // linger.
        if (StringUtil.isEmpty(rejectReason))
        {
            mRejectReasonLl.setVisibility(View.GONE);
        }
        else
        {
            mRejectReasonLl.setVisibility(View.VISIBLE);
            mRejectReasonContentTv.setText(rejectReason);
        }
    }
    
    /**
     * 签到限制
     * */
    private SpannableStringBuilder getSignTimesLimitTxt(int times)
    {
        String timesStr = String.valueOf(times);
        // The red span starts at the last occurrence of the digits in the formatted text; for
        // times 12, timesStr is "12" and the span covers the two characters starting at the last
        // "12" found there.
        String signTimesLimitStr = String.format(getString(R.string.activity_finish_apply_sign_times_limit), times);
        SpannableStringBuilder signTimesLimitStyle = new SpannableStringBuilder(signTimesLimitStr);
        signTimesLimitStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                signTimesLimitStr.lastIndexOf(timesStr),
                signTimesLimitStr.lastIndexOf(timesStr) + timesStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return signTimesLimitStyle;
    }
    
    /**
     * 节点数据
     * */
    private void initNodeData(List<ActivityApproveFlowProcessEntity> activityApproveFlowProcessList){
        // Each flow entry maps to one NodeEntity holding approver name, audit state, state label
        // and approval time, kept in list order.
        if (activityApproveFlowProcessList != null && !activityApproveFlowProcessList.isEmpty())
        {
            ArrayList<NodeEntity> nodeList = new ArrayList<NodeEntity>();
            for(ActivityApproveFlowProcessEntity item : activityApproveFlowProcessList)
            {
                nodeList.add(new NodeEntity(item.getApproveUserName() 
                        ,item.getFinishAuditState()
                        , item.getFinishAuditStateLabel()
                        , item.getApproveTime()));
            }
            
            mFinishApplyProgressNodeListAdapter = new FinishApplyProgressNodeListAdapter(this, nodeList);
            mProgressRv.setAdapter(mFinishApplyProgressNodeListAdapter);
            
        }
    }

    /**
     * 点击事件监听
     * */
    @Override
    public void onClick(View v)
    {
        // The base activity sees the click first; the two id checks that follow are separate, so a
        // view matches at most one of them.
        super.onClick(v);
        if (v.getId() == R.id.finish_apply_apply_btn)
        {/* 申请 */

            // Empty input counts as 0 and is rejected here together with negative numbers.
            if (getRollCallNum() <= 0)
            {
                Toast.makeText(mInstance, getString(R.string.activity_finish_apply_valid_num_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            
            apply();
            
        }
        
        if (v.getId() == R.id.finish_apply_again_apply_btn)
        {/* 再次申请 */
            
            // For main-level activities with isSubTask True the resubmission sends no count, so it
            // goes straight to apply.
            if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())
            {/* 无任务的大活动 */
                apply();
            }
            else
            {
                // Otherwise the screen returns to the first-application layout using the cached
                // state, and the user resubmits through the apply button, which runs the count
                // check again.
                mSignTimesLl.setVisibility(View.VISIBLE);
                mSignTimesLimitTv.setVisibility(View.GONE);
                mScoreRv.setVisibility(View.VISIBLE);
                mProgressRv.setVisibility(View.GONE);
                mBottomLl.setVisibility(View.VISIBLE);
                mApplyBtn.setVisibility(View.VISIBLE);
                mAgainApplyBtn.setVisibility(View.GONE);
                
                // The cache is null if no state reply has been parsed yet; then only the
                // visibilities change.
                if (mActivityFinishStateEntity != null)
                {
                    int maxRollcallNum = mActivityFinishStateEntity.getMaxRollcallNum();
                    if (maxRollcallNum > 0)
                    {
                        mSignTimesEt.setText(String.valueOf(maxRollcallNum));
                    }
                    
                    initRoleScoreData(mActivityFinishStateEntity.getActivityRoleScoreList());
                    initRejectReason(mActivityFinishStateEntity.getFinishAuditMessage());
                }
            }
            
        }
    }
    
    /**
     * 申请
     * */
    private void apply(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        
        Map<String, String> params = new HashMap<String, String>();
        // Each submission carries the current user's id and the task id; replies parse into
        // CommonEntity and reach initApplyData.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", mTaskId);
        // The sub-task path and the main-level path with isSubTask False send the entered
        // roll-call count; the main-level path with isSubTask True sends only user, task and
        // activity ids.
        if (mActivityLevel == ACTIVITY_LEVEL_SUB)
        {/* 大活动子任务 */
            params.put("rollcallNum", String.valueOf(getRollCallNum()));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKFINISH_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_TASKFINISH_REQUREST, CommonEntity.class);
        }
        else
        {
            params.put("activityId", mActivityId);
            if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.False.getValue())
            {/* 有子项目的大活动 */
                params.put("rollcallNum", String.valueOf(getRollCallNum()));
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_NOTASKFINISH_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_NOTASKFINISH_REQUEST, CommonEntity.class);
            }
            else if (mActivityLevel == ACTIVITY_LEVEL_MAIN && mIsSubTask == BooleanEnum.True.getValue())
            {/* 无子项目的大活动 */
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_FINISH_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_FINISH_REQUEST, CommonEntity.class);
            }
        }
    }
    
    private int getRollCallNum(){
        String times = mSignTimesEt.getText().toString();
        // Blank input yields 0, which onClick treats as an invalid count.
        return StringUtil.isEmpty(times) ? 0 : Integer.parseInt(times);
    }
    
    /**
     * 处理服务器返回的数据
     * */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // The loading dialog is cancelled before dispatch for every reply, including ones
            // whose arg1 matches no case below.
            LoadingProgressDialog.cancelLoadingDialog();
            
            // arg1 carries the request code passed to sendAsyncPostRequest; the three state
            // requests share one handler path and the three submit requests share the other.
            switch (msg.arg1)
            {
                case Vars.EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST:/* 大活动子任务 */
                case Vars.EXTRA_ACTIVITY_ROLESCORELIST_REQUEST:/* 无子项目的大活动 */
                case Vars.EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST:/* 有子项目的大活动 */
                {
                    initFinishApplyData(msg);
                    break;
                }
                case Vars.EXTRA_ACTIVITY_TASKFINISH_REQUREST:/* 大活动子任务 */
                case Vars.EXTRA_ACTIVITY_FINISH_REQUEST:/* 无子项目的大活动 */
                case Vars.EXTRA_ACTIVITY_NOTASKFINISH_REQUEST:/* 有子项目的大活动 */
                {
                    initApplyData(msg);
                    break;
                }
            }

        };
        
    };

}
