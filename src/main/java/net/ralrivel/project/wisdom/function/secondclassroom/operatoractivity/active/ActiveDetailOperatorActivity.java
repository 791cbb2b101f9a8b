/*
 * Shows an organizer's detail screen for one activity task and routes the organizer to that task's
 * management screens. onCreate binds the views and reads taskId, activityId, memberNum and
 * imageUrl from the launching intent. Each onResume then posts a task-info request, and its reply
 * fills the header texts and builds the menu grids from the task's sub-task, organize-mode,
 * certificate and finish-audit flags. Every network call hands its reply to mHandler, which picks
 * a handler method by the request code in arg1; each of those methods reads a nonzero arg2 as a
 * failure whose message string is in obj. Two chains run through it: a rollcall-state query that
 * leads either to a new sign-in or to ending the open one, and a camera or album pick that leads
 * to an upload, a scene save and the scene gallery.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActiveDetailOperatorShowTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActiveManagerListEntity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore.AchievementScoreActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveDetailOperatorAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.FinishApplyActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementReleaseActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.AwardSettingActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.EvaluateManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.MemberManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive.RelatedActiveActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.ReserveManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowlocaleActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.StartSignActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 主办方的活动详情界面
 */
public class ActiveDetailOperatorActivity extends SubFragmentActivity {
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult:
	 * FLAG_CHOOSE_IMG marks the album picker result and FLAG_CHOOSE_PHONE the camera result.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;  //请求码

    private static final int FLAG_CHOOSE_PHONE = 6;
    
    /**
     * Name of the file the camera is told to write. takePhoto sets it and ChoocePhone reads it
     * back, because ChoocePhone ignores the result intent and rebuilds the path from this name.
     * Being static, it is shared by every instance of this screen, so the most recent takePhoto
     * call decides which file ChoocePhone uploads.
     */
    private static String localTempImageFileName = "";
    
    /**
     * The camera output directory is wisdom/headerImg/images/screenshots under the external
     * storage root; takePhoto creates it on demand before each capture.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");

    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    
    //活动详情的上半部分的GridView
    private GridView mActiveDetailTopGv;
    
    //活动详情的下半部分的GridView
    private GridView mActiveDetailBelowGv;
    
    /**
     * Middle section between the two grids; SettingTopGvNoChildAdapter hides it together with the
     * lower grid when the task is not a sub-task.
     */
    private View mView;
    
    //顶部的GV适配器
    private ActiveDetailOperatorAdapter mActiveDetailTopAdapter;
    
    //底部的GV适配器
    private ActiveDetailOperatorAdapter mActiveDetailBelowAdapter;
    
    //班级名称
    private TextView mActiveClassNnameTv;
    
    //活动时间
    private TextView mActiveClassTimeTv;
    
    //上课地点
    private TextView mActiveClassAddressTv;
    
    //班级说明
    private TextView mActiveClassIntroduceTv;
    
	//判断是主任务还是子任务
    private int mIsSubTask;
    
    
    /**
     * Finish-audit state of this task from the latest task-info load, compared with
     * ActivityStateEnum values. A value of 0 blocks the sub-task finish application in
     * JumpToDetailPage.
     */
    private int mFinishAuditStateTask;
    
    private String mTaskId;
    
    /**
     * Task-finished flag from the latest load; it is forwarded to AchievementScoreActivity as
     * "isTaskFinish".
     */
    private int mIsTaskFinish;
    
    private int mIsAppliedActivityFinish;
    
    /**
     * Finish-audit state of the main activity from the latest load. It decides whether the
     * finished icon and the bottom action bar show, and which path mainActivityFinishApply takes.
     */
    private int mFinishAuditStateActivity;
    
    private int mIsAppliedActivityTaskFinish;
    
    private RelativeLayout mActiveBottomRl;
    
    private Button mActiveDetailLaunchSignedBtn;
    
    private Button mActiveDetailLaunchAnnocementBtn;
    
    /**
     * Read from the "memberNum" extra, with 0 when the extra is absent. It is forwarded under
     * "MaxMemberNum" to StartSignActivity and under "maxMemberNum" to SignManagerActivity, so each
     * key's casing must match what the receiving screen reads.
     */
    private int mMaxMemberNum;
    
    private String mActivityId;    
    
    /**
     * Null until the first task-info reply arrives, then the task name; activeIntruduce forwards
     * it as "className".
     */
    private String mClassName;
    
    private ImageButton mActiveDetailBackBtn;

    /**
     * BooleanEnum value. When this is True and mIsAppliedPrize is False, a reminder dialog appears
     * before a main finish application. It also chooses between the menu sets with and without
     * "NoPrize" in their names.
     */
    private int mIsCertificate;

    private int mIsAppliedPrize;
    
    /**
     * Built anew by ShowEndDialog and dismissed by finishSign once the server confirms that the
     * rollcall ended.
     */
    private SignfinishDialog mSignFinishDialog;
    
    private ImageView mActiveFinishedIcon;
    
    private LinearLayout mToDetailLl;
    
    private FrameLayout mActiveClassIntroduceRl;

    private ImageView mActiveDetailOperatorIv;
    
    /**
     * Image paths returned by the latest album pick, under the "imagePaths" extra.
     */
    private ArrayList<String> mPath;
    
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    
    /**
     * Bottom-sheet chooser that is rebuilt on every tap of the camera icon; takePhoto and
     * pickPhoto dismiss it before they leave this screen.
     */
    private Dialog mDialog;
    
    private TextView mDialogCameraTv;
    
    private TextView mDialogImgTv;

    private Button mDialogCancelBtn;

    private ImageView mHeadIv;

    //按请求码分发网络请求结果
    private Handler mHandler = new Handler() {
        // Created in a field initializer without a Looper argument, so the handler binds to the
        // thread that constructs the activity (the main thread), and every reply method it calls
        // may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the shared loading dialog first, even replies to requests that
            // did not open it. A handler method that chains another request must therefore show
            // the dialog again.
            LoadingProgressDialog.cancelLoadingDialog();
            // Request codes not listed here are ignored.
            switch (msg.arg1) {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    uploadGetimgpath(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    finishSign(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_TASKINFO_REQUEST:
                    loadTaskManagerList(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST:
                    imageSaveScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_FINISH_REQUEST:
                    initApplyData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST:
                    signState(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_active_info);
        // initView must run first so the views exist. initData then stores the ids that loadData
        // sends; Android calls onResume after onCreate, so the first load happens there.
        initView();
        initData();
        
    }
    
    /**
     * Reloading on every resume refreshes the flags and rebuilds the menus after the organizer
     * returns from a management screen, for example after a finish application has changed the
     * audit state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        
    }
    
    
    
    /**
     * Posts the taskId under the task-info request code; the reply reaches loadTaskManagerList,
     * and mHandler closes the loading dialog shown here.
     */
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", this.mTaskId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKINFO, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_TASKINFO_REQUEST,
                ActiveManagerListEntity.class);
    }
    
    public void finishSign(Message msg) {
        // A failure only shows the server message, and the confirm dialog stays open for a retry
        // or a cancel. On success the open rollcall has ended, so the dialog closes and a new
        // sign-in starts in StartSignActivity with the same ids.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }else {
            mSignFinishDialog.dismiss();
            Intent intent = new Intent(this, StartSignActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("MaxMemberNum", mMaxMemberNum);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
        }
    }

    public void signState(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }else {
            RollcallStateEntity RollcallStateResult = (RollcallStateEntity) msg.obj;
            // An isFinish of 1 means no rollcall is open, so a new sign-in starts at once. Any
            // other value asks the organizer to end the open rollcall, identified by its
            // rollcallId, before a new one can begin.
            if (RollcallStateResult.getIsFinish() == 1) {
                Intent intent = new Intent(this, StartSignActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("MaxMemberNum", mMaxMemberNum);
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);
            }else {
                RollcallStateResult.getRollcallId();
                ShowEndDialog(RollcallStateResult.getRollcallId(), mTaskId, mActivityId);
            }
        }
    }
    
    private void ShowEndDialog(final String rollcallId, final String mTaskId, final String mActivityId){
        mSignFinishDialog = new SignfinishDialog(this);
        mSignFinishDialog.setMessage("确认要结束签到?");
        mSignFinishDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The parameters shadow the fields with the same names and are sent with the
                // current user's id. The dialog is not closed here; finishSign closes it only when
                // the server reports success.
                Map<String, String> params = new HashMap<String, String>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", userManager.getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(ActiveDetailOperatorActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST,
                        CommonEntity.class);
            }
        });
        mSignFinishDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mSignFinishDialog.dismiss();
            }
        });
        mSignFinishDialog.show();
    }
    
    /**
     * Fills the header from the task-info reply and rebuilds the menus. For a sub-task, organize
     * mode picks the group or no-group set, and the lower grid is built too. For a main task,
     * organize mode and certificate pick one of four sets, and the lower grid is hidden. Example:
     * main task, organize mode True, certificate False gives getNoChildEnumNoPrizeValues, with the
     * lower grid and middle view GONE.
     */
    public void loadTaskManagerList(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }else {
            ActiveManagerListEntity activemanagerlist = (ActiveManagerListEntity) msg.obj;
            if(activemanagerlist != null) {
                try{
                    mClassName = activemanagerlist.getTaskName();
                    mActiveClassNnameTv.setText(activemanagerlist.getTaskName());//设置班级名称
                    mActiveClassTimeTv.setText(initActivityTime(activemanagerlist));//设置活动时间
                    mActiveClassAddressTv.setText(activemanagerlist.getPlaceName());//设置活动地点
                    mActiveClassIntroduceTv.setText(activemanagerlist.getDescription());//设置班级说明
                    if(activemanagerlist != null) {
                        // These flags are copied on each load and read later by the
                        // finish-application logic, so they always reflect the most recent reply
                        // rather than the state at launch.
                        mIsSubTask = activemanagerlist.getIsSubTask();
                        mIsAppliedPrize = activemanagerlist.getIsAppliedPrize();
                        mIsAppliedActivityFinish = activemanagerlist.getIsAppliedActivityFinish();
						mIsAppliedActivityTaskFinish = activemanagerlist.getIsAppliedActivityTaskFinish();
                        mIsCertificate = activemanagerlist.getIsCertificate();
						mIsTaskFinish = activemanagerlist.getIsTaskFinish();
                        mFinishAuditStateTask = activemanagerlist.getFinishAuditStateTask();
                        mFinishAuditStateActivity = activemanagerlist.getFinishAuditStateActivity();
                        // The bottom action bar hides while the task's finish is pending audit or
                        // finished. For a main task, the branch below overrides this with the
                        // activity's own audit state and sets the finished icon to match.
                        mActiveBottomRl.setVisibility(mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue()
                                || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() ? View.INVISIBLE : View.VISIBLE);
                        if(activemanagerlist.getIsSubTask() == BooleanEnum.True.getValue()){//判断是否是子任务
                            if(activemanagerlist.getOrganizeMode() == BooleanEnum.True.getValue()){//判断有没有班级成员菜单
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getGroupEnumValues());
                                SettingTopGVAdapter(activemanagerlist, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
                            }else{
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoGroupEnumValues());
                                SettingTopGVAdapter(activemanagerlist, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
                            }
                        }else{
                            if(mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                                    || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()){
                                mActiveBottomRl.setVisibility(View.INVISIBLE);
                                mActiveFinishedIcon.setVisibility(View.VISIBLE);
                            }else{
                                mActiveBottomRl.setVisibility(View.VISIBLE);
                                mActiveFinishedIcon.setVisibility(View.INVISIBLE);
                            }
                            if(activemanagerlist.getOrganizeMode() == BooleanEnum.True.getValue()){//判断有没有班级成员菜单并且没有子任务
                                if(mIsCertificate == BooleanEnum.True.getValue()){
                                    mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValues());
                                }else{
                                    mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumNoPrizeValues());
                                }
                                SettingTopGvNoChildAdapter(mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
                            }else{//无子任务无班级
                                if(mIsCertificate == BooleanEnum.True.getValue()){
                                    mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValuesNoGroup());
                                }else{
                                    mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValuesNoGroupNoPrize());
                                }
                                SettingTopGvNoChildAdapter(mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
                            }
                        }
                    }
                }catch(Exception e){
                }
                
            }
            
        }
            
    }
    
	/**
	 * Returns null for a null entity. An isInterDay of 1 formats the full start and end times. Any
	 * other value formats the start time with the hour-minute forms of the place start and end
	 * times, produced by DateUtils.getHMByHourString.
	 */
	private String initActivityTime(ActiveManagerListEntity activemanagerlist) {
		String result = null; 
		if (activemanagerlist == null) {
			return null;
		}
		
		if (activemanagerlist.getIsInterDay() == 1) {
			result = String.format(getString(R.string.active_homepage_active_time_is_interDay), 
					              activemanagerlist.getStartTime(), 
					              activemanagerlist.getEndTime());
		}
		else{
			result = String.format(getString(R.string.active_homepage_active_time_is_not_interDay),
					              activemanagerlist.getStartTime(), 
					              DateUtils.getHMByHourString(activemanagerlist.getPlaceStartTime()),
					              DateUtils.getHMByHourString(activemanagerlist.getPlaceEndTime()));
			
			
			
		}
		return result;
	}
	
	 /**
	  * Reply to the request sent by mainFinishApply. On success, reloading brings the new audit
	  * state into the menus and the bottom bar.
	  */
	 private void initApplyData(Message msg) {
	        if (msg.arg2 != 0) {
	            String m = (String) msg.obj;
	            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
	        } else {
	            Toast.makeText(this, "主活动完结申请成功！", Toast.LENGTH_SHORT).show();
	            loadData();
	        }
	    }
	 
	 /**
	  * super.onClick runs first so the base activity can handle its own ids. This switch then
	  * covers the back button, the detail link, the sign button and the announcement button.
	  */
	 @Override
	    public void onClick(View view) {
	        super.onClick(view);
	        switch (view.getId()) {
	            case R.id.ibtn_active_detail_operator_back:
	                finish();
	                break;
	                
	            case R.id.ll_active_detail_operator_to_detail:
	                activeIntruduce();
	                break;
	                
	            case R.id.btn_active_detail_start_sign:
	                launchSign();
	                break;
	                
	            case R.id.btn_active_detail_operator_announcementrelease:
	                launchAnnouncementrelease();
	                break;
	                
	            default:
	                break;
	        }

	    }
	 /**
	  * Queries the rollcall state for this task and the current user. signState then decides
	  * between starting a new sign-in and ending the open rollcall.
	  */
	 public void launchSign() {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("taskId", mTaskId);
	        params.put("userId", userManager.getCurrentUser().getUserId());
	        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST,
	                RollcallStateEntity.class);
	    }
	 
	 public void launchAnnouncementrelease() {
	        Intent intent = new Intent(this, AnnouncementReleaseActivity.class);
	        intent.putExtra("taskId", mTaskId);
	        intent.putExtra("activityId", mActivityId);
	        startActivity(intent);
	    }
	 
    /**
     * Forwards the header image URL taken from this screen's own "imageUrl" extra under the key
     * "headerImageUrl". It also forwards mClassName, which is null if tapped before the first load
     * returns.
     */
    public void activeIntruduce(){
        Intent intent = new Intent(this, OperatorActiveIntroductionActivity.class);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("className", mClassName);
        intent.putExtra("headerImageUrl", getIntent().getStringExtra("imageUrl"));
        startActivity(intent);
    }
    
    /**
     * Binds the views and wires the buttons to onClick, except the camera icon, which opens the
     * photo chooser directly.
     */
    public void initView(){
        mActiveDetailTopGv = (GridView)findViewById(R.id.gv_active_detail_operator);
        mActiveDetailBelowGv = (GridView)findViewById(R.id.gv_active_detail_operator_child);
        mView = findViewById(R.id.ll_active_detail_operator_middle);
        
        mActiveDetailBackBtn = (ImageButton)findViewById(R.id.ibtn_active_detail_operator_back);
        mActiveDetailBackBtn.setOnClickListener(this);
        
        mActiveDetailLaunchSignedBtn = (Button)findViewById(R.id.btn_active_detail_start_sign);
        mActiveDetailLaunchSignedBtn.setOnClickListener(this);
        
        mActiveDetailLaunchAnnocementBtn = (Button)findViewById(R.id.btn_active_detail_operator_announcementrelease);
        mActiveDetailLaunchAnnocementBtn.setOnClickListener(this);
        
        mActiveDetailOperatorIv = (ImageView)findViewById(R.id.iv_active_detail_operator_camara);
        mActiveDetailOperatorIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               mShowDialog();
            }
        });
        
        mActiveClassNnameTv = (TextView)findViewById(R.id.tv_active_detail_operator_class_name);
        mActiveClassTimeTv = (TextView)findViewById(R.id.tv_active_detail_operator_time);
        mActiveClassAddressTv = (TextView)findViewById(R.id.tv_active_detail_operator_address);
        
        mActiveClassIntroduceRl = (FrameLayout)findViewById(R.id.rl_active_detail_operator_header);
        mActiveClassIntroduceRl.setOnClickListener(this);
        
        mActiveClassIntroduceTv = (TextView)findViewById(R.id.tv_active_detail_operator_introduce);
        
        mActiveFinishedIcon = (ImageView)findViewById(R.id.iv_active_detail_operator_to_detail_finished_icon);
        mActiveBottomRl = (RelativeLayout)findViewById(R.id.rl_active_detail_operator_sign_camara_notice);
        
        // Picasso shows activity_default_bg until the header image from the launching intent has
        // loaded.
        String imageUrl = getIntent().getStringExtra("imageUrl");
        mHeadIv = (ImageView)findViewById(R.id.iv_active_detail_head_bg);
        Picasso.with(this)
        .load(imageUrl)
        .placeholder(R.mipmap.activity_default_bg)
        .into(mHeadIv);
        
        mToDetailLl = (LinearLayout)findViewById(R.id.ll_active_detail_operator_to_detail);
        mToDetailLl.setOnClickListener(this);
    }
    

    
    /**
     * 初始化数据
     */
    private void initData() {
        // Every request and every forwarded intent uses these ids, so they must be set before
        // onResume calls loadData.
        mActivityId = this.getIntent().getStringExtra("activityId");
        mTaskId = this.getIntent().getStringExtra("taskId");
        mMaxMemberNum = this.getIntent().getIntExtra("memberNum", 0);
        
    }


    
    /**
     * type is the value the adapter reports for a tapped menu item. Values 0 to 10 each open one
     * screen or start one action; any other value does nothing. The last three parameters shadow
     * the fields and carry the states captured when the grid listener was set, that is, from the
     * load that built the grid.
     */
    public void JumpToDetailPage(int type, int mFinishAuditStateTask, int mIsTaskFinish, int mFinishAuditStateActivity) {
        Intent memberIntent = null;
        Intent rollIntent = null;
        Intent finIntent = null;
        Intent checkIntent = null;
        Intent scoreIntent = null;
        Intent showlocaleIntent = null;
        Intent reserveManagerIntent = null;
        Intent relativeAvtiveIntent = null;
        Intent awardIntent = null;
        switch(type){
            case 0:
                memberIntent = new Intent(ActiveDetailOperatorActivity.this,MemberManagerActivity.class);
                memberIntent.putExtra("taskId", mTaskId);
                memberIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                memberIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(memberIntent);
                break;
            case 1:
                rollIntent = new Intent(this, SignManagerActivity.class);
                rollIntent.putExtra("taskId", mTaskId);
                rollIntent.putExtra("maxMemberNum", mMaxMemberNum);
                rollIntent.putExtra("activityId", mActivityId);
                rollIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                rollIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(rollIntent);
                break;
            case 2:
                finIntent = new Intent(this,AnnouncementManagerActivity.class);
                finIntent.putExtra("taskId", mTaskId);
                finIntent.putExtra("activityId", mActivityId);
                finIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                finIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(finIntent);
                break;
            case 3:
                checkIntent = new Intent(this,EvaluateManagerActivity.class);
                checkIntent.putExtra("taskId", mTaskId);
                checkIntent.putExtra("activityId", mActivityId);
                startActivity(checkIntent);
                break;
            case 4:
                // Sub-task finish application: audit state 0 blocks it with a toast. Any other
                // state opens FinishApplyActivity with activityLevel 1, whereas
                // finishApplyActivity sends level 2 for the main activity.
                if (mFinishAuditStateTask == 0) {
                    Toast.makeText(this, "活动未开始，暂不能申请完结！", Toast.LENGTH_LONG).show();
                } else{
                    Intent subTaskIntent = new Intent(this,FinishApplyActivity.class);
                    subTaskIntent.putExtra("taskId", mTaskId);
                    subTaskIntent.putExtra("activityId", mActivityId);
                    subTaskIntent.putExtra("activityLevel", 1);
                    startActivity(subTaskIntent);
                }
                break;
            case 5:
                scoreIntent = new Intent(new Intent(this,AchievementScoreActivity.class));
                scoreIntent.putExtra("taskId", mTaskId);
                scoreIntent.putExtra("isTaskFinish", mIsTaskFinish);
                startActivity(scoreIntent);
                break;
            case 6:
                showlocaleIntent = new Intent(this,ShowlocaleActivity.class);
                showlocaleIntent.putExtra("taskId", mTaskId);
                showlocaleIntent.putExtra("activityId", mActivityId);
                showlocaleIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                showlocaleIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(showlocaleIntent);
                break;
            case 7:
                reserveManagerIntent = new Intent(this, ReserveManagerActivity.class);
                reserveManagerIntent.putExtra("taskId", mTaskId);
                reserveManagerIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                reserveManagerIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(reserveManagerIntent);
                break;
            case 8:
                mainActivityFinishApply();//主活动申请完结
                break;
            case 9:
                relativeAvtiveIntent = new Intent(new Intent(this, RelatedActiveActivity.class));
                relativeAvtiveIntent.putExtra("taskId", mTaskId);
                relativeAvtiveIntent.putExtra("activityId", mActivityId);
                startActivity(relativeAvtiveIntent);
                break;
            case 10:
                awardIntent = new Intent(this,AwardSettingActivity.class);
                awardIntent.putExtra("activityId", mActivityId);
                awardIntent.putExtra("taskId", mTaskId);
                awardIntent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                awardIntent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(awardIntent);
                break;
                
        }
    }
    
    /**
     * Checks run in order. A main task with activity state 0 is blocked. A finish already pending
     * audit or finished opens FinishApplyActivity. Otherwise the sub-task flag picks the path.
     * Example: with state 0 and mIsSubTask True, the first check does not apply, so the flow moves
     * on to the audit-state check. If mIsSubTask matches neither True nor False, nothing happens.
     */
    private void mainActivityFinishApply() {
        if (mIsSubTask == BooleanEnum.False.getValue() && mFinishAuditStateActivity == 0) {
            Toast.makeText(this, "活动未开始，暂不能申请完结！", Toast.LENGTH_LONG).show();
        } else if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
            finishApplyActivity();
        } else {
            if(mIsSubTask == BooleanEnum.False.getValue()){
               mainActivityNoContainSubFinishApply();
            }else if(mIsSubTask == BooleanEnum.True.getValue()){
                mainActivityContainSubFinishApply();
            }
        }
    }
    
    /**
     * Opens the main activity's finish application with activityLevel 2 and passes the sub-task
     * flag, so the receiving screen can tell which kind of task it is handling.
     */
    private void finishApplyActivity() {
        Intent mainTaskIntent = new Intent(this,FinishApplyActivity.class);
        mainTaskIntent.putExtra("taskId", mTaskId);
        mainTaskIntent.putExtra("activityId", mActivityId);
        mainTaskIntent.putExtra("isSubTask", mIsSubTask);
        mainTaskIntent.putExtra("activityLevel", 2);
        startActivity(mainTaskIntent);
    }
    
   /**
    * When certificates are on but no prize setting has been applied, a reminder lets the organizer
    * either continue to the finish application or first open AwardSettingActivity. Otherwise the
    * finish application screen opens at once.
    */
   private void mainActivityNoContainSubFinishApply(){
       if (mIsCertificate == BooleanEnum.True.getValue()
               && mIsAppliedPrize == BooleanEnum.False.getValue()) {
           final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this,
                   getString(R.string.organizer_main_activity_apply_certificate_content),
                   getString(R.string.organizer_common_sure_btn),
                   getString(R.string.organizer_set_reward_setting_btn));
           newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.showDialog(
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           finishApplyActivity();
                           newConfirmAlertDialog.dismiss();
                       }
                   },
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           newConfirmAlertDialog.dismiss();
                           Intent rewardIntent = new Intent(ActiveDetailOperatorActivity.this,
                                   AwardSettingActivity.class);
                           rewardIntent.putExtra("activityId", mActivityId);
                           rewardIntent.putExtra("taskId", mTaskId);
                           startActivity(rewardIntent);
                       }
                   });
       } else {
           finishApplyActivity();
       }
   }
   
   /**
    * Same certificate reminder, but confirming sends the finish request directly through
    * mainFinishApply instead of opening a screen. Without the certificate condition, a plain
    * confirm dialog guards that same request.
    */
   private void mainActivityContainSubFinishApply() {
       if (mIsCertificate == BooleanEnum.True.getValue()
               && mIsAppliedPrize == BooleanEnum.False.getValue()) {
           final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this,
                   getString(R.string.organizer_main_activity_apply_certificate_content),
                   getString(R.string.organizer_common_sure_btn),
                   getString(R.string.organizer_set_reward_setting_btn));
           newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.showDialog(
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           mainFinishApply();
                           newConfirmAlertDialog.dismiss();
                       }
                   },
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           newConfirmAlertDialog.dismiss();
                           Intent rewardIntent = new Intent(ActiveDetailOperatorActivity.this,
                                   AwardSettingActivity.class);
                           rewardIntent.putExtra("activityId", mActivityId);
                           rewardIntent.putExtra("taskId", mTaskId);
                           startActivity(rewardIntent);
                       }
                   });
       } else {
           final NewConfirmAlertDialog newConfirmAlertDialog = new NewConfirmAlertDialog(this, 
                   getString(R.string.organizer_main_activity_apply_content), 
                   getString(R.string.organizer_common_sure_btn), getString(R.string.organizer_common_cancel_btn));
           newConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
           newConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
           newConfirmAlertDialog.showDialog(
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           mainFinishApply();
                           newConfirmAlertDialog.dismiss();
                       }
                   }, 
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           newConfirmAlertDialog.dismiss();
                       }
                   }
            );
       }
   }
    
    /**
     * The reply arrives as EXTRA_ACTIVITY_FINISH_REQUEST and is handled by initApplyData, which
     * reports the result and reloads on success.
     */
    private void mainFinishApply() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("activityId", mActivityId);
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_FINISH_URI, Configs.VERSION_1,
                params, mHandler, Vars.EXTRA_ACTIVITY_FINISH_REQUEST, CommonEntity.class);
    }

    /**
     * Lower grid menus: when all tasks are finished, the certificate flag picks the set; otherwise
     * the not-all-finished set is used regardless of the certificate. Taps go to JumpToDetailPage
     * with the states captured in this call.
     */
    public void   ShowBelowGv(ActiveManagerListEntity activemanagerlist, final int mFinishAuditStateTask, final int mIsTaskFinish, final int mFinishAuditStateActivity){
        
        List<ActiveDetailOperatorShowTypeEnum> menuList = new ArrayList<ActiveDetailOperatorShowTypeEnum>();
        //判断下半图标显示的数据是全部活动结束还是多少活动结束
        if (activemanagerlist.getIsAllTaskFinish() == BooleanEnum.True.getValue()) {
            if (mIsCertificate == BooleanEnum.True.getValue()) {
                menuList = ActiveDetailOperatorShowTypeEnum.getChildEnumValues();
            } else {
                menuList = ActiveDetailOperatorShowTypeEnum.getChildEnumNoPrizeValues();
            }
         } else {
            menuList = ActiveDetailOperatorShowTypeEnum.getChildNotAllFinishedEnumValues();
         }
        //选择adapter
        mActiveDetailBelowAdapter = new ActiveDetailOperatorAdapter(this, menuList);
        // Three columns, matching the top grid.
        mActiveDetailBelowGv.setNumColumns(3); 
        mActiveDetailBelowGv.setAdapter(mActiveDetailBelowAdapter);
        mActiveDetailBelowAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int value) {
                JumpToDetailPage(value, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
            }
        });
        
    }
    
    
    /**
     * The caller must assign mActiveDetailTopAdapter before this call, since it is bound here as
     * is. This path also builds the lower grid and is used only for sub-tasks.
     */
    public void SettingTopGVAdapter(ActiveManagerListEntity activemanagerlist, final int mFinishAuditStateTask, final int mIsTaskFinish, final int mFinishAuditStateActivity){
        mActiveDetailTopGv.setNumColumns(3); 
        mActiveDetailTopGv.setAdapter(mActiveDetailTopAdapter);
        ShowBelowGv(activemanagerlist, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
        mActiveDetailTopAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int value) {
                JumpToDetailPage(value, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
            }
        });
    }
    
    /**
     * Used for main tasks. Only the top grid is filled, and the lower grid and middle view are set
     * GONE so they take no space.
     */
    public void SettingTopGvNoChildAdapter(final int mFinishAuditStateTask, final int mIsTaskFinish, final int mFinishAuditStateActivity){
        mActiveDetailTopGv.setNumColumns(3); 
        mActiveDetailTopGv.setAdapter(mActiveDetailTopAdapter);
        mActiveDetailTopAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int value) {
                JumpToDetailPage(value, mFinishAuditStateTask, mIsTaskFinish, mFinishAuditStateActivity);
            }
        });
        mActiveDetailBelowGv.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }
    
    /**
     * Builds a bottom-anchored chooser offering camera, album and cancel. Its window is sized to
     * the full display, and a touch outside it cancels it.
     */
    private void mShowDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        
    	View inflate = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog, null);
    	mDialogCameraTv = (TextView)inflate.findViewById(R.id.bt_show_locale_camera_dialog_item);
    	mDialogImgTv = (TextView)inflate.findViewById(R.id.show_locale_dialog_item_img);
    	mDialogCancelBtn = (Button)inflate.findViewById(R.id.show_locale_dialog_item_cancel);
    	
    	mDialogCameraTv.setOnClickListener(ActiveDetailOperatorActivity.this);
    	mDialogImgTv.setOnClickListener(ActiveDetailOperatorActivity.this);
    	mDialogCancelBtn.setOnClickListener(ActiveDetailOperatorActivity.this);
    	
    	mDialogCameraTv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			takePhoto();
    		}

    	});
    	
    	mDialogImgTv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			pickPhoto();
    		}

    	});
    	
    	mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    		    mDialog.dismiss();
    		}

    	});
    	
    	mDialog.setContentView(inflate);
    	Window dialogWindow = mDialog.getWindow();
    	dialogWindow.setGravity(Gravity.BOTTOM);
    	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    	WindowManager windowManager = getWindowManager();
    	Display d = windowManager.getDefaultDisplay(); //获取屏幕宽、高
    	// Width and height come from the default display, so the dialog window covers the screen
    	// while its content sits at the bottom through Gravity.BOTTOM.
    	lp.height = d.getHeight();
    	lp.width = d.getWidth();
    	
    	dialogWindow.setAttributes(lp);
    	mDialog.setCanceledOnTouchOutside(true);
    	mDialog.show();
    }
    
    /**
     * Does nothing beyond closing the chooser unless external storage is mounted. The camera is
     * told to write to a file named from the current time in milliseconds, for example
     * 1500000000000.png, inside FILE_PIC_SCREENSHOT.
     */
    private void takePhoto() {
    	mDialog.dismiss();
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
            	localTempImageFileName = "";
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, localTempImageFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT hands the camera a file Uri to write into; ChoocePhone later reads
                // that same file back using localTempImageFileName.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
               // Reached when no activity can handle the capture intent; the error is only printed
               // and no photo is taken.
               e.printStackTrace();
            }
        }
    }
    
    /**
     * The album screen answers with a list of paths under "imagePaths", which ChoocePicture reads.
     */
    private void pickPhoto() {
    	mDialog.dismiss();
    	Intent intent = new Intent(this, ShowLocaleAlbumFileActivity.class);  
	    startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancel, is ignored, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            // 可以根据多个请求代码来作相应的操作
            switch (requestCode) {
                case FLAG_CHOOSE_IMG:
                    ChoocePicture(data);
                    break;
                    
                case FLAG_CHOOSE_PHONE:
                    ChoocePhone(data);
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    /**
     * Each path is uploaded on its own, so picking three photos starts three independent chains of
     * upload, then scene save, then reply handling.
     */
    public void ChoocePicture(Intent data) {
        mPath = data.getStringArrayListExtra("imagePaths");
        for (int i = 0; i < mPath.size(); i++) {
            mSelectedPhotos.add(mPath.get(i));
            upLoadImg(mPath.get(i));
        }
    }
    
    /**
     * Rebuilds the camera file path from the static name set in takePhoto and uploads that file.
     */
    public void ChoocePhone(Intent data) {
        File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
        mSelectedPhotos.add(file.getAbsolutePath());
        upLoadImg(file.getAbsolutePath());
    }
    
    /**
     * Runs the upload on AppContext's worker thread so network work stays off the main thread. The
     * reply comes back through mHandler under COMMON_FILE_UPLOAD_REQUEST and reaches
     * uploadGetimgpath. The current tenant code is sent with each file.
     */
    public void upLoadImg(String mImagePath) {
        final File resultFile = new File(mImagePath);
        if (resultFile.isFile()) {
            AppContext.getInstance().executeThread(new Runnable() {

                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.uploadFileAttachment(
                            HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(), mHandler, 
                            Vars.COMMON_FILE_UPLOAD_REQUEST, "file", resultFile, params, HomeworkAttachEntity.class);
                    
                }
            });
        }else {
            // When the path is not an existing file, this first tries to create an empty file
            // there. It uploads only if a file exists afterwards; an IOException is printed and
            // nothing is sent.
            AppContext.getInstance().executeThread(new Runnable() {
                
                @Override
                public void run() {
                    try {
                        resultFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (resultFile.isFile()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                        WisdomHttpUtil.uploadFileAttachment(
                                HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(), mHandler, 
                                Vars.COMMON_FILE_UPLOAD_REQUEST, "file", resultFile, params, HomeworkAttachEntity.class);
                    }
                }
            });
        }
        
    }

    /**
     * Turns the upload reply into the stored image path and chains the scene-save request, whose
     * reply reaches imageSaveScene.
     */
    public void uploadGetimgpath(Message msg) {
        if (msg.arg2 !=0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
           try {
            HomeworkAttachEntity result = (HomeworkAttachEntity) msg.obj;
            if(result != null){
                // Joins the folder, file key and extension, for example "scene", "ab12" and "jpg"
                // give "scene/ab12.jpg".
                String imgPath = result.getFolder() + "/" + result.getFileKey() + "." + result.getExtName();
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userManager.getCurrentUser().getUserId());
                params.put("activityId", mActivityId);
                params.put("taskId", mTaskId);
                params.put("imagePath", imgPath);
                // The dialog is shown again because the handler cancelled it before this chained
                // save request, unless an earlier save has already closed this screen.
                if (!isFinishing()) {
                    LoadingProgressDialog.showLoadingProgressDialog(this);
                }
                WisdomHttpUtil.sendAsyncPostRequest(
                                                    Urls.EXTRA_ACTIVITY_IMAGESAVESCENE,
                                                    Configs.VERSION_1,
                                                    params,
                                                    mHandler,
                           Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST,
                                                    CommonEntity.class);
                
            }
            
           } catch (Exception e) {
                   
               }
        }
        
        
    }
    
    /**
     * After the first successful save, the scene gallery opens and this screen closes; the saves
     * of further photos open it no more. onResume then reloads the data when the user comes back
     * through a new instance.
     */
    public void imageSaveScene(Message msg){
        // A failed save only shows the server message; the screen stays open.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }else if (!isFinishing()) {
            Intent intent = new Intent(this,ShowlocaleActivity.class);
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
            finish();
        }
            
    }
}
