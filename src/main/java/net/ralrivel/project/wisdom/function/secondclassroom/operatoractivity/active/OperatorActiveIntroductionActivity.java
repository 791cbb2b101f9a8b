/*
 * Shows one activity task from the operator's side. onCreate reads the task and activity ids, a
 * class name and a header image URL from the launching intent, binds every view, then sends two
 * asynchronous POST requests whose replies come back through one Handler keyed by request code.
 * The task-combination reply decides which header is visible: finished, with score and
 * certificate, or unfinished, with an attachment count. The task-details reply fills the body:
 * sign-up range, topic fields, organizers, places, members, interests, certificates and the
 * attachment grid. Tapping the attachment row scrolls to that grid, grid items open an image or
 * document preview, and the certificate label previews the stored certificate URL.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ApplyRangeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NeedAuditEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeEntity;
import net.ralrivel.project.wisdom.entity.PlaceEntity;
import net.ralrivel.project.wisdom.entity.TaskInfoCombinationEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailInterestListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlaceListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlanListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRewardListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSignUpRangeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailUndertakerListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Relies on SubFragmentActivity for setContentView(boolean, int), the onClick dispatch its views
 * are registered with, the back-button field and getFileType. Its own state is the intent extras
 * plus the certificate URL kept from the head reply until the reward label is clicked.
 */
public class OperatorActiveIntroductionActivity extends SubFragmentActivity{
    /** 标题 */
    private TextView mActiveFinishHeadClassName;
    /** 分数提示 */
    private TextView mScore;
    /** 分数 */
    private TextView mScoreDetail;
    /** 已完成头部 */
    private RelativeLayout mActiveFinished;
    /**
     * Certificate level label in the finished header. It is hidden when the reply has no level
     * name, and clicking it previews mCertificateUrl.
     */
    private TextView mRewardTv;
    /**
     * Copied from every successful head reply, whether the task is finished or not, and read only
     * when the reward label is clicked.
     */
    private String mCertificateUrl;
    /**
     * Class name from the launching intent. It replaces the finished-header title only when
     * non-empty; otherwise the layout's text stays.
     */
    private String mFinishClassName;
    /** 未完成头部 */
    private LinearLayout mActiveNotFinish;
    private TextView mClassIntruduce;
    private TextView mClassName;
    /** 参加人数（左） */
    private TextView mMemberNum;
    /** 参加人数（右） */
    private TextView mMaxMember;
    /** 报名时间*/
    private TextView mSignUpTimeTv;
    /** 附件*/
    private RelativeLayout mAttachmentRl;
    /** 附件个数*/
    private TextView mAttachmentNumTv;
    /** 报名范围*/
    private RecyclerView mSignUpRangeRv;
    /**活动主题*/
    private TextView mLargeTopicTv;
    /** 活动类别*/
    private TextView mCategoryTv;
    /** 活动形式*/
    private TextView mActivityFormTv;
    /** 组织形式*/
    private TextView mOrganizationFormTv;
    /** 活动学分 */
    private TextView mActivityScoreTv;
    /** 主办单位*/
    private TextView mOrganizerTv;
    /** 承办单位*/
    private RecyclerView mUndertakerRv;
    /** 地点时间*/
    private RecyclerView mTimePlaceRv;
    /** 是否审核 */
    private TextView mAuditTv;
    /** 活动人数 */
    private RecyclerView mMemberRv;
    /** 活动内容 */
    private TextView mIntroductionContentTv;
    /** 活动兴趣 */
    private GridViewForScrollView mInterestGv;
    /** 活动证书 */
    private RecyclerView mRewardRv;
    /** 头部图片 */
    private ImageView mHeaderIv;
    /** 活动计划 */
    private GridViewForScrollView mPlanGv;
    /** 活动计划区域 */
    private LinearLayout mPlanLl;
    /**
     * Outer scroll container; both scrollToPlan and the scroll-to-top after loading post their
     * work to it.
     */
    private NestedScrollView mIntroductionSv;
    /**
     * When true, the next details reply scrolls to the plan grid instead of the top. It is cleared
     * before scrolling, so only one reply acts on it.
     */
    private boolean needScrollToPlan;
    /**
     * Sent as taskId in both requests.
     */
    private String mTaskId;
    /**
     * Sent only with the head request.
     */
    private String mActivityId;
    private String mHeaderImageUrl;
    /**
     * Created while the activity is built on the UI thread, so replies are handled there. msg.arg1
     * carries the request code given to sendAsyncPostRequest, which routes each reply to its
     * loader; unknown codes are ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.arg1){
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST:
                    loadHeadInformation(msg);
                    break;
                case Vars.ACTIVE_CHILD_DETAILS:
                    loadIntroductionData(msg);
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_operator_introduction);
        // Extras are read before any setup because the header image load and both requests use
        // them.
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        mFinishClassName = getIntent().getStringExtra("className");
        mHeaderImageUrl = getIntent().getStringExtra("headerImageUrl");
        // Views are bound before the requests go out, because the asynchronous replies may arrive
        // at any time afterwards and both loaders write straight into the view fields.
        initIntroductionTabView();
        initHeadInformation();
        initIntroductionData();
    }
    
    /**
     * 功能：初始化活动介绍所需要的view
     */
    private void initIntroductionTabView(){
        
        //头部布局
        mHeaderIv = (ImageView)findViewById(R.id.operator_introduction_header_iv);
        mIntroductionSv = (NestedScrollView)findViewById(R.id.operator_introduction_tab_sv);
        
        mSignUpTimeTv = (TextView)findViewById(R.id.operator_introduction_tab_sign_up_time_tv);
        mAttachmentRl = (RelativeLayout)findViewById(R.id.oprator_introduce_attachment_rl);
        // Registered with this activity; onClick turns a tap on this row into a scroll to the
        // attachment grid.
        mAttachmentRl.setOnClickListener(this);
        mAttachmentNumTv = (TextView)findViewById(R.id.oprator_introduce_attachment_num_tv);
        mSignUpRangeRv = (RecyclerView)findViewById(R.id.operator_introduction_tab_sign_up_range_rv);
        // Each nested RecyclerView gets the same setup: a layout manager sized to its adapter, and
        // nested scrolling off so the outer NestedScrollView alone scrolls.
        mSignUpRangeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mSignUpRangeRv.setHasFixedSize(true);
        mSignUpRangeRv.setNestedScrollingEnabled(false);
        //listView嵌套gridView、listView、viewpager防止触摸事件冲突，防止只显示一行
        
        //二级标题布局
        mLargeTopicTv = (TextView)findViewById(R.id.operator_introduction_tab_large_topic_tv);
        mCategoryTv = (TextView)findViewById(R.id.operator_introduction_tab_category_tv);
        mActivityFormTv = (TextView)findViewById(R.id.operator_introduction_tab_activity_form_tv);
        mOrganizationFormTv = (TextView)findViewById(R.id.operator_introduction_tab_organization_form_tv);
        mActivityScoreTv = (TextView)findViewById(R.id.operator_introduction_tab_activity_score_tv);
        
        mOrganizerTv = (TextView)findViewById(R.id.operator_introduction_tab_organizer_tv);
        mUndertakerRv = (RecyclerView)findViewById(R.id.operator_introduction_tab_undertaker_rv);
        mUndertakerRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mUndertakerRv.setHasFixedSize(true);
        mUndertakerRv.setNestedScrollingEnabled(false);
        mTimePlaceRv = (RecyclerView)findViewById(R.id.operator_introduction_tab_time_place_rv);
        mTimePlaceRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mTimePlaceRv.setHasFixedSize(true);
        mTimePlaceRv.setNestedScrollingEnabled(false);
        //共同布局
        mAuditTv = (TextView)findViewById(R.id.operator_introduction_tab_audit_tv);
        mMemberRv = (RecyclerView)findViewById(R.id.operator_introduction_tab_member_rv);
        mMemberRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mMemberRv.setHasFixedSize(true);
        mMemberRv.setNestedScrollingEnabled(false);
        mIntroductionContentTv = (TextView)findViewById(R.id.operator_introduction_tab_introduction_content_tv);
        // Grid sections use GridViewForScrollView and take plain adapters, so only the
        // RecyclerViews need a layout manager.
        mInterestGv = (GridViewForScrollView)findViewById(R.id.operator_introduction_tab_introduction_interest_gv);
        mRewardRv = (RecyclerView)findViewById(R.id.operator_introduction_tab_reward_rv);
        mRewardRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mRewardRv.setHasFixedSize(true);
        mRewardRv.setNestedScrollingEnabled(false);
        mPlanLl = (LinearLayout)findViewById(R.id.operator_introduction_tab_plan_ll);
        mPlanGv = (GridViewForScrollView)findViewById(R.id.operator_introduction_tab_plan_gv);

        //两个头布局
        mMaxMember = (TextView) findViewById(R.id.tv_oprator_introduce_total);
        mMemberNum = (TextView) findViewById(R.id.tv_oprator_introduce_yet);
        mClassName = (TextView) findViewById(R.id.tv_oprator_introduce_name);
        mClassIntruduce = (TextView) findViewById(R.id.tv_oprator_introduce);
        // mBackBtn is inherited; binding it to this layout's button and to this listener lets
        // onClick finish the activity.
        mBackBtn = (ImageButton) findViewById(R.id.ibtn_oprator_introduce_back);
        mBackBtn.setOnClickListener(this);
        //没完成
        mActiveNotFinish = (LinearLayout) findViewById(R.id.ll_operator_introduce_active_not_finish);
        //完成
        mActiveFinished = (RelativeLayout) findViewById(R.id.oprator_activity_detail_finish_header_rl);
        mRewardTv = (TextView) findViewById(R.id.oprator_activity_detail_activity_reward_tv);
        mRewardTv.setOnClickListener(this);
        mScoreDetail = (TextView) findViewById(R.id.oprator_activity_detail_activity_score_detail_tv);
        mScore = (TextView) findViewById(R.id.oprator_activity_detail_activity_score_tip_tv);
        mActiveFinishHeadClassName = (TextView) findViewById(R.id.oprator_activity_detail_activity_name_finish_tv);

        // Runs after mHeaderIv is bound; the default background shows while the image loads.
        Picasso.with(this).load(mHeaderImageUrl).placeholder(R.mipmap.activity_default_bg).into(mHeaderIv);
    }
    /**
     * Calls the superclass handler first, then handles three ids: back finishes the activity, the
     * attachment row scrolls to the grid, and the certificate label opens a one-image preview.
     */
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ibtn_oprator_introduce_back:
                finish();
                break;
            case R.id.oprator_introduce_attachment_rl://附件
                scrollToPlan();
                break;
            case R.id.oprator_activity_detail_activity_reward_tv:
                // The list holds only mCertificateUrl as stored by the head reply, and clickFinish
                // is passed as true to the preview screen.
                Intent intent = new Intent(this,PreviewImageActivity.class);
                ArrayList<String> dataList = new ArrayList<String>();
                dataList.add(mCertificateUrl);
                intent.putExtra("imageList",dataList);
                intent.putExtra("clickFinish", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 功能：请求网络，初始化活动介绍的数据
     */
    private void initIntroductionData(){
        // Details request: only taskId is sent, and the reply is parsed as ActiveDetailsEntity and
        // delivered to handler under ACTIVE_CHILD_DETAILS.
        LoadingProgressDialog.showLoadingProgressDialog(OperatorActiveIntroductionActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails", Configs.VERSION_1, params, handler, Vars.ACTIVE_CHILD_DETAILS, ActiveDetailsEntity.class);
    }
    
    private void initHeadInformation() {
        // Head request: sends taskId, activityId and the current user's id, so getCurrentUser must
        // return a user here. The reply is parsed as TaskInfoCombinationEntity under
        // ACTIVE_DETAILS_HEAD_REQUEST.
        LoadingProgressDialog.showLoadingProgressDialog(OperatorActiveIntroductionActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination", Configs.VERSION_1,params,handler, Vars.ACTIVE_DETAILS_HEAD_REQUEST,TaskInfoCombinationEntity.class);
    }
    
    private void loadHeadInformation(Message msg) {
        // Both requests show the loading dialog, and each reply cancels it on arrival regardless
        // of which comes first.
        LoadingProgressDialog.cancelLoadingDialog();
        // A non-zero arg2 marks a failed request. obj then holds a message string that is toasted,
        // and no view changes.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(OperatorActiveIntroductionActivity.this, m, Toast.LENGTH_SHORT).show();
        } else {
            TaskInfoCombinationEntity result = (TaskInfoCombinationEntity) msg.obj;
            // A null entity leaves both headers as the layout defines them.
            if (result != null) {
                mCertificateUrl = result.getCertificateUrl();
                // An isTaskFinish equal to BooleanEnum.True's value shows the finished header; any
                // other value shows the unfinished one. Either branch sets both visibilities, so
                // exactly one header shows after a non-null reply.
                if(result.getIsTaskFinish() == BooleanEnum.True.getValue()){
                    mActiveNotFinish.setVisibility(View.GONE);
                    mActiveFinished.setVisibility(View.VISIBLE);
                    String certificateLevelName = result.getCertificateLevelName();
                    if(StringUtil.isNotEmpty(certificateLevelName)){
                        this.mRewardTv.setText(certificateLevelName);
                        this.mRewardTv.setVisibility(View.VISIBLE);
                    }else{
                        this.mRewardTv.setVisibility(View.GONE);
                    }
                    // The score gets a 分 suffix, so a score of 3 renders as 3分. The tip line is
                    // the plain string resource run through String.format with no arguments.
                    mScoreDetail.setText(result.getScore()+"分");
                    mScore.setText(String.format(getString(R.string.student_activity_detail_score_tip)));
                    if(!StringUtil.isEmpty(mFinishClassName)){
                        this.mActiveFinishHeadClassName.setText(mFinishClassName);
                    }
                }else{
                    mActiveNotFinish.setVisibility(View.VISIBLE);
                    mActiveFinished.setVisibility(View.GONE);
                    // The attachment row appears only for a non-zero fileSize; for example,
                    // fileSize 2 shows the row with 2. The count text is set even when the row is
                    // hidden.
                    mAttachmentRl.setVisibility(result.getFileSize()==0 ? View.GONE : View.VISIBLE);
                    mAttachmentNumTv.setText(String.valueOf(result.getFileSize()));
                }

            }
        }
    }
    
    /**
     * 功能：处理网络返回结果，加载活动介绍的数据
     */
    private void loadIntroductionData(Message msg){
        LoadingProgressDialog.cancelLoadingDialog();
        if(msg.arg2!=0){
            String m = (String)msg.obj;
            Toast.makeText(OperatorActiveIntroductionActivity.this,m, Toast.LENGTH_SHORT).show();
        }else{
            // Any exception while binding, including a failed cast of obj, is printed and stops
            // binding there, so the remaining sections keep their previous content.
            try {
                ActiveDetailsEntity result = (ActiveDetailsEntity) msg.obj;
                if (result != null) {
                    //报名时间
                    mSignUpTimeTv.setText(String.format(getString(R.string.student_activity_detail_time), result.getApplyStartTime(), result.getApplyEndTime()));
                    
                    //报名范围
                    List<String> signUpRangeList = new ArrayList<String>();
                    // Open ranges (AnyOne or ActivityOrg) show the single range name from the
                    // reply. Any other range value lists one line per scope entry, built by
                    // getApplyRangeData.
                    if (result.getApplyrange() == ApplyRangeEnum.AnyOne.getValue()
                            || result.getApplyrange() == ApplyRangeEnum.ActivityOrg.getValue()) {
                        signUpRangeList.add(result.getApplyrangeName());
                    } else {
                        List<ActivityScopeEntity> activityScopeList = result.getActivityScopeList();
                        signUpRangeList.addAll(getApplyRangeData(activityScopeList));
                    }
                    // An empty list leaves the range view without a new adapter, as for a
                    // restricted range whose scope list is null.
                    if (signUpRangeList != null && !signUpRangeList.isEmpty()) {
                        mSignUpRangeRv.setAdapter(new StudentActivityDetailSignUpRangeListAdapter(this, signUpRangeList));
                    }
                    
                    //活动主题、活动类别、活动形式、组织形式、活动学分 
                    mLargeTopicTv.setText(result.getActivitySubjectName());
                    mCategoryTv.setText(result.getActivityCategoryName());
                    mActivityFormTv.setText(result.getActivityModeName());
                    mOrganizationFormTv.setText(result.getOrganizeModeName());
                    mActivityScoreTv.setText(result.getActivityRoleScoreRuleDesc());
                    
                    //主办单位
                    mOrganizerTv.setText(result.getActivityOrgName());
                    // The task name becomes the unfinished header's title. A non-empty subject
                    // becomes its subtitle with a dash prefix, so subject X gives ——X.
                    mClassName.setText(result.getTaskName());
                    String activitySubjectName = result.getActivitySubjectName();
                    if(StringUtil.isNotEmpty(activitySubjectName)){
                        mClassIntruduce.setText("——" + activitySubjectName);
                    }

                    // The two views read side by side as count and limit; for example, 12 and 40
                    // show as 12 and /40.
                    mMemberNum.setText(""+result.getMemberNum());
                    mMaxMember.setText("/"+result.getMaxMemberNum());
                    //承办单位
                    List<String> undertakerList = result.getUndertaker();
                    // Like every list section below, a null or empty list skips setAdapter, so
                    // that section shows nothing new.
                    if (undertakerList != null && !undertakerList.isEmpty()) {
                        mUndertakerRv.setAdapter(new StudentActivityDetailUndertakerListAdapter(this, undertakerList));
                    }
                    //地点时间
                    List<PlaceEntity> placeList = result.getPlaceList();
                    if (placeList != null && !placeList.isEmpty()) {
                        mTimePlaceRv.setAdapter(new StudentActivityDetailPlaceListAdapter(this, placeList));
                    }
                    //是否审核
                    this.mAuditTv.setText(result.getNeedAudit() == NeedAuditEnum.True.getValue() ? NeedAuditEnum.True.getLabel() 
                                                                                      : NeedAuditEnum.False.getLabel());
                    //人数
                    List<ActiveMemberEntity> memberList = new ArrayList<ActiveMemberEntity>();
                    // Each role entry becomes one non-organizer row with its name and maximum
                    // count, kept in reply order.
                    List<ActiveChildMemberEntity> childMemberList = result.getMemberList();
                    if(childMemberList != null && !childMemberList.isEmpty()){
                        for (ActiveChildMemberEntity childMemberEntity:childMemberList) {
                            ActiveMemberEntity activeMemberEntity = new ActiveMemberEntity();
                            activeMemberEntity.setRoleTypeName(childMemberEntity.getRoleTypeName());
                            activeMemberEntity.setMaxRoleMemberNum(childMemberEntity.getMaxRoleMemberNum());
                            activeMemberEntity.setOrganizer(false);
                            memberList.add(activeMemberEntity);
                        }
                    }
                    // All organizer members collapse into one extra row labelled 组织者, appended
                    // after the roles; for example, 2 roles plus 3 organizers give 3 rows.
                    List<ActiveChildOrgMemberEntity> orgMemberList = result.getOrgMemberList();
                    if(orgMemberList != null && !orgMemberList.isEmpty()){
                        ActiveMemberEntity activeMemberEntity = new ActiveMemberEntity();
                        activeMemberEntity.setRoleTypeName("组织者");
                        activeMemberEntity.setOrganizer(true);
                        activeMemberEntity.setOrganizerList(orgMemberList);
                        memberList.add(activeMemberEntity);
                    }
                    // The adapter is set only when at least one role or organizer row exists.
                    if(memberList != null && !memberList.isEmpty()){
                        StudentActivityDetailMemberListAdapter memberListAdapter = new StudentActivityDetailMemberListAdapter(this, memberList);
                        mMemberRv.setAdapter(memberListAdapter);
                    }
                    //活动内容
                    mIntroductionContentTv.setText(result.getDescription());
                    //活动兴趣
                    List<ActiveChildInterestEntity> interestList = result.getInterestList();
                    if (interestList != null && !interestList.isEmpty()) {
                        mInterestGv.setAdapter(new StudentActivityDetailInterestListAdapter(this, interestList));
                    }
                    //活动证书
                    List<ActiveCertificateEntity> certificateList = result.getCertificateList();
                    if (certificateList != null && !certificateList.isEmpty()) {
                        mRewardRv.setAdapter(new StudentActivityDetailRewardListAdapter(this, certificateList));

                    }
                    
                    //活动计划
                    List<ActiveAnnexEntity> fileList = result.getFileList();
                    // The item click reads the adapter's current data rather than fileList.
                    // previewAttachment receives that whole list so image attachments can be paged
                    // together.
                    if (fileList != null && !fileList.isEmpty()) {
                        final StudentActivityDetailPlanListAdapter planListAdapter = new StudentActivityDetailPlanListAdapter(this, fileList);
                        planListAdapter.setOnItemClickListener(new StudentActivityDetailPlanListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                List<ActiveAnnexEntity> dataList = planListAdapter.getDatas();
                                if(dataList != null && !dataList.isEmpty()){
                                    // position indexes the adapter's data, and the non-empty check
                                    // keeps get from running on an empty list.
                                    ActiveAnnexEntity currentData = dataList.get(position);
                                    previewAttachment(currentData, dataList);
                                }
                            }
                        });
                        mPlanGv.setAdapter(planListAdapter);
                    }
                    
                    //数据加载完成后，按需滚动到活动计划，否则回到顶部
                    if(needScrollToPlan){
                        needScrollToPlan = false;
                        scrollToPlan();
                    } else {
                        // Otherwise the scroll is reset to the top. The reset is posted so it runs
                        // after this message returns, once the new adapters have been handed to
                        // their views.
                        mIntroductionSv.post(new Runnable() {
                            @Override
                            public void run() {
                                mIntroductionSv.scrollTo(0, 0);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 功能：拼接报名范围的数据
     */
    private List<String> getApplyRangeData(List<ActivityScopeEntity> activityScopeList) {
        // Builds one display string per scope entry by joining its non-empty org, batch, specialty
        // and class names, in that order, with single spaces. A null or empty scope list gives an
        // empty list.
        List<String> resultDataList = new ArrayList<String>();
        if (activityScopeList != null && !activityScopeList.isEmpty()) {
            for (ActivityScopeEntity item : activityScopeList) {
                String applyRangeInfo = "";
                String orgName = item.getOrgName();
                String batchName = item.getBatchName();
                String specialtyName = item.getSpecialtyName();
                String klassName = item.getKlassName();
                
                List<String> nameList = new ArrayList<String>();
                if (StringUtil.isNotEmpty(orgName)) {
                    nameList.add(orgName);
                }
                if (StringUtil.isNotEmpty(batchName)) {
                    nameList.add(batchName);
                }
                if (StringUtil.isNotEmpty(specialtyName)) {
                    nameList.add(specialtyName);
                }
                if (StringUtil.isNotEmpty(klassName)) {
                    nameList.add(klassName);
                }
                
                StringBuilder applyRangeStringBuilder = new StringBuilder();
                // result records that a name has already been written, so a space goes only
                // between names; org A, an empty batch, specialty B and a null class give A B.
                boolean result = false;
                for (String name : nameList) {
                    if(result){
                        applyRangeStringBuilder.append(" ");
                    }
                    applyRangeStringBuilder.append(name);
                    result = true;
                }
                applyRangeInfo = applyRangeStringBuilder.toString();
                // An entry with all four names empty still adds an empty string, so the range list
                // keeps one row per scope entry.
                resultDataList.add(applyRangeInfo);
            }
        }
        return resultDataList;
    }
    /**
     * 功能：预览附件（图片进入图片列表预览，其他文件进入文档预览）
     */
    private void previewAttachment(ActiveAnnexEntity currentData, List<ActiveAnnexEntity> dataList) {
        // Chooses the preview by the type getFileType derives from the clicked item's file path:
        // JPG, JPEG or PNG open the image viewer, anything else the document viewer.
        if(dataList != null && !dataList.isEmpty()){
            Intent intent = null;
            int fileType = getFileType(currentData.getFilePath());
            if (FileTypeEnum.Jpg.getValue() == fileType
                    || FileTypeEnum.Jpeg.getValue() == fileType
                    || FileTypeEnum.Png.getValue() == fileType) {
                
                // The image list is filtered by each item's stored fileType rather than the
                // path-derived type, and holds file paths. The index sent is the clicked path's
                // position in that filtered list; clicking the second image among a PDF and two
                // images passes 1.
                ArrayList<String> imgDataList = new ArrayList<String>();
                for(ActiveAnnexEntity item : dataList){
                    int itemFileType = item.getFileType();
                    if(FileTypeEnum.Jpg.getValue() == itemFileType
                            || FileTypeEnum.Jpeg.getValue() == itemFileType
                            || FileTypeEnum.Png.getValue() == itemFileType){
                        imgDataList.add(item.getFilePath());
                    }
                }
                intent = new Intent(this,PreviewImageActivity.class);// 查看图片用的Activity
                intent.putExtra("imageList", imgDataList);// 传递要显示的图片集合
                intent.putExtra("index", imgDataList.indexOf(currentData.getFilePath()));// 传递选中的图片的Index
            } else {
                // The path-derived type is written back onto the clicked item before its type,
                // name and URL are sent to PreviewFileActivity.
                currentData.setFileType(fileType);
                intent = new Intent(this,PreviewFileActivity.class);// 文档预览使用的Activity
                intent.putExtra("fileType", currentData.getFileType());
                intent.putExtra("fileName", currentData.getName());
                intent.putExtra("fileUrl", currentData.getFileUrl());
            }
            if(intent != null){
                startActivity(intent);
            }
        }
        
    }
    
    /**
     * Posted to the scroll view so both screen positions are measured after pending layout. For
     * example, scrollY 200, grid at screen y 900 and scroll view at screen y 150 give a target of
     * 950.
     */
    private void scrollToPlan() {
        mIntroductionSv.post(new Runnable() {
            
            @Override
            public void run() {
                int[] location = new int[2];
                mPlanGv.getLocationOnScreen(location);
                int[] svLocation = new int[2];
                mIntroductionSv.getLocationOnScreen(svLocation);

                // Current scroll plus the grid's screen Y relative to the scroll view's top, so the
                // grid's top is brought to the top of the view; smoothScrollTo keeps the target
                // within the scrollable range.
                int offset = mIntroductionSv.getScrollY() + location[1] - svLocation[1];
                mIntroductionSv.smoothScrollTo(0, offset);
            }
        });
    }
}
