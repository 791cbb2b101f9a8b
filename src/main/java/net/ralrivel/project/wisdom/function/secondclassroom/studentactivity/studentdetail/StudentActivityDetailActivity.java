/*
 * Shows one activity task from a student's point of view: a header filled from the launching
 * intent's extras, a tabbed pager of detail pages, and a bottom bar whose buttons depend on the
 * task's sign-up and finish state. Every server call goes through WisdomHttpUtil with the shared
 * handler and a request code. The handler routes each reply by arg1 to a matching load method. In
 * each reply a nonzero arg2 means failure, with a message string in obj. onCreate requests the
 * combined task info, which builds the tabs and header, and the introduction details in parallel.
 * Sign-up runs button, then role-list request, then role dialog, then submit, then a full reload.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivitySiteTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ApplyRangeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NeedAuditEnum;
import net.ralrivel.project.wisdom.dictionary.SignUpStateEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.entity.ActiveMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneAllEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;
import net.ralrivel.project.wisdom.entity.ActivityScopeEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementEntity;
import net.ralrivel.project.wisdom.entity.PlaceEntity;
import net.ralrivel.project.wisdom.entity.RelatedActivityEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.entity.TaskInfoCombinationEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.SignUpChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.StudentSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailAnnouncementListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailInterestListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPartMemberListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlaceListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailPlanListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRelatedActivityListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailRewardListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSignUpRangeListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailSiteListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentActivityDetailUndertakerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.TabPagerAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.StudentEvaluateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentreserve.StudentReserveScreenActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 类的作用：学生活动详情页面
 */

public class StudentActivityDetailActivity extends SubFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Set to this in onCreate and used as the Context for toasts and intents inside anonymous
     * listeners, where a bare this would refer to the listener object.
     */
    private StudentActivityDetailActivity mInstance;

    //header部分
    private RelativeLayout mHeaderRl;
    private ImageView mHeaderIv;
    private ImageButton mBackBtn;//返回按钮
    /**
     * Title that onOffsetChanged shows only while the app bar is fully collapsed and hides at
     * every other offset.
     */
    private TextView mTitleTv;

    /**
     * onResume registers this activity as its offset listener and onPause removes it, so title
     * toggling only runs while the screen is in the foreground.
     */
    private AppBarLayout mAppBar;//Tab部分
    private TabLayout mTabLayout;
    /**
     * Holds no adapter until the combined task info arrives; loadData then builds a new
     * TabPagerAdapter from the page views and links it to mTabLayout.
     */
    private ViewPager mContentVp;

    /**
     * Visible only in the RegisteredAndPass sign-up state; tapping it opens MemberActivity for
     * mTaskId.
     */
    private RelativeLayout mMemberRl;//员工数量部分
    private GridViewForScrollView mMemberGv;
    private TextView mMemberNumTv;

    /**
     * Shown in the RegisteredAndNotPass state; its close button only hides it, and the next
     * loadData shows it again if the state is unchanged.
     */
    private RelativeLayout mAuditFailedRl;//审核不通过部分
    private ImageButton mAuditFailedIBtn;

    //报名中头部
    private RelativeLayout mUnFinishHeaderRl;
    private TextView mActivityNameTv;//活动名称
    private TextView mActivityTimeTv;//活动时间
    /**
     * Receives the coloured count text built by getSignUpNum from mMemberNum and mMaxMemberNum.
     */
    private TextView mSignUpNumTv;//报名人数
    private TextView mSignUpRoleTv;//报名的角色
    private RelativeLayout mAttachmentRl;
    /**
     * Shows the plan attachment count from getFileSize; the row itself is hidden when that count
     * is zero.
     */
    private TextView mAttachmentNumTv;//计划附件数量

    //报名完成头部
    private RelativeLayout mFinishHeaderRl;
    private TextView mActivityNameFinishTv;//活动名称
    /**
     * Set only in the finished-task branch of loadData, to a scored or not-scored tip.
     */
    private TextView mScoreTipTv;//获得得分情况
    private TextView mScoreDetailTv;//得分明细
    /**
     * Shows the certificate level name when the task is scored and the name is non-empty; tapping
     * it previews mCertificateUrl as a single image.
     */
    private TextView mRewardTv;//获得的奖励

    private LinearLayout mBottomLl;//底部按钮
    /**
     * In the full, not-started, and auditing states this button is given the unavailable
     * background, gray text and a reason label, and is made unclickable.
     */
    private Button mSignUpBtn;
    /**
     * Container for the sign-in, reserve and evaluate buttons; shown for finished tasks and for
     * approved sign-ups.
     */
    private LinearLayout mBtnsLl;
    private Button mSignBtn;//活动签到
    /**
     * Hidden whenever mOrganizeMode equals BooleanEnum.True, in both the finished and unfinished
     * branches.
     */
    private Button mReserveBtn;//会议预宣
    private Button mEvaluateBtn;//评价活动

    /**
     * Introduction-tab grid of interests, filled only when the details reply has a non-empty
     * interest list.
     */
    private GridViewForScrollView mInterestGv;

    //各Tab页面
    private ViewGroup mIntroductionViewGroup;
    /**
     * Like the other three tab pages, this is inflated in initView with no parent; it is attached
     * only when loadData hands it to TabPagerAdapter.
     */
    private ViewGroup mSiteViewGroup;
    private ViewGroup mAnnouncementViewGroup;
    private ViewGroup mRelatedActivityViewGroup;

    //介绍Tab
    private NestedScrollView mIntroductionSv;
    /**
     * Shows the sign-up window, formatted from the apply start and end times in the details reply.
     */
    private TextView mSignUpTimeTv;//报名时间段
    /**
     * One row per allowed sign-up scope, built in loadIntroductionData either from the range name
     * or from getApplyRangeData.
     */
    private RecyclerView mSignUpRangeRv;//报名范围
    private TextView mLargeTopicTv;//大话题
    private TextView mCategoryTv;//活动类型
    private TextView mActivityFormTv;//活动形式
    private TextView mOrganizationFormTv;//组织形式
    private TextView mActivityScoreTv;//活动分值规则
    private TextView mOrganizerTv;//主办方
    private RecyclerView mUndertakerRv;//承办方
    /**
     * One row per PlaceEntity in the details reply; left unchanged when the place list is null or
     * empty.
     */
    private RecyclerView mTimePlaceRv;//日期和地点
    private TextView mAuditTv;//审核
    /**
     * Rows come from both the role member list and, as a single last row, the organizer list; see
     * loadIntroductionData.
     */
    private RecyclerView mMemberRv;//员工列表
    private TextView mIntroductionContentTv;//简介
    /**
     * scrollToPlan measures this grid's screen position to scroll the introduction page down to
     * it.
     */
    private GridViewForScrollView mPlanGv;//计划列表
    private LinearLayout mPlanLl;

    /**
     * Site tab scroll view; loadSiteData scrolls it back to the top after each non-empty reply.
     */
    private NestedScrollView mSiteSv;//现场Tab
    private LinearLayout mSiteLl;
    /**
     * Sections for the Current and Past site types; each is shown only if an item of that type has
     * images.
     */
    private LinearLayout mCurrentSiteLl;
    private LinearLayout mPastSiteLl;
    private GridViewForScrollView mCurrentSiteGv;
    private GridViewForScrollView mPastSiteGv;
    /**
     * Replaces mSiteLl when the image-list reply is null or empty.
     */
    private LinearLayout mSiteNoDataLl;

    /**
     * Shown in place of mAnnouncementRv when the reply is null or has no paginated entries.
     */
    private LinearLayout mAnnouncementNoDataLl;//公告Tab(无数据)
    private RecyclerView mAnnouncementRv;

    private RecyclerView mRelatedActivityRv;//相关活动Tab
    /**
     * Shown in place of mRelatedActivityRv when the related-task reply is null or empty.
     */
    private LinearLayout mRelatedActivityNoDataLl;//相关活动Tab(无数据)

    private RecyclerView mRewardRv;

    /**
     * Passed on unchanged to related sub-tasks, which reuse this activity id with their own task
     * id.
     */
    private String mActivityId;
    /**
     * Sent as taskId in every request this screen makes.
     */
    private String mTaskId;     //任务id
    /**
     * Compared against BooleanEnum.True to decide whether the reserve button is hidden.
     */
    private int mOrganizeMode;//是否是会议
    private String mHeaderImageUrl;
    /**
     * Starts as the intent extra, then loadData overwrites it with getPartyCount before
     * getSignUpNum formats it.
     */
    private int mMemberNum;//报名人数
    /**
     * Taken only from the intent, with 0 as the default; in the not-passed state any count at or
     * above it disables sign-up.
     */
    private int mMaxMemberNum;//最大报名人数
    private String mTaskName;//活动名称
    private String mStartTime;//活动开始日期
    private String mEndTime;//活动结束日期
    private String mPlaceStartTime;//活动开始时间
    private String mPlaceEndTime;//活动结束时间
    /**
     * A value of 1 makes getActivityTime show a start-to-end date range; any other value shows one
     * date with hour and minute times.
     */
    private int mIsInterDay;
    /**
     * Refreshed by each loadData; when it equals BooleanEnum.False, the sign-up button shows a
     * toast instead of fetching roles.
     */
    private int mIsSpecifyScope;//是否是限定范围内报名
    /**
     * When it equals BooleanEnum.True, the evaluate button opens evaluation directly and skips the
     * grade-judge check.
     */
    private int mIsGraded;//是否评价
    /**
     * Copied from the combined task info; the reward text click wraps it in a one-item image list
     * for preview.
     */
    private String mCertificateUrl;//获得的奖励证书url

    /**
     * Created lazily on the first non-empty role list and then reused; dismissed only when a
     * sign-up returns code 0.
     */
    private SignUpChooseRoleTypeDialog mSignUpChooseRoleTypeDialog;//报名的角色Dialog
    /**
     * Set when the attachment row is tapped away from the introduction tab, then cleared by the
     * next successful introduction load after it scrolls to the plan grid.
     */
    private boolean needScrollToPlan;//是否需要滚动到计划附件那一栏
    /**
     * Position of the announcement page, set to titleViewMap.size() - 1 when that page is added.
     * It stays 0 when absent, which tabChange never matches because it only receives positions 2
     * and 3.
     */
    private int mAnnouncementTabIndex;
    /**
     * Position of the related-activities page, either 2 or 3 depending on whether the announcement
     * page precedes it; 0 when the page is absent.
     */
    private int mRelatedActivitiesTabIndex;
    /**
     * Updated in onPageSelected and starts at 0, the introduction page; the attachment click uses
     * it to decide between scrolling now and switching tabs first.
     */
    private int mCurrentTabIndex;

    /**
     * Constructed without a Looper while the activity is created, so it binds to the main thread
     * and every reply handler can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on the request code in arg1 that each send call passed in; arg2 and obj
            // are left to the individual load methods.
            switch (msg.arg1) {
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST://获取任务详情信息
                    loadData(msg);
                    break;
                case Vars.ACTIVE_CHILD_DETAILS://获取任务详情信息(介绍Tab)
                    loadIntroductionData(msg);
                    break;
                case Vars.ACTIVE_SCENE_ALL_IMAGELIST://获取任务现场活动时所有拍摄图片
                    loadSiteData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST://获取活动公告信息列表
                    loadAnnouncementData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST://任务可报名的角色列表
                    loadRoleTypeData(msg);
                    break;
                case Vars.COMMIT_SIGN_UP_REQUREST://活动报名
                    loadSignUpResult(msg);
                    break;
                case Vars.RELATE_ACTIVE_REQUREST://查询子任务列表
                    loadRelatedActivityData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_GRADEJUDGE_REQUEST://校验当前是否能评价活动
                    loadGradeJudgeResult(msg);
                    break;
                // Replies with any other request code are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(true, R.layout.activity_student_activity_detail);
        setControlVisible(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE);

        // Reads the header fields from extras; strings are null and ints are 0 when a key is
        // missing, and onItemClick in loadRelatedActivityData writes the same keys.
        Intent intent = getIntent();
        mActivityId = intent.getStringExtra("activityId");
        mTaskId = intent.getStringExtra("taskId");
        mOrganizeMode = intent.getIntExtra("organizeMode", 0);
        mHeaderImageUrl = intent.getStringExtra("imageUrl");
        mMemberNum = intent.getIntExtra("memberNum", 0);
        mMaxMemberNum = intent.getIntExtra("maxMemberNum", 0);
        mTaskName = intent.getStringExtra("taskName");
        mStartTime = intent.getStringExtra("startTime");
        mEndTime = intent.getStringExtra("endTime");
        mIsInterDay = intent.getIntExtra("isInterDay", 0);
        mPlaceStartTime = intent.getStringExtra("placeStartTime");
        mPlaceEndTime = intent.getStringExtra("placeEndTime");

        // initView must run first, because it inflates the four page ViewGroups that the tab init
        // methods search for their child views.
        initView();
        initIntroductionTabView();
        initSiteTabView();
        initAnnouncementTabView();
        initRelatedActivityTabView();
        // Both requests go out at once; each reply cancels the loading dialog on its own.
        initData();
        // Requested directly because the pager's page listener is attached after
        // setCurrentItem(0), so no onPageSelected fires for the first page.
        initIntroductionData();
    }

    /**
     * Looks up header, app bar, state header and bottom-bar views, attaches this activity as the
     * click listener for every clickable one, and inflates the tab pages.
     */
    private void initView() {
        mHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_header_rl);
        mHeaderIv = (ImageView) findViewById(R.id.student_activity_detail_header_iv);
        mBackBtn = (ImageButton) findViewById(R.id.student_activity_detail_back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.student_activity_detail_active_title);
        mAppBar = (AppBarLayout) findViewById(R.id.student_activity_detail_app_bar);

        mTabLayout = (TabLayout) findViewById(R.id.student_activity_detail_tl);
        // MODE_FIXED shows every tab at once with the width shared among them, and does not scroll
        // the tab strip.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mContentVp = (ViewPager) findViewById(R.id.student_activity_detail_vp);

        mMemberRl = (RelativeLayout) findViewById(R.id.student_activity_detail_member_rl);
        mMemberRl.setOnClickListener(this);
        mMemberGv = (GridViewForScrollView) findViewById(R.id.student_activity_detail_member_gv);
        mMemberNumTv = (TextView) findViewById(R.id.student_activity_detail_member_num_tv);

        mAuditFailedRl = (RelativeLayout) findViewById(R.id.student_activity_detail_audit_failed_rl);
        mAuditFailedIBtn = (ImageButton) findViewById(R.id.student_activity_detail_audit_failed_iBtn);
        mAuditFailedIBtn.setOnClickListener(this);

        mUnFinishHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_un_finish_header_rl);
        mActivityNameTv = (TextView) findViewById(R.id.student_activity_detail_activity_name_tv);
        mActivityTimeTv = (TextView) findViewById(R.id.student_activity_detail_activity_time_tv);
        mSignUpNumTv = (TextView) findViewById(R.id.student_activity_detail_activity_sign_up_num_tv);
        mSignUpRoleTv = (TextView) findViewById(R.id.student_activity_detail_sign_up_role_tv);
        mAttachmentRl = (RelativeLayout) findViewById(R.id.student_activity_detail_attachment_rl);
        mAttachmentRl.setOnClickListener(this);
        mAttachmentNumTv = (TextView) findViewById(R.id.student_activity_detail_attachment_num_tv);

        mFinishHeaderRl = (RelativeLayout) findViewById(R.id.student_activity_detail_finish_header_rl);
        mActivityNameFinishTv = (TextView) findViewById(R.id.student_activity_detail_activity_name_finish_tv);
        mScoreTipTv = (TextView) findViewById(R.id.student_activity_detail_activity_score_tip_tv);
        mScoreDetailTv = (TextView) findViewById(R.id.student_activity_detail_activity_score_detail_tv);
        mRewardTv = (TextView) findViewById(R.id.student_activity_detail_activity_reward_tv);
        mRewardTv.setOnClickListener(this);

        mBottomLl = (LinearLayout) findViewById(R.id.student_activity_detail_bottom_ll);
        mSignUpBtn = (Button) findViewById(R.id.student_activity_detail_sign_up_btn);
        mBtnsLl = (LinearLayout) findViewById(R.id.student_activity_detail_btns_ll);
        mSignBtn = (Button) findViewById(R.id.student_activity_detail_sign_btn);
        mReserveBtn = (Button) findViewById(R.id.student_activity_detail_reserve_btn);
        mEvaluateBtn = (Button) findViewById(R.id.student_activity_detail_evaluate_btn);

        mSignUpBtn.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        mReserveBtn.setOnClickListener(this);
        mEvaluateBtn.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root returns the page's own root view, unattached, for
        // TabPagerAdapter to place later.
        mIntroductionViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_introduction_tab, null);
        mSiteViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_site_tab, null);
        mAnnouncementViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_announcement_tab, null);
        mRelatedActivityViewGroup = (ViewGroup) inflater.inflate(R.layout.student_activity_detail_related_activities_tab, null);

        // Shows the placeholder resource until the header image from the intent has loaded.
        Glide.with(this).load(mHeaderImageUrl).placeholder(R.mipmap.activity_default_bg).into(mHeaderIv);
    }

    /**
     * Each RecyclerView on this page gets an AdapterHeightLinearLayoutManager and has nested
     * scrolling turned off, so it moves with the outer NestedScrollView instead of scrolling on
     * its own.
     */
    private void initIntroductionTabView() {
        mIntroductionSv = (NestedScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sv);
        mSignUpTimeTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_time_tv);
        mSignUpRangeRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_sign_up_range_rv);
        mSignUpRangeRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mSignUpRangeRv.setHasFixedSize(true);
        mSignUpRangeRv.setNestedScrollingEnabled(false);
        mLargeTopicTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_large_topic_tv);
        mCategoryTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_category_tv);
        mActivityFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_form_tv);
        mOrganizationFormTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organization_form_tv);
        mActivityScoreTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_activity_score_tv);
        mOrganizerTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_organizer_tv);
        mUndertakerRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_undertaker_rv);
        mUndertakerRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mUndertakerRv.setHasFixedSize(true);
        mUndertakerRv.setNestedScrollingEnabled(false);
        mTimePlaceRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_time_place_rv);
        mTimePlaceRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mTimePlaceRv.setHasFixedSize(true);
        mTimePlaceRv.setNestedScrollingEnabled(false);
        mAuditTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_audit_tv);
        mMemberRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_member_rv);
        mMemberRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mMemberRv.setHasFixedSize(true);
        mMemberRv.setNestedScrollingEnabled(false);
        mIntroductionContentTv = (TextView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_content_tv);
        mInterestGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_introduction_interest_gv);
        mRewardRv = (RecyclerView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_reward_rv);
        mRewardRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mRewardRv.setHasFixedSize(true);
        mRewardRv.setNestedScrollingEnabled(false);
        mPlanLl = (LinearLayout) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_ll);
        mPlanGv = (GridViewForScrollView) mIntroductionViewGroup.findViewById(R.id.introduction_tab_plan_gv);
    }

    /**
     * Only looks up the site page's views; their adapters are set when loadSiteData receives
     * images.
     */
    private void initSiteTabView() {
        mSiteSv = (NestedScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_sv);
        mSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_site_ll);
        mCurrentSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_ll);
        mPastSiteLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_ll);
        mCurrentSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_current_site_gv);
        mPastSiteGv = (GridViewForScrollView) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_past_site_gv);
        mSiteNoDataLl = (LinearLayout) mSiteViewGroup.findViewById(R.id.student_activity_detail_site_tab_no_data_ll);
    }

    /**
     * Finds the announcement list and its no-data view; visibility between them is decided per
     * reply in loadAnnouncementData.
     */
    private void initAnnouncementTabView() {
        mAnnouncementRv = (RecyclerView) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_rv);
        mAnnouncementRv.setHasFixedSize(true);
        mAnnouncementRv.setNestedScrollingEnabled(false);
        mAnnouncementRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mAnnouncementNoDataLl = (LinearLayout) mAnnouncementViewGroup.findViewById(R.id.student_activity_detail_announcement_tab_no_data_ll);
    }

    /**
     * Same setup as the announcement list, for the related sub-task list.
     */
    private void initRelatedActivityTabView() {
        mRelatedActivityRv = (RecyclerView) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_rv);
        mRelatedActivityRv.setHasFixedSize(true);
        mRelatedActivityRv.setNestedScrollingEnabled(false);
        mRelatedActivityRv.setLayoutManager(new AdapterHeightLinearLayoutManager(this));
        mRelatedActivityNoDataLl = (LinearLayout) mRelatedActivityViewGroup.findViewById(R.id.student_activity_detail_related_activities_tab_no_data_ll);
    }

    /**
     * 请求任务详情信息
     */
    private void initData() {
        // Shows the loading dialog, which loadData cancels when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(StudentActivityDetailActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        // The current user's id is sent so the reply carries this user's sign-up state, role name
        // and score.
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // The reply is parsed as TaskInfoCombinationEntity and routed by
        // ACTIVE_DETAILS_HEAD_REQUEST to loadData.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination", Configs.VERSION_1, params,
                handler, Vars.ACTIVE_DETAILS_HEAD_REQUEST, TaskInfoCombinationEntity.class);
    }

    /**
     * Reply to checkEvaluateValid: a nonzero arg2 shows the server's refusal text, and success
     * opens the evaluation screen; the parsed body is not read.
     */
    private void loadGradeJudgeResult(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                toEvaluate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the combined task info: builds the tab list, caches the fields that click handling
     * needs, then picks the header and button layout for finished or unfinished tasks.
     */
    private void loadData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TaskInfoCombinationEntity result = (TaskInfoCombinationEntity) msg.obj;
                if (result != null) {

                    //Tab部分
                    Map<String, View> titleViewMap = new LinkedHashMap<>();
                    // A LinkedHashMap keeps insertion order, which becomes tab order, so
                    // introduction is always 0 and site is always 1.
                    titleViewMap.put(getString(R.string.student_activity_detail_tab_introduction), mIntroductionViewGroup);
                    titleViewMap.put(getString(R.string.student_activity_detail_tab_site), mSiteViewGroup);
                    // The announcement tab exists only for approved sign-ups; with the two fixed
                    // tabs before it, its index becomes 3 - 1 = 2.
                    if (result.getSignupState() == SignUpStateEnum.RegisteredAndPass.getValue()) {
                        titleViewMap.put(getString(R.string.student_activity_detail_tab_announcement), mAnnouncementViewGroup);
                        mAnnouncementTabIndex = titleViewMap.size() - 1;
                    }
                    // For a sub-task the related tab is added last: index 3 if the announcement
                    // tab exists, otherwise 2.
                    if (result.getIsSubTask() == BooleanEnum.True.getValue()) {
                        titleViewMap.put(getString(R.string.student_activity_detail_tab_related_activity), mRelatedActivityViewGroup);
                        mRelatedActivitiesTabIndex = titleViewMap.size() - 1;
                    }
                    // Each call builds a fresh adapter, so the reload after a sign-up also
                    // rebuilds the tabs and returns the pager to the first page.
                    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(titleViewMap);
                    mContentVp.setAdapter(tabPagerAdapter);
                    // Selected before the listener below is set, so this does not itself trigger a
                    // reload.
                    mContentVp.setCurrentItem(0);
                    // setOnPageChangeListener holds a single listener, so repeated loadData calls
                    // replace it rather than stacking copies.
                    mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            mCurrentTabIndex = position;

                            // The introduction and site pages refetch their data every time they
                            // are selected.
                            if (position == 0) {
                                initIntroductionData();
                            }

                            if (position == 1) {
                                initSiteData();
                            }

                            // Positions 2 and 3 can hold either optional page, so tabChange
                            // matches the position against the stored indexes.
                            if (position == 2) {
                                tabChange(position);
                            }

                            if (position == 3) {
                                tabChange(position);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Builds one tab per pager page from the adapter and keeps tab selection and
                    // page swipes in step.
                    mTabLayout.setupWithViewPager(mContentVp);

                    mIsSpecifyScope = result.getIsSpecifyScope();
                    // The server's party count replaces the intent's count, so the header and the
                    // not-passed full check use the fresh number.
                    mMemberNum = result.getPartyCount();
                    mCertificateUrl = result.getCertificateUrl();
                    mIsGraded = result.getIsGraded();
                    //判断当前是不是已结束的活动
                    if (result.getIsTaskFinish() == BooleanEnum.True.getValue()) {
                        //已结束的活动
                        mUnFinishHeaderRl.setVisibility(View.GONE);
                        // Finished tasks use the finish header and show the button row; sign-up is
                        // hidden and evaluate is always visible here.
                        mFinishHeaderRl.setVisibility(View.VISIBLE);

                        mSignUpBtn.setVisibility(View.GONE);
                        mBtnsLl.setVisibility(View.VISIBLE);
                        // For finished tasks the reserve button is hidden for meetings and shown
                        // otherwise.
                        mReserveBtn.setVisibility(mOrganizeMode == BooleanEnum.True.getValue() ? View.GONE : View.VISIBLE);
                        mActivityNameFinishTv.setText(mTaskName);
                        //是否有得分
                        if (result.getIsScored() == BooleanEnum.True.getValue()) {
                            mScoreTipTv.setText(String.format(getString(R.string.student_activity_detail_score_tip)));
                            // Formats the server score into the score detail string resource.
                            mScoreDetailTv.setText(String.format(getString(R.string.student_activity_detail_score), result.getScore()));
                            String certificateLevelName = result.getCertificateLevelName();
                            // The reward line appears only when a certificate level name is
                            // present; otherwise it is hidden.
                            if (StringUtil.isNotEmpty(certificateLevelName)) {
                                mRewardTv.setText(certificateLevelName);
                                mRewardTv.setVisibility(View.VISIBLE);
                            } else {
                                mRewardTv.setVisibility(View.GONE);
                            }
                        } else {
                            mScoreTipTv.setText(String.format(getString(R.string.student_activity_detail_not_score_tip)));
                            // Picks the already-evaluated or not-evaluated label, which becomes
                            // the third argument of the not-scored text after the user's and the
                            // maximum roll-call counts.
                            String s = result.getIsGraded() == BooleanEnum.True.getValue() ? getString(R.string.student_activity_detail_already_evaluate) : getString(R.string.student_activity_detail_not_evaluate);
                            mScoreDetailTv.setText(String.format(getString(R.string.student_activity_detail_not_score), result.getUserRollcallNum(), result.getMaxRollcallNum(), s));
                            mRewardTv.setVisibility(View.GONE);
                        }
                        mEvaluateBtn.setVisibility(View.VISIBLE);
                        mSignUpBtn.setVisibility(View.GONE);
                    } else {
                        //未结束的活动
                        mUnFinishHeaderRl.setVisibility(View.VISIBLE);
                        // Unfinished tasks show name, time, sign-up count and role name; each
                        // state branch below then decides which parts stay visible.
                        mFinishHeaderRl.setVisibility(View.GONE);

                        mActivityNameTv.setText(mTaskName);
                        mActivityTimeTv.setText(getActivityTime());
                        mSignUpNumTv.setText(getSignUpNum());
                        // The role name is set here but stays visible only in the
                        // RegisteredAndPass branch; the other branches hide it.
                        mSignUpRoleTv.setText(String.format(getString(R.string.student_activity_detail_sign_up_role), result.getRoleName()));

                        // Any state value not matched below leaves the views as the layout or an
                        // earlier loadData left them.
                        int signupState = result.getSignupState();
                        //报名满员
                        if (signupState == SignUpStateEnum.NotRegisteredAndNumberIsFull.getValue()) {
                            // Full before this user registered: the button becomes gray,
                            // unclickable and labelled full.
                            mSignUpBtn.setBackgroundResource(R.drawable.common_btn_unavailable_bg);
                            mSignUpBtn.setTextColor(getResources().getColor(R.color.lightgray));
                            mSignUpBtn.setText(getString(R.string.student_activity_detail_sign_up_full_num));
                            mSignUpBtn.setClickable(false);
                            mSignUpRoleTv.setVisibility(View.GONE);
                            mMemberRl.setVisibility(View.GONE);
                            mAuditFailedRl.setVisibility(View.GONE);
                        }
                        //不可报名(未开始或已过期)
                        else if (signupState == SignUpStateEnum.CanNotRegistered.getValue()) {
                            // Outside the sign-up window: the button row is hidden, and the
                            // sign-up button is grayed out with a not-started-or-finished label.
                            mSignUpRoleTv.setVisibility(View.GONE);
                            mBtnsLl.setVisibility(View.GONE);
                            mMemberRl.setVisibility(View.GONE);
                            mAuditFailedRl.setVisibility(View.GONE);
                            mSignUpBtn.setBackgroundResource(R.drawable.common_btn_unavailable_bg);
                            mSignUpBtn.setTextColor(getResources().getColor(R.color.lightgray));
                            mSignUpBtn.setText(getString(R.string.student_activity_detail_sign_up_unstart_or_finished));
                            mSignUpBtn.setClickable(false);
                        }
                        //可报名
                        else if (signupState == SignUpStateEnum.CanRegister.getValue()) {
                            // Open for sign-up: only the sign-up button stays, with its click
                            // handled in onClick.
                            mSignUpRoleTv.setVisibility(View.GONE);
                            mSignUpBtn.setVisibility(View.VISIBLE);
                            mBtnsLl.setVisibility(View.GONE);
                            mMemberRl.setVisibility(View.GONE);
                            mAuditFailedRl.setVisibility(View.GONE);
                        }
                        //报名审核中
                        else if (signupState == SignUpStateEnum.RegisteredAndAuditing.getValue()) {
                            // Pending review: the sign-up button is disabled with an auditing
                            // label and the member row is hidden.
                            mMemberRl.setVisibility(View.GONE);
                            mSignUpBtn.setBackgroundResource(R.drawable.common_btn_unavailable_bg);
                            mSignUpBtn.setTextColor(getResources().getColor(R.color.lightgray));
                            mSignUpBtn.setText(getString(R.string.student_activity_detail_sign_up_auditing));
                            mSignUpBtn.setClickable(false);
                            mSignUpRoleTv.setVisibility(View.GONE);
                            mAuditFailedRl.setVisibility(View.GONE);
                        }
                        //报名审核失败
                        else if (signupState == SignUpStateEnum.RegisteredAndNotPass.getValue()) {
                            // Rejected: the dismissible notice is shown and the sign-up button
                            // keeps its normal look unless the task is now full.
                            mAuditFailedRl.setVisibility(View.VISIBLE);
                            mSignUpRoleTv.setVisibility(View.GONE);
                            mMemberRl.setVisibility(View.GONE);

                            //若活动报名人数已满，则禁用报名按钮
                            if (mMemberNum >= mMaxMemberNum) {
                                mSignUpBtn.setBackgroundResource(R.drawable.common_btn_unavailable_bg);
                                mSignUpBtn.setTextColor(getResources().getColor(R.color.lightgray));
                                mSignUpBtn.setText(getString(R.string.student_activity_detail_sign_up_full_num));
                                mSignUpBtn.setClickable(false);
                            }
                        }
                        //报名审核成功
                        else if (signupState == SignUpStateEnum.RegisteredAndPass.getValue()) {
                            // Approved: sign-up gives way to the sign-in, evaluate and reserve
                            // row, and the member avatars and total count are shown.
                            mSignUpBtn.setVisibility(View.GONE);
                            mBtnsLl.setVisibility(View.VISIBLE);
                            mSignBtn.setVisibility(View.VISIBLE);
                            mEvaluateBtn.setVisibility(View.VISIBLE);

                            mSignUpRoleTv.setVisibility(View.VISIBLE);
                            mMemberRl.setVisibility(View.VISIBLE);
                            mAuditFailedRl.setVisibility(View.GONE);
                            List<String> memberAvatarList = result.getImageUrlList();
                            // The avatar grid is only replaced when the server sends avatars;
                            // otherwise it keeps any earlier adapter.
                            if (memberAvatarList != null && !memberAvatarList.isEmpty()) {
                                mMemberGv.setAdapter(new StudentActivityDetailPartMemberListAdapter(this, memberAvatarList));
                            }
                            mMemberNumTv.setText(String.format(getString(R.string.student_activity_detail_member_num), result.getUserTotoalCount()));
                        }
                        // For meetings the reserve button is also hidden here, overriding the
                        // approved branch's row.
                        if (mOrganizeMode == BooleanEnum.True.getValue()) {
                            //若是会议类型，则隐藏会议预宣按钮
                            mReserveBtn.setVisibility(View.GONE);
                        }
                    }

                    // The attachment count is shown for every state; a count of 0 hides the whole
                    // row.
                    mAttachmentRl.setVisibility(result.getFileSize() == 0 ? View.GONE : View.VISIBLE);
                    mAttachmentNumTv.setText(String.valueOf(result.getFileSize()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the header time line from the intent's date and place times, using
     * DateUtils.getHMByHourString for the hour-minute parts.
     */
    private String getActivityTime() {
        String time;
        if (mIsInterDay == 1) {
            time = String.format(getString(R.string.active_homepage_active_time_is_interDay), mStartTime, mEndTime);
        } else {
            time = String.format(getString(R.string.active_homepage_active_time_is_not_interDay),
                    mStartTime, DateUtils.getHMByHourString(mPlaceStartTime), DateUtils.getHMByHourString(mPlaceEndTime));
        }
        return time;
    }

    /**
     * Formats "members of max" and colours the first occurrence of the member count's digits with
     * the main colour. For a count of 12, the span starts at indexOf("12") and covers 2
     * characters.
     */
    private SpannableStringBuilder getSignUpNum() {
        String signUpNumStr = String.format(getString(R.string.student_activity_detail_sign_up_num), mMemberNum, mMaxMemberNum);
        SpannableStringBuilder signUpNumStyle = new SpannableStringBuilder(signUpNumStr);
        signUpNumStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                signUpNumStr.indexOf(String.valueOf(mMemberNum)),
                signUpNumStr.indexOf(String.valueOf(mMemberNum)) + String.valueOf(mMemberNum).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return signUpNumStyle;
    }

    /**
     * 请求任务详情信息(介绍Tab)
     */
    private void initIntroductionData() {
        // Fetches the introduction details for mTaskId; the reply goes to loadIntroductionData,
        // which also handles any pending scroll to the plan grid.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails", Configs.VERSION_1, params,
                handler, Vars.ACTIVE_CHILD_DETAILS, ActiveDetailsEntity.class);
    }

    /**
     * Fills every introduction field and list, then scrolls either to the plan grid or back to the
     * top.
     */
    private void loadIntroductionData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ActiveDetailsEntity result = (ActiveDetailsEntity) msg.obj;
                if (result != null) {
                    //报名时间段
                    mSignUpTimeTv.setText(String.format(getString(R.string.student_activity_detail_time), result.getApplyStartTime(), result.getApplyEndTime()));
                    //报名范围
                    List<String> signUpRangeList = new ArrayList<>();
                    // For the AnyOne and ActivityOrg ranges a single name row is shown; any other
                    // range lists each scope entry through getApplyRangeData.
                    if (result.getApplyrange() == ApplyRangeEnum.AnyOne.getValue()
                            || result.getApplyrange() == ApplyRangeEnum.ActivityOrg.getValue()) {
                        signUpRangeList.add(result.getApplyrangeName());
                    } else {
                        List<ActivityScopeEntity> activityScopeList = result.getActivityScopeList();
                        signUpRangeList.addAll(getApplyRangeData(activityScopeList));
                    }
                    // The list is never null; when the scope list is empty it is empty too, and
                    // the earlier adapter, if any, is kept.
                    if (signUpRangeList != null && !signUpRangeList.isEmpty()) {
                        mSignUpRangeRv.setAdapter(new StudentActivityDetailSignUpRangeListAdapter(this, signUpRangeList));
                    }
                    mLargeTopicTv.setText(result.getActivitySubjectName());
                    mCategoryTv.setText(result.getActivityCategoryName());
                    mActivityFormTv.setText(result.getActivityModeName());
                    mOrganizationFormTv.setText(result.getOrganizeModeName());
                    mActivityScoreTv.setText(result.getActivityRoleScoreRuleDesc());
                    mOrganizerTv.setText(result.getActivityOrgName());

                    List<String> undertakerList = result.getUndertaker();
                    if (undertakerList != null && !undertakerList.isEmpty()) {
                        mUndertakerRv.setAdapter(new StudentActivityDetailUndertakerListAdapter(this, undertakerList));
                    }
                    List<PlaceEntity> placeList = result.getPlaceList();
                    if (placeList != null && !placeList.isEmpty()) {
                        mTimePlaceRv.setAdapter(new StudentActivityDetailPlaceListAdapter(this, placeList));
                    }
                    // Shows NeedAuditEnum's True label only when the value equals True, and its
                    // False label for every other value.
                    mAuditTv.setText(result.getNeedAudit() == NeedAuditEnum.True.getValue() ? NeedAuditEnum.True.getLabel() : NeedAuditEnum.False.getLabel());
                    // Member rows: one non-organizer entry per role, carrying name and maximum
                    // count, followed by one organizer entry holding the whole organizer list.
                    List<ActiveMemberEntity> memberList = new ArrayList<>();
                    List<ActiveChildMemberEntity> childMemberList = result.getMemberList();
                    if (childMemberList != null && !childMemberList.isEmpty()) {
                        for (ActiveChildMemberEntity childMemberEntity : childMemberList) {
                            ActiveMemberEntity activeMemberEntity = new ActiveMemberEntity();
                            activeMemberEntity.setRoleTypeName(childMemberEntity.getRoleTypeName());
                            activeMemberEntity.setMaxRoleMemberNum(childMemberEntity.getMaxRoleMemberNum());
                            activeMemberEntity.setOrganizer(false);
                            memberList.add(activeMemberEntity);
                        }
                    }
                    List<ActiveChildOrgMemberEntity> orgMemberList = result.getOrgMemberList();
                    if (orgMemberList != null && !orgMemberList.isEmpty()) {
                        // The organizer entry is added only when the organizer list is non-empty,
                        // and always after the role entries.
                        ActiveMemberEntity activeMemberEntity = new ActiveMemberEntity();
                        activeMemberEntity.setRoleTypeName(getString(R.string.student_activity_detail_organizer_role_name));
                        activeMemberEntity.setOrganizer(true);
                        activeMemberEntity.setOrganizerList(orgMemberList);
                        memberList.add(activeMemberEntity);
                    }
                    if (memberList != null && !memberList.isEmpty()) {
                        StudentActivityDetailMemberListAdapter memberListAdapter = new StudentActivityDetailMemberListAdapter(this, memberList);
                        mMemberRv.setAdapter(memberListAdapter);
                    }
                    mIntroductionContentTv.setText(result.getDescription());
                    List<ActiveChildInterestEntity> interestList = result.getInterestList();
                    if (interestList != null && !interestList.isEmpty()) {
                        mInterestGv.setAdapter(new StudentActivityDetailInterestListAdapter(this, interestList));
                    }
                    List<ActiveCertificateEntity> certificateList = result.getCertificateList();
                    if (certificateList != null && !certificateList.isEmpty()) {
                        mRewardRv.setAdapter(new StudentActivityDetailRewardListAdapter(this, certificateList));
                    }
                    // Plan attachments get a click listener that previews the tapped file against
                    // the adapter's current data list.
                    List<ActiveAnnexEntity> fileList = result.getFileList();
                    if (fileList != null && !fileList.isEmpty()) {
                        final StudentActivityDetailPlanListAdapter planListAdapter = new StudentActivityDetailPlanListAdapter(this, fileList);
                        planListAdapter.setOnItemClickListener(new StudentActivityDetailPlanListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                List<ActiveAnnexEntity> dataList = planListAdapter.getDatas();
                                if(dataList != null && !dataList.isEmpty()) {
                                    // position indexes the adapter's own list, which is the same
                                    // list that fills the grid.
                                    ActiveAnnexEntity currentData = dataList.get(position);
                                    previewAttachment(currentData, dataList);
                                }
                            }
                        });
                        mPlanGv.setAdapter(planListAdapter);
                    }
                    // A pending plan scroll from the attachment click is consumed here, once the
                    // page content exists to measure.
                    if (needScrollToPlan) {
                        needScrollToPlan = false;
                        scrollToPlan();
                    } else {
                        // Posted so the reset runs after the new content is laid out; otherwise
                        // the page keeps the scroll from a previous visit.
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
     * Turns each scope into one line made of its non-empty org, batch, specialty and class names
     * joined by single spaces. For example, "A", "", "B", "C" gives "A B C". A scope with every
     * name empty still adds "", and a null list gives an empty result.
     */
    private List<String> getApplyRangeData(List<ActivityScopeEntity> activityScopeList) {
        List<String> resultDataList = new ArrayList<>();
        if (activityScopeList != null && !activityScopeList.isEmpty()) {
            for (ActivityScopeEntity item : activityScopeList) {
                String orgName = item.getOrgName();
                String batchName = item.getBatchName();
                String specialtyName = item.getSpecialtyName();
                String klassName = item.getKlassName();

                List<String> nameList = new ArrayList<>();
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
                // The flag inserts a space before every name except the first, so there is no
                // leading or trailing space.
                boolean result = false;
                for (String name : nameList) {
                    if (result) {
                        applyRangeStringBuilder.append(" ");
                    }
                    applyRangeStringBuilder.append(name);
                    result = true;
                }
                resultDataList.add(applyRangeStringBuilder.toString());
            }
        }
        return resultDataList;
    }

    /**
     * Decides the file type from the tapped entry's path. Non-image files open in
     * PreviewFileActivity. JPG, JPEG and PNG open as a gallery of the list's image entries.
     */
    private void previewAttachment(ActiveAnnexEntity currentData, List<ActiveAnnexEntity> dataList) {
        if(dataList != null && !dataList.isEmpty()) {
            int fileType = getFileType(currentData.getFilePath());

            Intent intent = null;
            if (fileType != FileTypeEnum.Jpg.getValue()
                    && fileType != FileTypeEnum.Jpeg.getValue()
                    && fileType != FileTypeEnum.Png.getValue()) {

                // Stores the type worked out from the path on the tapped entry before passing it
                // as the fileType extra.
                currentData.setFileType(fileType);
                intent = new Intent(mInstance, PreviewFileActivity.class);
                intent.putExtra("fileType", currentData.getFileType());
                intent.putExtra("fileName", currentData.getName());
                intent.putExtra("fileUrl", currentData.getFileUrl());
            } else {
                // Only entries whose stored type is an image go into the gallery, and the start
                // index is the tapped image's position among them.
                ArrayList<String> imgDataList = new ArrayList<>();
                int index = 0;
                for (ActiveAnnexEntity item : dataList) {
                    int itemFileType = item.getFileType();
                    if (itemFileType == FileTypeEnum.Jpg.getValue()
                            || itemFileType == FileTypeEnum.Jpeg.getValue()
                            || itemFileType == FileTypeEnum.Png.getValue()) {
                        // Matches by reference, which holds because currentData came from this
                        // same list. For [pdf, img1, img2] with img2 tapped, the gallery is [img1,
                        // img2] and index is 1.
                        if (item == currentData) {
                            index = imgDataList.size();
                        }
                        imgDataList.add(item.getFileUrl());
                    }
                }
                intent = new Intent(mInstance, PreviewImageActivity.class);
                intent.putExtra("imageList", imgDataList);
                intent.putExtra("index", index);
            }
            // Both branches assign an intent, so this check always passes.
            if(intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 请求任务现场活动时所有拍摄图片
     */
    private void initSiteData() {
        // Fetches every site photo group for the task and activity; the TypeToken makes the reply
        // parse as a list.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.imageListAll", Configs.VERSION_1, params,
                handler, Vars.ACTIVE_SCENE_ALL_IMAGELIST, new TypeToken<List<ActiveSceneAllEntity>>() {
                }
        );
    }

    /**
     * 任务现场活动时所有拍摄图片
     */
    private void loadSiteData(Message msg) {
        // Fills the Current and Past grids from the groups of matching type that have images. If a
        // type appears more than once, the later group's adapter replaces the earlier one.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<ActiveSceneAllEntity> result = (List<ActiveSceneAllEntity>) msg.obj;
                // A non-empty reply whose groups all lack images still shows mSiteLl, with both
                // sections hidden.
                if (result != null && !result.isEmpty()) {
                    mSiteLl.setVisibility(View.VISIBLE);
                    mSiteNoDataLl.setVisibility(View.GONE);

                    boolean isShowCurrentSite = false;
                    boolean isShowPastSite = false;

                    for (ActiveSceneAllEntity item : result) {
                        List<ActiveSceneImageEntity> imageList = item.getImageList();
                        if(imageList != null && !imageList.isEmpty()) {
                            if (item.getType() == ActivitySiteTypeEnum.Current.getValue()) {
                                isShowCurrentSite = true;
                                final StudentActivityDetailSiteListAdapter currentSiteAdapter = new StudentActivityDetailSiteListAdapter(this, imageList);
                                currentSiteAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ActiveSceneImageEntity data) {
                                        // Each adapter's click previews within that adapter's own
                                        // images, so current and past photos open as separate
                                        // galleries.
                                        previewImage(currentSiteAdapter.getDatas(), data.getImageUrl());
                                    }
                                });
                                mCurrentSiteGv.setAdapter(currentSiteAdapter);
                            } else if (item.getType() == ActivitySiteTypeEnum.Past.getValue()) {
                                isShowPastSite = true;
                                final StudentActivityDetailSiteListAdapter pastSiteAdapter = new StudentActivityDetailSiteListAdapter(this, imageList);
                                pastSiteAdapter.setOnItemClickListener(new StudentActivityDetailSiteListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ActiveSceneImageEntity data) {
                                        previewImage(pastSiteAdapter.getDatas(), data.getImageUrl());
                                    }
                                });
                                mPastSiteGv.setAdapter(pastSiteAdapter);
                            }
                        }
                    }
                    mCurrentSiteLl.setVisibility(isShowCurrentSite ? View.VISIBLE : View.GONE);
                    mPastSiteLl.setVisibility(isShowPastSite ? View.VISIBLE : View.GONE);

                    mSiteSv.smoothScrollTo(0, 0);
                } else {
                    mSiteLl.setVisibility(View.GONE);
                    mSiteNoDataLl.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the gallery at the first list position whose URL equals currentImage. With duplicate
     * URLs the first match wins, and a URL not in the list gives -1.
     */
    private void previewImage(List<ActiveSceneImageEntity> dataList, String currentImage) {
        if(dataList != null && !dataList.isEmpty()) {
            ArrayList<String> imageList = new ArrayList<>();
            for(ActiveSceneImageEntity itemData : dataList) {
                imageList.add(itemData.getImageUrl());
            }

            Intent intent = new Intent(mInstance, PreviewImageActivity.class);
            intent.putExtra("imageList", imageList);
            intent.putExtra("index", imageList.indexOf(currentImage));
            intent.putExtra("clickFinish", true);
            startActivity(intent);
        }
    }

    /**
     * 获取活动公告信息列表
     */
    private void initAnnouncementData() {
        // Fetches the announcements for mTaskId; only called from tabChange when the announcement
        // page is selected.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST, AnnouncementEntity.class);
    }

    /**
     * A null reply or an empty paginated list shows the no-data view; otherwise each row opens
     * AnnouncementDetailActivity by its id.
     */
    private void loadAnnouncementData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                AnnouncementEntity result = (AnnouncementEntity) msg.obj;
                if (result == null) {
                    mAnnouncementRv.setVisibility(View.GONE);
                    mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                } else {
                    List<AnnouncementDataEntity> announcementList = result.getPaginateData();
                    if (announcementList != null && !announcementList.isEmpty()) {
                        mAnnouncementRv.setVisibility(View.VISIBLE);
                        mAnnouncementNoDataLl.setVisibility(View.GONE);

                        StudentActivityDetailAnnouncementListAdapter announcementListAdapter = new StudentActivityDetailAnnouncementListAdapter(this, announcementList);
                        announcementListAdapter.setOnItemClickListener(new StudentActivityDetailAnnouncementListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(AnnouncementDataEntity itemData) {
                                Intent intent = new Intent(mInstance, AnnouncementDetailActivity.class);
                                intent.putExtra("announcementId", itemData.getId());
                                startActivity(intent);
                            }
                        });
                        mAnnouncementRv.setAdapter(announcementListAdapter);
                    } else {
                        mAnnouncementRv.setVisibility(View.GONE);
                        mAnnouncementNoDataLl.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询子任务列表
     */
    private void initRelatedActivityData() {
        // Fetches the related sub-tasks for mTaskId as a list; only called from tabChange for the
        // related page.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE, Configs.VERSION_1, params,
                handler, Vars.RELATE_ACTIVE_REQUREST, new com.google.gson.reflect.TypeToken<List<RelatedActivityEntity>>() {
                }
        );
    }

    /**
     * Lists related sub-tasks; tapping one opens a new instance of this activity for that
     * sub-task.
     */
    private void loadRelatedActivityData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RelatedActivityEntity> result = (List<RelatedActivityEntity>) msg.obj;
                if (result != null && !result.isEmpty()) {
                    mRelatedActivityRv.setVisibility(View.VISIBLE);
                    mRelatedActivityNoDataLl.setVisibility(View.GONE);

                    StudentActivityDetailRelatedActivityListAdapter relatedActivityListAdapter = new StudentActivityDetailRelatedActivityListAdapter(mInstance, result);
                    relatedActivityListAdapter.setOnItemClickListener(new StudentActivityDetailRelatedActivityListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RelatedActivityEntity itemData) {
                            // The extra keys must match the ones onCreate reads. Only taskId and
                            // the header fields come from the item, while activityId stays the
                            // current one.
                            Intent intent = new Intent(mInstance, StudentActivityDetailActivity.class);
                            intent.putExtra("activityId", mActivityId);
                            intent.putExtra("taskId", itemData.getTaskId());
                            intent.putExtra("organizeMode", itemData.getOrganizeMode());
                            intent.putExtra("memberNum", itemData.getMemberNum());
                            intent.putExtra("maxMemberNum", itemData.getMaxMemberNum());
                            intent.putExtra("taskName", itemData.getTaskName());
                            intent.putExtra("startTime", itemData.getStartTime());
                            intent.putExtra("endTime", itemData.getEndTime());
                            intent.putExtra("imageUrl", itemData.getImageUrl());
                            intent.putExtra("isInterDay", itemData.getIsInterDay());
                            intent.putExtra("placeStartTime", itemData.getPlaceStartTime());
                            intent.putExtra("placeEndTime", itemData.getPlaceEndTime());
                            startActivity(intent);
                        }
                    });
                    mRelatedActivityRv.setAdapter(relatedActivityListAdapter);
                } else {
                    mRelatedActivityRv.setVisibility(View.GONE);
                    mRelatedActivityNoDataLl.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the submit result: it reloads the task info before reading the code, so the header
     * reflects any new state whatever the outcome.
     */
    private void loadSignUpResult(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Reload first, so a sign-up that changes the state also rebuilds the tabs and
                // bottom buttons.
                initData();//重新请求数据
                //0：报名成功；-1：报名不在可报名范围；-2：报名人数已满；-3：当前时间不在报名时间范围；-4：活动已结束；-5：角色人数已满；
                Integer integer = (Integer) msg.obj;
                // The code is unboxed for the switch, so a null body throws inside the try and no
                // toast is shown.
                switch (integer) {
                    case 0:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_success), Toast.LENGTH_SHORT).show();
                        // The role dialog closes only on success; for the negative codes it stays
                        // open so another role can be picked.
                        if (mSignUpChooseRoleTypeDialog != null) {
                            mSignUpChooseRoleTypeDialog.dismiss();
                        }
                        break;
                    case -1:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_audit_failed), Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_full_num), Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_out_time), Toast.LENGTH_SHORT).show();
                        break;
                    case -4:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_activity_finished), Toast.LENGTH_SHORT).show();
                        break;
                    case -5:
                        Toast.makeText(mInstance, getString(R.string.student_activity_detail_sign_up_error_role_full), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示选择角色弹窗
     */
    private void showChangeRoleTypeDialog() {
        // Despite its name this only requests the sign-up roles; the dialog opens in
        // loadRoleTypeData once they arrive.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new com.google.gson.reflect.TypeToken<List<RoleTypeEntity>>() {
                }
        );
    }

    /**
     * A successful but empty role list shows nothing at all, neither dialog nor toast.
     */
    private void loadRoleTypeData(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                List<RoleTypeEntity> result = (List<RoleTypeEntity>) msg.obj;
                if (result != null && !result.isEmpty()) {
                    if (mSignUpChooseRoleTypeDialog == null) {
                        mSignUpChooseRoleTypeDialog = new SignUpChooseRoleTypeDialog(this);
                    }
                    // The callback is set again on each open. An empty role id only shows a toast
                    // and leaves the dialog up; otherwise it submits.
                    mSignUpChooseRoleTypeDialog.setSaveCallBack(new SignUpChooseRoleTypeDialog.SaveCallBack() {
                        @Override
                        public void onSave(String activityRoleId) {
                            if (StringUtil.isEmpty(activityRoleId)) {
                                Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                            } else {
                                submitSignUp(activityRoleId);
                            }
                        }
                    });
                    mSignUpChooseRoleTypeDialog.setData(result);
                    mSignUpChooseRoleTypeDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 任务报名
     */
    private void submitSignUp(String activityRoleId) {
        // Sends user, task and chosen role; the Integer reply is routed to loadSignUpResult.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("taskId", mTaskId);
        params.put("activityRoleId", activityRoleId);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.signUpSubmit", Configs.VERSION_1, params,
                handler, Vars.COMMIT_SIGN_UP_REQUREST, new TypeToken<Integer>() {
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is registered exactly once while
        // resumed.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch below is a separate id check, and the base class sees the click before any
        // of them.
        super.onClick(v);
        if (v.getId() == R.id.student_activity_detail_back_btn) {
            finish();
        }

        if (v.getId() == R.id.student_activity_detail_attachment_rl) {
            // On the introduction tab the scroll can happen now. From another tab, switching to
            // page 0 fires onPageSelected, which reloads the introduction page, and that reply
            // performs the scroll.
            if(mCurrentTabIndex == 0) {
                scrollToPlan();
            } else {
                //回到介绍Tab
                mContentVp.setCurrentItem(0);
                needScrollToPlan = true;
            }
        }

        if (v.getId() == R.id.student_activity_detail_sign_up_btn) {
            // Scope comes from the last loadData; when it equals False, a long toast replaces the
            // role request.
            if (mIsSpecifyScope == BooleanEnum.False.getValue()) {
                Toast.makeText(mInstance, getString(R.string.student_activity_detail_can_not_sign_up_and_try_other), Toast.LENGTH_LONG).show();
            } else {
                //活动报名
                showChangeRoleTypeDialog();
            }
        }

        if (v.getId() == R.id.student_activity_detail_sign_btn) {
            //活动签到
            Intent intent = new Intent(this, StudentSignActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
        }

        if (v.getId() == R.id.student_activity_detail_reserve_btn) {
            //会议预宣
            Intent intent = new Intent(this, StudentReserveScreenActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
        }

        if (v.getId() == R.id.student_activity_detail_evaluate_btn) {
            //评价活动
            if(mIsGraded == BooleanEnum.True.getValue()) {
                toEvaluate();
            } else {
                //校验当前是否能评价活动
                checkEvaluateValid();
            }
        }

        if (v.getId() == R.id.student_activity_detail_member_rl) {
            Intent intent = new Intent(this, MemberActivity.class);
            intent.putExtra("taskId", mTaskId);
            startActivity(intent);
        }

        if (v.getId() == R.id.student_activity_detail_audit_failed_iBtn) {
            // Only hides the notice; no request is made.
            mAuditFailedRl.setVisibility(View.GONE);
        }

        if (v.getId() == R.id.student_activity_detail_activity_reward_tv) {
            // The certificate is shown as a one-image gallery; no index extra is given.
            Intent intent = new Intent(mInstance, PreviewImageActivity.class);
            ArrayList<String> dataList = new ArrayList<>();
            dataList.add(mCertificateUrl);
            intent.putExtra("imageList", dataList);
            intent.putExtra("clickFinish", true);
            startActivity(intent);
        }
    }

    /**
     * Opens evaluation for this task and activity; called directly for graded tasks and after a
     * passing grade-judge reply.
     */
    private void toEvaluate() {
        Intent intent = new Intent(this, StudentEvaluateActivity.class);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("activityId", mActivityId);
        startActivity(intent);
    }

    /**
     * 校验当前是否能评价活动
     */
    private void checkEvaluateValid() {
        // The reply is routed by EXTRA_ACTIVITY_GRADEJUDGE_REQUEST to loadGradeJudgeResult, which
        // cancels this dialog.
        LoadingProgressDialog.showLoadingProgressDialog(StudentActivityDetailActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEJUDGE_URI, Configs.VERSION_1, params,
                handler, Vars.EXTRA_ACTIVITY_GRADEJUDGE_REQUEST, CommonEntity.class);
    }

    /**
     * Posted to the scroll view so positions are measured after the pending layout pass.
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
                // For example, with scrollY 200, the grid at screen y 1500 and the scroll view at
                // 300, the target is 200 + 1500 - 300 = 1400.
                mIntroductionSv.smoothScrollTo(0, offset);
            }
        });
    }

    /**
     * Loads whichever optional page sits at the selected position. With only the related page
     * present it is at 2 and the announcement index stays 0, so position 2 fetches related tasks
     * only.
     */
    private void tabChange(int position) {
        if (mAnnouncementTabIndex == position) {
            initAnnouncementData();
        }

        if (mRelatedActivitiesTabIndex == position) {
            initRelatedActivityData();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // i is 0 when the bar is fully expanded and grows more negative as it collapses. With a
        // scroll range of 300, -300 shows the title and -150 hides it.
        if (i == 0) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                mTitleTv.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setVisibility(View.GONE);
            }
        }
    }
}
