/*
 * Starts a sign-in roll call for one task and activity, either by radar (sending the device's
 * location and a duration) or by QR code, one per tab of a pager. Both flows first ask the server
 * for the roll call state with the same request, each under its own code. If none is running, the
 * code launches one. If one is running, it offers to finish it and then relaunches. Every response
 * comes back through one Handler, which routes on msg.arg1 and treats a nonzero msg.arg2 as an
 * error whose obj is a message string. A successful launch opens the result screen and turns that
 * tab's start button into a stop button, which ends the roll call and opens the finished-member
 * list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.tabindicator.TabIndicatorView;
import net.ralrivel.project.corelib.widget.tabindicator.ViewPagerIndicatorView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.QrcodeLaunchEntity;
import net.ralrivel.project.wisdom.entity.RadarLaunchEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 发起签到弹出pop:StartSignTimeSittingPopuWindow
 * 发起签到activity
 */
public class StartSignActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener {

    /**
     * Starts at -1 so the first tab callback, whether for tab 0 or tab 1, is never skipped by the
     * equality check in onTabChanged.
     */
    private int mCurrentTab = -1;
    private ViewPagerIndicatorView mViewpagerIndicatorView;

    //雷达签到
    private RelativeLayout mRadarLlTab;
    /**
     * Built anew on each tap of the duration field, together with mTimingData, whose index
     * positions the popup's item callback uses.
     */
    private StartSignTimeSittingPopuWindow mPopWindow;
    private ArrayList<String> mTimingData;
    private TextView mRadarStartSignTv, mRadarStopSignTv, mTimeSettingTv;
    /**
     * Stay 0.0 until the location listener delivers a fix; radar launches sent before then carry
     * "0.0" for both.
     */
    private double longitude, latitude;
    /**
     * Request codes that come back as msg.arg1 in mHandler. All values in its switch must be
     * distinct, so these cannot equal the Vars codes listed there.
     */
    private static final int EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR = 9090;
    private static final int EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE = 9091;
    private static final int EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE = 9092;
    /**
     * Holds whichever confirm dialog was shown last; the finish handlers dismiss it through this
     * field once the server confirms.
     */
    private SignfinishDialog selfDialog;
    private String mTaskId, mActivityId;
    private String userId;
    /**
     * mSettingTime is null until a duration is picked, and timer falls back to "5" then.
     * mRollcallId is set only when a stop button is tapped, and rollcallfinish reads it.
     */
    private String mSettingTime, timer, mRollcallId;
    private int mMaxMemberNum;
    protected UserManager userManager;


    private ImageView mRadarPic;
    private RadarLaunchEntity mRadarLaunchEntity;

    //二维码签到
    private TextView mQrcodeStartSignTv, mQrcodeStopSignTv;
    private RelativeLayout mQrcodeLlTab;
    private QrcodeLaunchEntity mQrcodeLaunchEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sign);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.launch_sign)));
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_back_btn:
                finish();
                break;
        }
    }

    /**
     * Inflates both tab pages as detached views and hands them to the pager. Their buttons have no
     * listeners until onTabChanged binds them.
     */
    public void initView() {
        mBackBtn.setOnClickListener(this);
        //雷达签到
        mRadarLlTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sign_radar_tab, null);
        initRadar();
        //二维码签到
        mQrcodeLlTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.sign_qrcode_tab, null);
        mQrcodeStartSignTv = (TextView) mQrcodeLlTab.findViewById(R.id.tv_sign_qrcode_start);
        mQrcodeStopSignTv = (TextView) mQrcodeLlTab.findViewById(R.id.tv_sign_qrcode_stop);

        // The insertion order of a LinkedHashMap gives the tab order: radar is position 0 and QR
        // code is position 1, matching the branches in onTabChanged.
        Map<String, View> titleViewMap = new LinkedHashMap<String, View>();
        titleViewMap.put(String.format(getString(R.string.radar_sign)), mRadarLlTab);
        titleViewMap.put(String.format(getString(R.string.qrcode_sign)), mQrcodeLlTab);
        mViewpagerIndicatorView = (ViewPagerIndicatorView) findViewById(R.id.start_sign_vp);
        mViewpagerIndicatorView.setupLayout(titleViewMap);
        mViewpagerIndicatorView.setIndicateChangeListener(this);
        mViewpagerIndicatorView.onPageSelected(0);
    }

    /**
     * Runs after initView, because it animates mRadarPic, which initRadar looks up.
     */
    private void initData() {
        // The fix arrives asynchronously in listener. It only updates latitude and longitude, and
        // it is unregistered in onDestroy.
        BaiduLocationUtil.getInstance().getLocation(getApplicationContext(), listener);
        //设置雷达转动
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.statr_sign_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        mRadarPic.setAnimation(animation);
        mTaskId = getIntent().getStringExtra("taskId");
        // Read with a default of 0, then passed on unchanged to the result screen.
        mMaxMemberNum = getIntent().getIntExtra("MaxMemberNum", 0);
        mActivityId = getIntent().getStringExtra("activityId");
        userId = UserManager.getInstance().getCurrentUser().getUserId();
    }


    /**
     * Binds the start-button listeners for the selected tab each time the selected tab changes.
     * Setting a listener again replaces the earlier one, so switching tabs back and forth does not
     * stack handlers.
     */
    @Override
    public void onTabChanged(int position) {
        if (mCurrentTab != position) {
            mCurrentTab = position;
            if (position == 0) {
                //雷达签到
                initRadarData();
            } else if (position == 1) {
                //二维码签到
                initQrcodeData();
            }
        }
    }

    private void initRadar() {
        mRadarStartSignTv = (TextView) mRadarLlTab.findViewById(R.id.tv_sign_radar_start);
        mRadarStopSignTv = (TextView) mRadarLlTab.findViewById(R.id.tv_sign_radar_stop);
        mRadarPic = (ImageView) mRadarLlTab.findViewById(R.id.sign_start_radar_pc);
        mTimeSettingTv = (TextView) mRadarLlTab.findViewById(R.id.tv_start_sign_time_setting);
    }

    /**
     * Tapping start sends only a state query under Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST.
     * judgeRadarState decides whether to launch or to finish.
     */
    private void initRadarData() {
        //雷达签到状态请求
        mRadarStartSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("taskId", mTaskId);
                params.put("userId", net.ralrivel.project.wisdom.global.UserManager.getInstance().getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST, RollcallStateEntity.class);
            }
        });
        //雷达签到时长设置
        mTimeSettingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from the string array on every tap, so the index the popup
                // reports refers to this fresh copy.
                String[] timeMinute = getResources().getStringArray(R.array.time_minute);
                mTimingData = new ArrayList<>();
                mTimingData.addAll(Arrays.asList(timeMinute));
                mPopWindow = new StartSignTimeSittingPopuWindow(StartSignActivity.this, mTimingData);
                mPopWindow.showPopupWindow(findViewById(R.id.ll_null));
                mPopWindow.setOnChildClickListener(new StartSignTimeSittingPopuWindow.OnChildClickListener() {
                    @Override
                    //点击一条然后传时间
                    public void onItemClick(int postion) {
                        // Each array entry must be at least three characters long, or the
                        // substring below throws. For an entry of length n, the first n - 3
                        // characters are kept and later sent as the timer value.
                        mTimeSettingTv.setText(mTimingData.get(postion));
                        //去掉末尾三个字符，只保留时长数字
                        mSettingTime = mTimingData.get(postion);
                        mSettingTime = mSettingTime.substring(0, mSettingTime.length() - 3);
                    }
                });
                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    /**
     * Uses the same state endpoint as radar, but tags it with the local QR code state constant so
     * that mHandler routes the reply to judgeQrcodeState.
     */
    private void initQrcodeData() {
        mQrcodeStartSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("taskId", mTaskId);
                params.put("userId", net.ralrivel.project.wisdom.global.UserManager.getInstance().getCurrentUser().getUserId());
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, Configs.VERSION_1, params, mHandler, EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE, RollcallStateEntity.class);
            }
        });
    }


    //百度定位
    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each new fix overwrites the previous one. Only the latest value is read when a radar
            // request is built.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
        }
    };
    /**
     * Uses the activity's own request codes and the Vars codes in msg.arg1 to select a handler.
     * Codes not listed here are ignored after the loading dialog is closed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before dispatch, so each handler that starts a follow-up request must show
            // the dialog again itself.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST_QRCODE_STATE:
                    judgeQrcodeState(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST:
                    judgeRadarState(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST:
                    rollcallscanlaunch(msg);
                    break;
                case EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE:
                    finishSignQrcode(msg);
                    break;
                case EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR:
                    finishRadarSign(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST:
                    rollcallradarlaunch(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    rollcallfinish(msg);
                    break;
            }
        }


    };

    /**
     * On success, an isFinish of 1 means no radar roll call is running, so one is launched with
     * the chosen or default duration and the current coordinates. Any other value opens a confirm
     * dialog for the running roll call's id. On error, the server message is shown as a toast.
     */
    private void judgeRadarState(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            RollcallStateEntity RollcallStateResult = (RollcallStateEntity) msg.obj;
            if (RollcallStateResult.getIsFinish() == 1) {
                // Example: with no duration picked, mSettingTime is null, so timer becomes "5" and
                // is sent as the timer parameter.
                if (StringUtil.isEmpty(mSettingTime)) {
                    timer = String.valueOf(5);
                } else timer = mSettingTime;
                Map<String, String> params = new HashMap<String, String>();
                params.put("timer", timer);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("longitude", String.valueOf(longitude));
                params.put("latitude", String.valueOf(latitude));
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST, RadarLaunchEntity.class);
            } else {
                RollcallStateResult.getRollcallId();
                ShowFinishDialog(RollcallStateResult.getRollcallId(), mTaskId, mActivityId);
            }
        }
    }

    /**
     * The QR code counterpart of judgeRadarState. The launch request carries no timer or
     * coordinates, and its reply goes to rollcallscanlaunch.
     */
    private void judgeQrcodeState(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            RollcallStateEntity RollcallStateResult = (RollcallStateEntity) msg.obj;
            if (RollcallStateResult.getIsFinish() == 1) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST, QrcodeLaunchEntity.class);
            } else {
                RollcallStateResult.getRollcallId();
                ShowFinishQrcodeDialog(RollcallStateResult.getRollcallId(), mTaskId, mActivityId);
            }
        }
    }

    /**
     * Confirming sends a finish request under EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE.
     * finishSignQrcode then dismisses this dialog and relaunches. Cancel only dismisses.
     */
    private void ShowFinishQrcodeDialog(final String rollcallId, final String mTaskId, final String mActivityId) {
        selfDialog = new SignfinishDialog(this);
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, Configs.VERSION_1, params, mHandler, EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_QRCODE, CommonEntity.class);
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
     * Runs after the running roll call ends via ShowFinishQrcodeDialog. On success it dismisses
     * selfDialog, resets two button visibilities and starts a new QR code launch, whose reply
     * reaches rollcallscanlaunch.
     */
    private void finishSignQrcode(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
        } else {
            // selfDialog is still the dialog from ShowFinishQrcodeDialog, because no other dialog
            // is created while this request is in flight.
            selfDialog.dismiss();
            mRadarStopSignTv.setVisibility(View.INVISIBLE);
            mRadarStartSignTv.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("taskId", mTaskId);
            params.put("activityId", mActivityId);
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST, QrcodeLaunchEntity.class);
        }
    }

    /**
     * Same as ShowFinishQrcodeDialog, except that the finish reply is tagged
     * EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR, so finishRadarSign relaunches a radar roll call
     * afterwards.
     */
    private void ShowFinishDialog(final String rollcallId, final String mTaskId, final String mActivityId) {
        selfDialog = new SignfinishDialog(this);
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, Configs.VERSION_1, params, mHandler, EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST_RADAR, CommonEntity.class);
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
     * On a successful finish, it immediately launches a new radar roll call with the same
     * parameters that judgeRadarState builds, including the "5" fallback for timer.
     */
    private void finishRadarSign(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
        } else {
            selfDialog.dismiss();
            mQrcodeStopSignTv.setVisibility(View.INVISIBLE);
            mQrcodeStartSignTv.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(mSettingTime)) {
                timer = String.valueOf(5);
            } else timer = mSettingTime;
            Map<String, String> params = new HashMap<String, String>();
            params.put("timer", timer);
            params.put("taskId", mTaskId);
            params.put("activityId", mActivityId);
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST, RadarLaunchEntity.class);
        }
    }

    /**
     * Reached from a stop button after this screen launched a roll call. Its finish reply uses the
     * Vars finish code, so rollcallfinish opens the member list instead of relaunching.
     */
    private void ShowEndDialog(final String rollcallId, final String mTaskId, final String mActivityId) {
        selfDialog = new SignfinishDialog(this);
        selfDialog.setMessage("确认要结束签到?");
        selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("rollcallId", rollcallId);
                params.put("taskId", mTaskId);
                params.put("activityId", mActivityId);
                params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
                LoadingProgressDialog.showLoadingProgressDialog(StartSignActivity.this);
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
     * On success it opens the finished-member list for mRollcallId, which the stop button set
     * before this request was sent, and passes along the current time.
     */
    public void rollcallfinish(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
        } else {
            Calendar calendar = Calendar.getInstance();
            int Hour = calendar.get(Calendar.HOUR_OF_DAY);
            int Minute = calendar.get(Calendar.MINUTE);
            // Hour and minute are not zero-padded. Example: at 9:05 the value becomes "9:5".
            String startTime = Hour + ":" + Minute;
            Intent intent = new Intent(StartSignActivity.this, SignedFinishedMemberListActivity.class);
            intent.putExtra("RadarOrQrcodeRollcallId", mRollcallId);
            intent.putExtra("flag", "RadarOrQrcodeRollcallId");
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityId", mActivityId);
            intent.putExtra("startTime", startTime);
            startActivity(intent);
            // This screen closes after opening the finished-member list, so pressing back does not
            // return to it.
            finish();
        }
    }

    /**
     * 雷达签到发起后结果返回
     */
    private void rollcallradarlaunch(Message msg) {
        // An error response shows the server message. A null entity on success does nothing, and
        // the buttons stay as they were.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            mRadarLaunchEntity = (RadarLaunchEntity) msg.obj;
            if (mRadarLaunchEntity != null) {
                Intent intent = new Intent(StartSignActivity.this, SignResultActivity.class);
                intent.putExtra("value", "RadarPage");
                // The result screen receives the roll call id under "RadarRollcallId" and the page
                // type "RadarPage", which select its radar view.
                intent.putExtra("RadarRollcallId", mRadarLaunchEntity.getRollcallId());
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("MaxMemberNum", mMaxMemberNum);
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);
                // Start is hidden while stop becomes visible, so this tab now offers only ending
                // the roll call that was just launched.
                mRadarStartSignTv.setVisibility(View.INVISIBLE);
                mRadarStopSignTv.setVisibility(View.VISIBLE);
                mRadarStopSignTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from the stored launch entity when the button is tapped.
                        // A later launch that replaces mRadarLaunchEntity also changes which roll
                        // call this button ends.
                        mRollcallId = mRadarLaunchEntity.getRollcallId();
                        ShowEndDialog(mRollcallId, mTaskId, mActivityId);
                    }
                });
            }
        }
    }

    /**
     * 二维码签到发起后结果返回
     */
    private void rollcallscanlaunch(Message msg) {
        // The QR code counterpart of rollcallradarlaunch. It also forwards the code image path
        // under "QrcodePathUrl", and the ids go under the QR code key names.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            mQrcodeLaunchEntity = (QrcodeLaunchEntity) msg.obj;
            if (mQrcodeLaunchEntity != null) {
                Intent intent = new Intent(StartSignActivity.this, SignResultActivity.class);
                intent.putExtra("value", "QecodePage");
                intent.putExtra("QrcodePathUrl", mQrcodeLaunchEntity.getPathUrl());
                intent.putExtra("QrcodeRollcallId", mQrcodeLaunchEntity.getRollcallId());
                intent.putExtra("MaxMemberNum", mMaxMemberNum);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);

                mQrcodeStartSignTv.setVisibility(View.INVISIBLE);
                mQrcodeStopSignTv.setVisibility(View.VISIBLE);
                mQrcodeStopSignTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from mQrcodeLaunchEntity when the button is tapped, then
                        // stored in mRollcallId for rollcallfinish to use.
                        mRollcallId = mQrcodeLaunchEntity.getRollcallId();
                        ShowEndDialog(mRollcallId, mTaskId, mActivityId);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance that initData registered, so later fixes no
        // longer write into this finished activity.
        BaiduLocationUtil.getInstance().Unregister(listener);
        super.onDestroy();
    }
}
