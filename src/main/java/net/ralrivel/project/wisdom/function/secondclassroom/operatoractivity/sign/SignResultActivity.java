/*
 * Runs a live sign-in screen in one of two modes, picked by the "value" extra: a QR code image, or
 * an animated radar graphic. While the screen is open it polls the server every 3 seconds for the
 * signed-in count. One Timer, created in initData and cancelled in onDestroy, drives the polling.
 * Its task hops onto the main thread and posts the count request, and every reply lands in
 * mHandler, which routes it by msg.arg1. The right header button asks for confirmation and then
 * sends an end request. When that succeeds, the screen opens SignManagerActivity and closes
 * itself.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.RefreshRollcallNumEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class SignResultActivity extends SubFragmentActivity
{
	private RelativeLayout mQrcodePicRl;
	private ImageView mSignBlueIcon;
	private ImageView mSignGrayIcon;
	private TextView mYetSignedTv;
	private TextView mYetSignedNumTv;
	private TextView mTotalSignednumTv;
	private ImageView mRadarLayoutIv;
	private ImageView mSignQrcodeIv;

	/**
	 * Copied from the "value" extra and compared only in initData to choose QR or radar mode.
	 */
	private String mFlag;
	private Timer mTimer;// 定时器
	private TimerTask mTimerTask;
	/**
	 * Created in initData on the main thread, so anything posted to it runs on that thread even
	 * when posted from the Timer thread.
	 */
	private Handler mRefreshHandler;
	private String mActivityId;
	private String mTaskId;
	/**
	 * Total member count shown after the slash, for example 40 shows as "/40"; it is 0 when the
	 * extra is absent.
	 */
	private int mMaxMemberNum;
	protected UserManager userManager;
	private String userId;
	private String startTime;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private SignfinishDialog selfDialog;
	private RelativeLayout mYetSignedResultRl;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_result);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		// initView must come first, because initData writes to views that initView looks up, and
		// the polling it starts sends mTaskId read there.
		initView();
		initData();
	}

	private void initView()
	{
		startTime = getIntent().getStringExtra("startTime");
		// With no "startTime" extra, the title uses the current time as H:MM, padding only the
		// minute: 9:05 gives "9:05" and 14:30 gives "14:30".
		if (StringUtil.isEmpty(startTime))
		{
			if (Calendar.getInstance().get(Calendar.MINUTE) < 10)
			{
				startTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":0" + Calendar.getInstance().get(Calendar.MINUTE);
			}
			else
			{
				startTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE);
			}
		}
		else
		{
			startTime = getIntent().getStringExtra("startTime");
		}
		setHeaderTitle(startTime + "- 签到");
		mRightBtn.setText("结束");
		// This listener is replaced by the mode-specific one that initData installs right after.
		mRightBtn.setOnClickListener(this);
		// 从上一页面获取taskid和MaxMemberNum数据；
		mTaskId = getIntent().getStringExtra("taskId");
		mMaxMemberNum = getIntent().getIntExtra("MaxMemberNum", 0);
		mActivityId = getIntent().getStringExtra("activityId");
		userId = UserManager.getInstance().getCurrentUser().getUserId();

		mQrcodePicRl = (RelativeLayout) findViewById(R.id.rl_sign_result_qrcode_layout);
		mSignBlueIcon = (ImageView) findViewById(R.id.iv_sign_blue_icon);
		mSignGrayIcon = (ImageView) findViewById(R.id.iv_sign_gray_icon);
		mYetSignedTv = (TextView) findViewById(R.id.tv_sign_result_sign_finished);
		mYetSignedNumTv = (TextView) findViewById(R.id.tv_sign_result_sign_finished_number);
		mTotalSignednumTv = (TextView) findViewById(R.id.tv_sign_result_sign_total_member_number);
		mRadarLayoutIv = (ImageView) findViewById(R.id.iv_sign_result_radar_layout);
		mYetSignedResultRl = (RelativeLayout) findViewById(R.id.rl_bottom_sign_result);
		mSignQrcodeIv = (ImageView) findViewById(R.id.iv_sign_result_qrcode);

	}

	private void initData()
	{
		mMaxMemberNum = getIntent().getIntExtra("MaxMemberNum", 0);
		mTotalSignednumTv.setText("/" + mMaxMemberNum);

		// The "value" extra must be present, since a null flag throws at equals. Any other string
		// leaves the page with no polling and the default button handler.
		mFlag = getIntent().getStringExtra("value");
		// One Timer serves whichever mode is chosen; onDestroy cancels it.
		mTimer = new Timer();
		mRefreshHandler = new Handler();
		if (mFlag.equals("QecodePage"))
		{
			pageShowQrcode();
			pageControlQrcode();
		}
		else if (mFlag.equals("RadarPage"))
		{
			pageShowRadar();
			pageControlRadar();
		}
	}

	private void pageControlQrcode()
	{
		final String QrcodeRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
		qrcodeResfrshRollcallNum(QrcodeRollcallId);
		// The bottom result row opens the signed-member list for this QR roll call, passing the
		// start time and the total member count along.
		mYetSignedResultRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SignResultActivity.this, SignedMemberListActivity.class);
				intent.putExtra("QrcodeRollcallId", QrcodeRollcallId);
				intent.putExtra("taskId", mTaskId);
				intent.putExtra("flag", "QrcodeRollcall");
				intent.putExtra("startTime", startTime);
				intent.putExtra("totalMember", mMaxMemberNum);
				startActivity(intent);
			}
		});
		// In QR mode, ending first hides the radar view and stops its animation, then asks for
		// confirmation.
		mRightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pageShowQrcodeEnd();
				ShowEndDialog(QrcodeRollcallId);
			}
		});
	}

	public void qrcodeResfrshRollcallNum(final String QrcodeRollcallId)
	{
		// The task runs on the Timer's background thread. Posting to mRefreshHandler and then
		// runOnUiThread makes sure the request is started from the main thread, where mHandler
		// delivers its replies.
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				mRefreshHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								RollcallRefreshNum(QrcodeRollcallId);
							}
						});
					}
				});
			}
		};
		// First poll after 500 ms, then every 3000 ms, so the first 10 seconds send four requests
		// (at 0.5, 3.5, 6.5 and 9.5 s).
		mTimer.schedule(mTimerTask, 500, 3000);
	}

	private void pageControlRadar()
	{
		final String RadarRollcallId = getIntent().getStringExtra("RadarRollcallId");
		radarResfrshRollcallNum(RadarRollcallId);
		mYetSignedResultRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SignResultActivity.this, SignedMemberListActivity.class);
				intent.putExtra("RadarRollcallId", RadarRollcallId);
				intent.putExtra("taskId", mTaskId);
				intent.putExtra("flag", "RadarRollcall");
				intent.putExtra("startTime", startTime);
				intent.putExtra("totalMember", mMaxMemberNum);
				startActivity(intent);
			}
		});
		// Radar mode goes straight to the confirmation dialog; the radar keeps animating until the
		// page closes.
		mRightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowEndDialog(RadarRollcallId);
			}
		});
	}

	public void radarResfrshRollcallNum(final String RadarRollcallId)
	{
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				mRefreshHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								RollcallRefreshNum(RadarRollcallId);
							}
						});
					}
				});
			}
		};
		mTimer.schedule(mTimerTask, 500, 3000);
	}

	/**
	 * Polling request keyed by task and roll call; the reply comes back tagged
	 * EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST and parsed as RefreshRollcallNumEntity. No loading dialog
	 * is shown for polls.
	 */
	private void RollcallRefreshNum(String rollcallId)
	{
		Map<String, String> params = new HashMap<>();
		params.put("taskId", mTaskId);
		params.put("rollcallId", rollcallId);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLNUM, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST, RefreshRollcallNumEntity.class);

	}

	private void FinishedRollcall(String rollcallId)
	{
		Map<String, String> params = new HashMap<>();
		params.put("rollcallId", rollcallId);
		params.put("taskId", mTaskId);
		params.put("activityId", mActivityId);
		params.put("userId", userId);
		// The loading dialog stays up until mHandler cancels it when any reply arrives.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST, CommonEntity.class);

	}

	/**
	 * msg.arg1 says which request replied. An arg2 of 0 means success, with the parsed entity in
	 * obj; any other arg2 comes with a String in obj.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// This runs for every reply, including the periodic count replies, so any open loading
			// dialog closes on the next poll result.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1)
			{
			case Vars.EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST:
				refreshRollCallNum(msg);
				break;
			case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
				rollcallFinish(msg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On success, opens the manager screen for the same activity and task and finishes this one,
	 * which lets onDestroy cancel the polling timer. Failures change nothing on screen.
	 */
	private void rollcallFinish(Message msg)
	{
		if (msg.arg2 != 0)
		{
			String obj = (String) msg.obj;
		}
		else
		{
			Intent RadarIntent = new Intent(SignResultActivity.this, SignManagerActivity.class);
			RadarIntent.putExtra("activityId", mActivityId);
			RadarIntent.putExtra("taskId", mTaskId);
			startActivity(RadarIntent);
			finish();
		}
	}

	private void refreshRollCallNum(Message msg)
	{
		if (msg.arg2 != 0)
		{
			String obj = (String) msg.obj;
		}
		else
		{
			RefreshRollcallNumEntity result = (RefreshRollcallNumEntity) msg.obj;
			// A null result leaves the previously shown count in place.
			if (result != null)
			{
				int mRefreshRollcallNum = result.getRollcallNum();
				// Appending "" turns the int into text, because setText(int) would treat the
				// number as a resource id.
				mYetSignedNumTv.setText(mRefreshRollcallNum + "");
			}
		}
	}

	// 结束签到dialog
	private void ShowEndDialog(final String rollcallId)
	{
		// A new dialog is built on each press and overwrites the field.
		selfDialog = new SignfinishDialog(SignResultActivity.this);
		selfDialog.setMessage("确认要结束签到?");
		selfDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener()
		{
			@Override
			public void onYesClick()
			{
				// 结束签到
				FinishedRollcall(rollcallId);
				// The finish request is already sent, so dismissing here does not wait for its
				// reply.
				selfDialog.dismiss();
			}
		});
		selfDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener()
		{
			@Override
			public void onNoClick()
			{
				selfDialog.dismiss();
			}
		});
		selfDialog.show();
	}

	private void pageShowRadar()
	{
		// INVISIBLE rather than GONE keeps the QR block's space, so the layout does not shift
		// between modes.
		mQrcodePicRl.setVisibility(View.INVISIBLE);
		mRadarLayoutIv.setVisibility(View.VISIBLE);
		mSignGrayIcon.setVisibility(View.INVISIBLE);
		mSignBlueIcon.setVisibility(View.VISIBLE);
		mYetSignedTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		mYetSignedNumTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		// 　动画效果展示
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.statr_sign_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the animation's rate constant, with no easing at either end.
		animation.setInterpolator(lin);
		mRadarLayoutIv.setAnimation(animation);
	}

	private void pageShowQrcode()
	{
		mQrcodePicRl.setVisibility(View.VISIBLE);
		mRadarLayoutIv.setVisibility(View.INVISIBLE);
		mSignGrayIcon.setVisibility(View.INVISIBLE);
		mSignBlueIcon.setVisibility(View.VISIBLE);
		mYetSignedTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		mYetSignedNumTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
		// Loads the QR image only when a path URL was passed; otherwise the image view keeps its
		// layout default.
		if (getIntent().getStringExtra("QrcodePathUrl") != null)
		{
			String PathUrl = getIntent().getStringExtra("QrcodePathUrl");
			Glide.with(this).load(PathUrl).into(mSignQrcodeIv);
		}
	}

	private void pageShowQrcodeEnd()
	{
		mRadarLayoutIv.setVisibility(View.INVISIBLE);
		// Clearing the animation stops the radar motion; hiding the view alone would not detach
		// it.
		mRadarLayoutIv.clearAnimation();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops future polls. Runnables already posted to the handler can still run
		// once.
		mTimer.cancel();
	}
}
