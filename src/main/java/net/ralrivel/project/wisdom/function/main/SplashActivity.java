package net.ralrivel.project.wisdom.function.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.network.http.HttpUtil;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.OpenTypeUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ApkVersionEntity;
import net.ralrivel.project.wisdom.entity.InterfaceAddressEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.login.LoginActivity;
import net.ralrivel.project.wisdom.function.set.VersionUpdateDialog;
import net.ralrivel.project.wisdom.global.ActivityManager;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.Tenant;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {
	
	//显示启动界面View
	private View mRootView;
	/**启动界面app logo*/
	private ImageView mSplashLogo;
	/**启动界面app 名称*/
	private TextView mSplashTxt;	
	private static String TAG = SplashActivity.class.getSimpleName();
	
	private AppContext mAppContext;
	private VersionUpdateDialog mUpdateDialog;
	private VersionUpdateDialog mForceUpdateDialog;
	//当前版本号
	private String mCurrentVersionName;
	private PreferenceService mPreference;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Task", "getTaskId()="+getTaskId()+",activity="+toString()
				);
		if (!AndroidUtils.isServiceRunning(this,LocalVideoService.class.getName())) {
			Intent intent = new Intent(this, LocalVideoService.class);
			startService(intent);
		}
		
		mAppContext = AppContext.getInstance();
		ActivityManager.getInstance().setSplashActivity(this);

		mPreference = mAppContext.getPreference();
		
		User user = mPreference.getObject("last_login_user", User.class);
		if(user != null) {
			UserManager.getInstance().setCurrentUser(user);
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = View.inflate(this, R.layout.activity_splash, null);
		setContentView(mRootView);
		mSplashLogo = (ImageView) mRootView.findViewById(R.id.splash_logo);
		mSplashTxt = (TextView) mRootView.findViewById(R.id.splash_txt);
		
		Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
		mSplashLogo.setImageResource(currentTenant.getTenantSplashLogoImgId());
		mSplashTxt.setText(currentTenant.getTenantSplashTitleName());
		mSplashTxt.setVisibility(currentTenant.showTenantName() ? View.VISIBLE : View.GONE);
		
		String providerUrl = mPreference.getString("providerUrl", null);
		String fileUrl = mPreference.getString("fileUrl", null);
		// 如果缓存中没有登录前ip地址
		if(StringUtil.isEmpty(providerUrl) || StringUtil.isEmpty(fileUrl)) {
			// 发起查询租户接口
			Map<String, String> param = new HashMap<String, String>();
			param.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
			HttpUtil.sendCommonAsyncRequest(2,
					HttpRootUrlManager.getInstance().getInterfaceAddressAppRootHttp(),
					Vars.INTERFACE_ADDRESS_REQUEST, param, this.handler,
					new TypeToken<InterfaceAddressEntity>() {
			});
		} else {
			currentTenant.updateAppRootHttp(providerUrl);
			currentTenant.updateUploadHttp(fileUrl);
			HttpRootUrlManager httpManager = HttpRootUrlManager.getInstance();
			httpManager.setCurrentHttpRoot(currentTenant.getCurrentHttpRoot(httpManager.getCurrentEnvironmentCode()));
			requestUpdateVersion();
		}
	}

	/**
	 * 请求更新版本
	 */
	private void requestUpdateVersion() {
		PackageInfo packageInfo;
		try {
			Map<String, String> params = new HashMap<String, String>();
			packageInfo = this.getPackageManager().getPackageInfo(WisdomApplication.getInstance().getPackageName(), 0);
			mCurrentVersionName = packageInfo.versionName;
	
			params.put("appType", "2");
			params.put("versionCode", mCurrentVersionName);
			//请求版本更新
			WisdomHttpUtil.sendAsyncPostRequest(Urls.APP_GETCURRENTVERSION_URI, Configs.VERSION_1, params,
					this.handler, Vars.APP_GETCURRENTVERSION_REQUEST, ApkVersionEntity.class);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1) {
			case Vars.APP_GETCURRENTVERSION_REQUEST: {
				try {
					final ApkVersionEntity entity = (ApkVersionEntity)msg.obj;
					
					if(entity != null) {
						if(!mCurrentVersionName.equals(entity.getVersionCode())){
							if (entity.getForceUpdate().intValue() == 1) {
								forceUpdateDialog(entity);
							} else {
								updateAPKVersion(entity);
							}
							mAppContext.setIsShowUpdate(true);
						}else {
							initView();
						}
					} else {
						initView();
					}
				} catch(Exception e) {
					e.printStackTrace();
					initView();
				}
			}
			break;
			case Vars.INTERFACE_ADDRESS_REQUEST: {
				if(msg.arg2 == 0) {
					try {
						InterfaceAddressEntity entity = (InterfaceAddressEntity)msg.obj;
						if(entity != null) {
							String providerUrl = entity.getProviderUrl();
							String fileUrl = entity.getFileUrl();
							mPreference.save("providerUrl", providerUrl);
							mPreference.save("fileUrl", fileUrl);
							
							Tenant currentTenant = TenantManager.getInstance().getCurrentTenant();
							currentTenant.updateAppRootHttp(providerUrl);
							currentTenant.updateUploadHttp(fileUrl);
							HttpRootUrlManager httpManager = HttpRootUrlManager.getInstance();
							httpManager.setCurrentHttpRoot(currentTenant.getCurrentHttpRoot(httpManager.getCurrentEnvironmentCode()));
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				requestUpdateVersion();
			}
			break;
			}
		}
	};
	
	private void updateAPKVersion(final ApkVersionEntity entity) {
		if(!isFinishing()){
			mUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
			mUpdateDialog.show();
			mUpdateDialog.setCancelable(false);
			mUpdateDialog.setCanceledOnTouchOutside(false);
			mUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {

				@Override
				public void update() {
					mUpdateDialog.dismiss();
					OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
					initView();
				}

				@Override
				public void close() {
					mUpdateDialog.dismiss();
					initView();
				}
			});			
		}
	}
	
	private void forceUpdateDialog(final ApkVersionEntity entity) {
		if(isFinishing()){
			return;
		}
		mForceUpdateDialog = new VersionUpdateDialog(this, R.style.New_Version_Dialog, entity);
		mForceUpdateDialog.setCancelable(false);
		mForceUpdateDialog.setCanceledOnTouchOutside(false);
		mForceUpdateDialog.show();
		mForceUpdateDialog.setOnChooseListener(new VersionUpdateDialog.OnChooseListener() {
			@Override
			public void update() {
				OpenTypeUtils.openWebpage(SplashActivity.this, entity.getPackageUrl());
			}

			@Override
			public void close() {
				
			}
		});
		ImageButton cancelBt = (ImageButton) mForceUpdateDialog.findViewById(R.id.update_cannel_bt);
		cancelBt.setVisibility(View.GONE);
		TextView forceUpdate = (TextView)mForceUpdateDialog.findViewById(R.id.version_update_force_txt);
		forceUpdate.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		this.initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().setSplashActivity(null);
	}
	
	
	/**
	 * 进入欢迎页面,播放欢迎页面动画,动画播放完成跳转至主页面
	 * 欢迎动画播放渐显效果
	 */
	private void initView() {		
		// 渐显动画效果
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1000);// 动画的时间
		mRootView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				startMain();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 跳转至主界面
	 */
	private void startMain() {
		Intent intent = null;
		if (UserManager.getInstance().getCurrentUser() == null) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, MainTabActivity.class);
			if (getIntent().getBooleanExtra("isNotification", false)) {
				intent.putExtra("notifationMessage", getIntent().getSerializableExtra("notifationMessage"));
				intent.putExtra("isNotification", true);
			}
			intent.putExtra("needReLogin", getIntent().getBooleanExtra("needReLogin", false));
		}
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
