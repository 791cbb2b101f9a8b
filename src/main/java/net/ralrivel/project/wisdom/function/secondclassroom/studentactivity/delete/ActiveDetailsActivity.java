/*
 * Shows the detail page of one activity task: onCreate fills the header from the launching
 * Intent's extras, then initHeadData posts a request whose reply arrives on mHandler. The handler
 * uses msg.arg1 to tell the three kinds of reply apart, and msg.arg2 to choose between applying
 * msg.obj when it is 0 and showing msg.obj as a toast otherwise. The header reply sets the button
 * states, the finished-state views and the fragments the ViewPager shows. Tapping sign-up fetches
 * the role choices, the chosen role is submitted, and a successful submit reopens this screen with
 * the same extras. onDestroy clears mHandler so that any reply handled afterwards does nothing.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsHeadEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.ChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.enents.ActiveEvent;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.ActiveArrangementFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.ActiveNoticeFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.ActiveSceneFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment.RelatedActiveFragment;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.StudentSignActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The app bar reports its scroll offset through onOffsetChanged only between onResume and onPause,
 * which is where this listener is added and removed.
 */
public class ActiveDetailsActivity extends SubFragmentActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * None of these bound fields is private, because ActiveDetailsActivity$$ViewBinder, in the
     * same package, assigns and clears them directly.
     */
    @BindView(R.id.rl_audit_not_passed)
    RelativeLayout mAuditNotPassedRl;
    @BindView(R.id.bt_sign)
    Button mSign;
    @BindView(R.id.rl_enclosure_container)
    RelativeLayout mEnclosureContainer;
    @BindView(R.id.tv_enclosure_num)
    TextView mActiveEnclosureNum;
    @BindView(R.id.iv_certificate_merit)
    ImageView mCertificateMerit;
    @BindView(R.id.tv_active_score)
    TextView mTVActiveScore;
    @BindView(R.id.tv_active_title_finish)
    TextView mActiveTitleFinish;
    @BindView(R.id.iv_active_finish)
    ImageView mActiveFinish;
    @BindView(R.id.rl_active_finish_pre)
    RelativeLayout mActiveFinishPre;
    @BindView(R.id.tv_active_title)
    TextView mActiveTitle;
    @BindView(R.id.tv_active_time)
    TextView mActiveTime;
    @BindView(R.id.tv_active_person)
    TextView mActivePerson;
    @BindView(R.id.iv_participant_one)
    ImageView mParticipantOne;
    @BindView(R.id.iv_participant_two)
    ImageView mParticipantTwo;
    @BindView(R.id.iv_participant_three)
    ImageView mParticipantThree;
    @BindView(R.id.bg_icon)
    RelativeLayout mBgIcon;
    @BindView(R.id.tv_active_total_person)
    TextView mActiveTotalPerson;
    @BindView(R.id.tl_active_tab)
    TabLayout mActiveTab;
    @BindView(R.id.vp_container)
    ViewPager mActiveVPContainer;
    @BindView(R.id.bt_sign_up)
    Button mSignUpBtn;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.bt_appointment)
    Button mAppointment;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * This title is shown only while the app bar is fully collapsed; see onOffsetChanged.
     */
    @BindView(R.id.active_title)
    TextView view;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.rl_active_finished)
    RelativeLayout mActiveFinishedRl;
    @BindView(R.id.tv_award)
    TextView mAwardTv;
    @BindView(R.id.ll_award_container)
    LinearLayout mAwardContainerLl;
    @BindView(R.id.iv_active_detail_bg)
    ImageView mActiveDetailsIv;
    @BindView(R.id.ll_signed_container)
    LinearLayout mSignedContainerLl;
    @BindView(R.id.ll_btn_container)
    LinearLayout mBtnContainerLl;
    @BindView(R.id.participant_container)
    RelativeLayout mParticipantRl;
    @BindView(R.id.tv_signer_kind)
    TextView mSignerKindTv;
    @BindView(R.id.bt_evaluate)
    Button mEvaluate;
    //活动id
    private String mTaskId;
    //活动ID
    private String mActivityID;
    /**
     * Holds the string resource ids of the tab labels. The header reply rebuilds this array so
     * that index i labels the page at index i of mFragments.
     */
    private int[] mTitles;
    /**
     * Read from the "type" extra with 0 as the default; after a successful sign-up, a value of 1
     * hides the appointment button. The value is passed on when the screen restarts.
     */
    private int type;
    /**
     * memberNum and maxMemberNum only feed the header count text and are passed on again when the
     * screen restarts.
     */
    private int memberNum;
    private int maxMemberNum;
    private String taskName;
    private String startTime;
    private String endTime;
    private String imageUrl;
    /**
     * Read from the same "activityId" extra as mActivityID. This copy goes to the header request,
     * the scene fragment and the restart Intent, while mActivityID goes only to the sign screen.
     */
    private String activityId;
    /**
     * The initial capacity of 4 matches the largest number of fragments the header reply adds.
     */
    private List<Fragment> mFragments = new ArrayList<>(4);

    /**
     * A Handler built without a Looper attaches to the thread that constructs it, which is the
     * main thread for an activity, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @TargetApi(16)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy sets this field to null, so a message handled after that returns before it
            // touches any view.
            if (mHandler == null) {
                return;
            }
            // Both the header request and the sign-up click open the loading dialog, so each reply
            // closes it first.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.ACTIVE_DETAILS_HEAD_REQUEST:
                    if (msg.arg2 == 0) {
                        // msg.obj already has the type given by the TypeToken in initHeadData.
                        ActiveDetailsHeadEntity headEntity = (ActiveDetailsHeadEntity) msg.obj;
                        //文件数量为0时,隐藏
                        if (headEntity.getFileSize() == 0) {
                            mEnclosureContainer.setVisibility(View.GONE);
                        } else {
                            mActiveEnclosureNum.setText(String.valueOf(headEntity.getFileSize()));
                        }
                        //活动是否结束
                        if (headEntity.getIsTaskFinish() == 1) {
                            mSignerKindTv.setText(headEntity.getRoleName());
                            //此处的数据为死数据
                            mAwardTv.setText("什么奖项  接口中并没有");
                            //将标记存在SharePreference中
                            preference.save("finishedFlag", true);
                            //将活动结束后的视图进行设置
                            activeFinishedViewStates();
                        }
                        Log.i("ActiveDetails", "handleMessage: " + headEntity.getIsTaskFinish());
                        //活动的状态
                        switch (headEntity.getSignupState()) {
                            case -2:
                                //不可报名
                                mSignUpBtn.setEnabled(false);
                                mSignUpBtn.setText("活动人数已满");
                                mSignUpBtn.setTextColor(Color.parseColor("#959595"));
                                mSignUpBtn.setBackgroundResource(R.drawable.btn_sign_up_examine_bg);
                                break;
                            case 1:
                                //报名审核中
                                mSignUpBtn.setEnabled(false);
                                mSignUpBtn.setText("报名审核中");
                                mSignUpBtn.setTextColor(Color.parseColor("#959595"));
                                mSignUpBtn.setBackgroundResource(R.drawable.btn_sign_up_examine_bg);

                                break;
                            case 2:
                                //报名不通过
                                mAuditNotPassedRl.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                //报名成功
                                //该活动无报名按钮，移除该view
                                mSignedContainerLl.setVisibility(View.GONE);
                                mParticipantRl.setVisibility(View.VISIBLE);
                                mContainer.setVisibility(View.VISIBLE);
                                // For example, an extra type of 1 hides the appointment button,
                                // and the default of 0 shows it.
                                if (type == 1) {
                                    mAppointment.setVisibility(View.GONE);
                                } else {
                                    mAppointment.setVisibility(View.VISIBLE);
                                }
                                //报名人数
                                mActiveTotalPerson.setText(String.valueOf(headEntity.getUserTotoalCount()));
                                //根据加载的报名头像数量动态父类布局中子类view数量
                                for (int imageIndex = 0; imageIndex < headEntity.getImageUrlList().size(); imageIndex++) {
                                    ImageView childAt = (ImageView) mParticipantRl.getChildAt(imageIndex);
                                    Glide.with(ActiveDetailsActivity.this).load(headEntity.getImageUrlList().get(imageIndex)).crossFade().into(childAt);
                                }
                                break;
                            default:
                                break;
                        }
                        //报名不成功,不添加"消息公告"Fragment
                        if (headEntity.getSignupState() != 3) {
                            mFragments.add(ActiveArrangementFragment.createFragment(mTaskId));
                            mFragments.add(ActiveSceneFragment.createFragment(mTaskId, activityId));
                            //当isSubTask==1时,有mRelatedActiveFragment,==0时,无mRelatedActiveFragment
                            if (headEntity.getIsSubTask() == 1) {
                                mFragments.add(RelatedActiveFragment.createFragment(mTaskId));
                                mTitles = new int[]{R.string.active_arrangement, R.string.active_profile, R.string.active_scene};
                            } else {
                                mTitles = new int[]{R.string.active_arrangement, R.string.active_profile};
                            }
                        } else {
                            //报名成功,添加"消息公告"Fragment
                            mFragments.add(ActiveArrangementFragment.createFragment(mTaskId));
                            mFragments.add(ActiveSceneFragment.createFragment(mTaskId, activityId));
                            mFragments.add(ActiveNoticeFragment.createFragment(mTaskId));
                            //当isSubTask==1时,有mRelatedActiveFragment,==0时,无mRelatedActiveFragment
                            if (headEntity.getIsSubTask() == 1) {
                                mFragments.add(RelatedActiveFragment.createFragment(mTaskId));
                                mTitles = new int[]{R.string.active_arrangement, R.string.active_profile, R.string.active_notice, R.string.active_scene};
                            } else {
                                mTitles = new int[]{R.string.active_arrangement, R.string.active_profile, R.string.active_notice};
                            }
                        }

                        // getCount reads the size of mFragments each time it is called, so the
                        // adapter always reflects the list as it is when the pager asks.
                        mActiveVPContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                            @Override
                            public Fragment getItem(int position) {
                                return mFragments.get(position);
                            }

                            @Override
                            public boolean isViewFromObject(View view, Object obj) {
                                // A page's view matches its object only when that view is the root
                                // view of the fragment.
                                return view == ((Fragment) obj).getView();
                            }

                            @Override
                            public int getCount() {
                                return mFragments.size();
                            }
                        });
                        // Posted so that it runs on a later pass of the main queue, after
                        // setupWithViewPager below has created one tab per page; the loop assumes
                        // there are at least mTitles.length tabs.
                        mActiveTab.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < mTitles.length; i++) {
                                    mActiveTab.getTabAt(i).setText(getResources().getString(mTitles[i]));
                                }
                            }
                        });
                        mActiveTab.setupWithViewPager(mActiveVPContainer);
                    } else {
                        Toast.makeText(ActiveDetailsActivity.this, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    // On success the reply holds the role list parsed by the TypeToken given in
                    // the bt_sign_up branch of onClick.
                    if (msg.arg2 == 0) {
                        ChooseRoleTypeDialog dialog = new ChooseRoleTypeDialog(ActiveDetailsActivity.this);
                        dialog.setData((List<RoleTypeEntity>) msg.obj);
                        dialog.setButtonTxt("报名");
                        dialog.setSaveCallBack(new ChooseRoleTypeDialog.SaveCallBack() {
                            @Override
                            public void onSave(String id) {
                                // An empty id sends nothing and leaves the dialog open.
                                if (!TextUtils.isEmpty(id)) {
                                    Map<String, String> mapAddParam = new HashMap<>();
                                    mapAddParam.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                                    mapAddParam.put("activityRoleId", id);
                                    // The submit reply comes back to this same handler under
                                    // COMMIT_SIGN_UP_REQUREST.
                                    WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.signUpSubmit", Configs.VERSION_1,
                                            mapAddParam, mHandler, Vars.COMMIT_SIGN_UP_REQUREST, new TypeToken<CommonEntity>() {
                                            });
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();

                    } else {
                        Toast.makeText(ActiveDetailsActivity.this, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
                case Vars.COMMIT_SIGN_UP_REQUREST:
                    if (msg.arg2 == 0) {
                        // The screen closes and reopens itself with the extras it was given, so
                        // the header request runs again and the page shows the state after
                        // sign-up; the overridden finish also plays its exit animation.
                        finish();
                        Intent intent = new Intent(ActiveDetailsActivity.this, ActiveDetailsActivity.class);
                        intent.putExtra("taskId", mTaskId);
                        intent.putExtra("type", type);
                        intent.putExtra("memberNum", memberNum);
                        intent.putExtra("maxMemberNum", maxMemberNum);
                        intent.putExtra("taskName", taskName);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("activityId", activityId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ActiveDetailsActivity.this, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @TargetApi(9)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, because bind looks up every
        // field's id in it.
        setContentView(R.layout.active_details_scroll_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The extras are read before initHeadData because its request sends mTaskId and
        // activityId.
        mTaskId = intent.getStringExtra("taskId");
        mActivityID = intent.getStringExtra("activityId");
        Log.i("ActiveDetails", "onCreate: mTaskId" + mTaskId);
        // A missing extra gives 0 for type, memberNum and maxMemberNum.
        type = intent.getIntExtra("type", 0);
        memberNum = intent.getIntExtra("memberNum", 0);
        maxMemberNum = intent.getIntExtra("maxMemberNum", 0);
        taskName = intent.getStringExtra("taskName");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        imageUrl = intent.getStringExtra("imageUrl");
        activityId = intent.getStringExtra("activityId");
        Log.i("ActiveDetails", "onCreate: activityId" + activityId);
        // Without an image URL the background keeps the image the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).crossFade().into(mActiveDetailsIv);
        }

        mActiveTitle.setText(taskName);
        // For example, a start of 09:00 and an end of 11:00 display as "09:00 ~ 11:00".
        mActiveTime.setText(startTime + " ~ " + endTime);
        //根据不同的文字颜色填充对应的区域
        mActivePerson.setText(Html.fromHtml("已报名 <font color='#019bf5'>"
                + memberNum + "</font>" + " / " + maxMemberNum));
        setHeaderRootViewVisible(View.GONE);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActiveDetailsActivity.this.onBackPressed();
            }
        });
        // Fixed mode gives each tab an equal share of the width instead of letting the tabs
        // scroll.
        mActiveTab.setTabMode(TabLayout.MODE_FIXED);
        initHeadData();
    }

    @Override
    @OnClick({R.id.rl_enclosure_container, R.id.participant_container, R.id.bt_sign_up, R.id.bt_sign, R.id.bt_evaluate, R.id.bt_appointment, R.id.iv_audit_not_passed})
    public void onClick(View v) {
        // Every clickable view bound by the binder lands here, and the branch is picked by the
        // view id.
        switch (v.getId()) {
            case R.id.rl_enclosure_container:
                // Switches the pager to its first page and posts an ActiveEvent on the default
                // EventBus for whichever subscribers are registered.
                mActiveVPContainer.setCurrentItem(0);
                EventBus.getDefault().post(new ActiveEvent());
                break;
            case R.id.participant_container:
                Intent intent = new Intent();
                intent.setClass(ActiveDetailsActivity.this, ActiveMemberActivity.class);
                intent.putExtra("taskId", mTaskId);
                startActivity(intent);
                break;
            case R.id.bt_sign_up:
                // The loading dialog opened here is closed by the handler when the role list reply
                // arrives.
                LoadingProgressDialog.showLoadingProgressDialog(this);
                Map<String, String> mapParam = new HashMap<>();
                mapParam.put("taskId", mTaskId);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI, Configs.VERSION_1,
                        mapParam, mHandler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
                        });

                break;
            case R.id.bt_sign:
                Intent signIntent = new Intent(this, StudentSignActivity.class);
                signIntent.putExtra("taskId", mTaskId);
                // Only this screen receives mActivityID; the other launches pass only the task id.
                signIntent.putExtra("activityId", mActivityID);
                startActivity(signIntent);
                break;
            case R.id.bt_evaluate:
                //点击评价,进入评价界面
                Intent intentEvaluate = new Intent(this, EvaluateActivity.class);
                intentEvaluate.putExtra("taskId", mTaskId);
                startActivity(intentEvaluate);
                break;
            case R.id.iv_audit_not_passed:
                //点击关闭"您的报名审核没有通过" 区域
                mAuditNotPassedRl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //注册offset变化监听器
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //注销offset变化监听器
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * 活动结束后的界面更改
     */
    private void activeFinishedViewStates() {
        //被隐藏,被改变的炒作区域
        mActiveFinish.setVisibility(View.VISIBLE);
        // This runs from the header reply before the sign-up state switch, so a later state of 3
        // shows mContainer again after it is hidden here, and states -2 or 1 disable the button
        // that this method enables.
        mAwardContainerLl.setVisibility(View.VISIBLE);
        mActiveFinishedRl.setVisibility(View.VISIBLE);
        mBtnContainerLl.setVisibility(View.VISIBLE);
        mEnclosureContainer.setVisibility(View.GONE);
        mActiveFinishPre.setVisibility(View.GONE);
        mSignedContainerLl.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        //提交评价按钮
        mSignUpBtn.setEnabled(true);
        // The button keeps its sign-up id, so tapping it still goes through the bt_sign_up branch
        // of onClick.
        mSignUpBtn.setText("评价");
        mSignUpBtn.setTextColor(Color.parseColor("#6492F2"));
        mSignUpBtn.setBackgroundResource(R.drawable.btn_sign_up_bg);
    }

    private void initHeadData() {
        // The loading dialog opened here is closed when the reply with code
        // ACTIVE_DETAILS_HEAD_REQUEST reaches mHandler.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("taskId", mTaskId);
        map.put("activityId", activityId);
        // The request needs a current user, since its id is read directly from UserManager.
        map.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskInfoCombination", Configs.VERSION_1,
                map, mHandler, Vars.ACTIVE_DETAILS_HEAD_REQUEST, new TypeToken<ActiveDetailsHeadEntity>() {
                });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Pending messages are removed and the field is set to null before super.onDestroy, so
            // any reply that arrives later is discarded by the null check in handleMessage.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // An offset of 0 means fully expanded, and the offset grows negative while collapsing. For
        // example, with a scroll range of 300, an offset of -300 shows the title and -150 hides
        // it.
        if (offset == 0) {
            view.setVisibility(View.GONE);
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            //完全滑动
            view.setVisibility(View.VISIBLE);
        } else {
            //不完全滑动
            view.setVisibility(View.GONE);
        }
    }
    /**
     * 关闭界面时的切换动画
     */
    @Override
    public void finish() {
        super.finish();
        // The animation is applied after super.finish, so it plays for every finish, including the
        // restart after a successful sign-up.
        overridePendingTransition(R.anim.activity_exit,R.anim.activity_enter);
    }

}
