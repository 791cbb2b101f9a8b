/*
 * Holds process-wide app state and coordinates app exit, logout, chat-contact syncing and notice
 * notifications from one lazily created instance. init must run first, because it sets the static
 * context that the preference store, the DAOs and the string lookups all use. initHx registers
 * contact, connection and group listeners on a pool thread, and destoryHx removes the same
 * listener objects. Those listeners call back into saveInviteMsg, the server-fetch methods and
 * hxRefreshUI, which share the invite DAO and the contact map held by the SDK helper. Per-user
 * toggle settings live in the preference store and decide how notice push messages reach the user.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.ImgGetter;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.db.base.DbOpenHelper;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeCmdEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.chat.GroupsActivity;
import net.ralrivel.project.wisdom.function.chat.MobMainActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.main.SplashActivity;
import net.ralrivel.project.wisdom.function.notice.list.NoticeRedirectActivity;
import net.ralrivel.project.wisdom.function.slidemenu.LeftSlideMenuFragment;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.webserver.LocalVideoService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.location.LocationService;

/**
 * One instance is reached through getInstance, and the private constructor keeps other code from
 * creating more; most state lives in instance fields, but the context, task counter and menu
 * fragment are static.
 */
public class AppContext {

	private static String TAG = "AppContext";

	public static final int START_MODE_NORMAL = 0;// 正常启动
	public static final int START_MODE_RELOGIN = 1;// 需要重新登录
	public static final int START_MODE_CLOSE = 2;// 关闭应用
	public static final int START_MODE_FAST_CLOSE = 3;// 快速关闭应用
	public static final String HX_PASSWORD = "YOUR_HX_PASSWORD";//环信登录密码

	private static AppContext mInstance;
	/**
	 * Static counter that getTaskID hands out and advances, so every caller shares one sequence.
	 */
	private static int taskID;

	/**
	 * Stays null until init runs; getPreference, the DAO constructors and the resource-string
	 * lookups all dereference it.
	 */
	private static Context mContext;
	private static LeftSlideMenuFragment leftSlideMenuFragment;
	
	/**
	 * Receiver tree used while choosing notice receivers; clearNoticeReceiver empties and drops
	 * it.
	 */
	private ArrayList<NoticeChooseReceiverEntity> mReceiveOrgTreeList;

	private ChooseReceiverResultEntity mChooseReceiverResultEntity;

	/**
	 * Temporary copy of the receiver tree; clearNoticeTempReceiver empties and drops it
	 * independently of the main tree.
	 */
	private ArrayList<NoticeChooseReceiverEntity> mTempReceiveOrgTreeList;

	/**
	 * Created on first getPreference call. getSettingState and changeSettingState read this field
	 * directly, so getPreference must already have run before they are used.
	 */
	private PreferenceService mPreference;
	/**
	 * Fixed pool of ten threads; executeThread queues extra tasks until a thread frees up, and
	 * closeApp shuts the pool down shortly before killing the process.
	 */
	private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(10);// 只重用有限个线程
	private int mStartMode;
	/**
	 * Reset to false by loginOut, so the update prompt can show again after the next login.
	 */
	private boolean mIsShowUpdate;
	private LocationService locationService;
	private String packageUrl;//下载地址
	private int versionCode; //当前版本
	private int forceUpdate; //是否强制更新
	/**
	 * Returns the current value and then increments it: if taskID is 5, this call returns 5 and
	 * the next one returns 6.
	 */
	public int getTaskID() {
		return taskID++;
	}

	/**
	 * Writes the shared static counter, so the reset applies to every later getTaskID caller.
	 */
	public void setTaskID(int taskID) {
		AppContext.taskID = taskID;
	}

	public static int getStartModeNormal() {
		return START_MODE_NORMAL;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * The first call creates the instance; init must still be called on it before
	 * context-dependent methods are used.
	 */
	public static AppContext getInstance() {
		if (mInstance == null) {
			mInstance = new AppContext();
		}
		return mInstance;
	}

	/**
	 * 私有化构造方法
	 */
	private AppContext() {
	}

	/**
	 * 必须在application中初始化
	 */
	protected void init(WisdomApplication context) {
		// The context is stored first because both the SDK helper and the location service are
		// built from it.
		mContext = context;
		hxSDKHelper = DemoHXSDKHelper.getInstance(mContext);
		locationService = new LocationService(mContext);
	}

	/**
	 * 定位服务
	 * 
	 * @return
	 */
	public LocationService getLocationService() {
		return locationService;
	}

	public void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}

	/** 线程池的执行方式 */
	public synchronized void executeThread(Runnable r) {
		mCachedThreadPool.execute(r);
	}

	public synchronized void setStartMode(int mode) {
		mStartMode = mode;
	}

	public synchronized int getStartMode() {
		return mStartMode;
	}

	/**
	 * 安全关闭app
	 */
	public void closeApp(Activity activity) {
		// Records a deliberate exit in preferences before anything is torn down.
		getPreference().save("isNormalExit", true);
		LoadingProgressDialog.cancelLoadingDialog();
		// 关闭本地服务器
		WisdomApplication.getInstance().stopService(new Intent(WisdomApplication.getInstance(), LocalVideoService.class));
		// 结束下载视频任务
		DownloadVideoManager.getInstance().stopDownloadTask();

		// Finishes the activities tracked by the app's activity manager before the home screen is
		// brought up.
		ActivityManager.getInstance().destory();

		// Launching the home screen with NEW_TASK moves the app out of the foreground before the
		// process is killed; NEW_TASK is needed because the application context starts it.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		WisdomApplication.getInstance().startActivity(intent);

		// 清空所有的群组，好友缓存
		destoryHx();

		// 通知app退出程序，告诉后台不再存在告示下载服务
		finishNotice();
		//关闭告示发布时的提示消息
		NotifationManager.getInstance().cleanAllNotification();

		// Uses the field directly; the getPreference call at the start of this method has already
		// created it.
		mPreference.save("isShowVersion", false);

		// 开启线程杀掉当前程序占用的进程
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The one-second delay gives the chat logout thread started by destoryHx and
					// the other teardown steps time to run before the process dies.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// shutdown stops new tasks but does not interrupt running ones; the kill below
				// ends them anyway.
				if (mCachedThreadPool != null && !mCachedThreadPool.isShutdown()) {
					mCachedThreadPool.shutdown();
				}

				Log.d("Appcontext.closeApp", "关闭程序.....");
				// Killing the process ends the app; the steps after this line depend on the
				// process still being alive.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				android.app.ActivityManager am = (android.app.ActivityManager) WisdomApplication.getInstance().getSystemService("activity");
				am.killBackgroundProcesses(WisdomApplication.getInstance().getPackageName());
			}
		}).start();

	}
	/**
	 * 安全注销
	 */
	public void loginOut(boolean needReLogin) {
		// 调用这个方法，退出程序不会自动登录
		try {
			// Sets the same exit flag as closeApp, so the next start does not log in
			// automatically.
			getPreference().save("isNormalExit", true);
			// 清除当前用户
			UserManager.getInstance().setCurrentUser(null);
			// 结束下载视频任务
			DownloadVideoManager.getInstance().stopDownloadTask();
			destoryHx();
			finishNotice();
			// The database is closed after finishNotice, because finishNotice writes release
			// states through NoticeDao.
			DbOpenHelper.getInstance(mContext).closeDB();

			// 关闭告示发布时的提示消息
			NotifationManager.getInstance().cleanAllNotification();
			
			
			// Clearing the flag lets the update prompt appear again for the next session.
			mIsShowUpdate = false;
			ActivityManager.getInstance().finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally so the splash screen opens even when a teardown step threw; the
			// needReLogin extra tells it which login path to take.
			Intent intent = new Intent(WisdomApplication.getInstance(), SplashActivity.class);
			intent.putExtra("needReLogin", needReLogin);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// CLEAR_TOP together with NEW_TASK clears any activities above an existing splash
			// instance in its task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			WisdomApplication.getInstance().startActivity(intent);
		}
	}

	/**
	 * 通知app退出程序，告诉后台不再存在告示下载服务
	 */
	private void finishNotice() {
		// Only while the release service has not finished: notices still marked Releasing are
		// rewritten as ReleaseFailed so they are not left pending. The flag is then set even if
		// the update threw, so later calls skip this block.
		if (!NoticeReleaseService.hasFinish()) {
			try {
				NoticeDao noticeDao = new NoticeDao(mContext);
				ContentValues values = new ContentValues();
				values.put("release_state", ReleaseStateEnum.ReleaseFailed.getValue());
				noticeDao.updateReleaseState(ReleaseStateEnum.Releasing.getValue(), values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			NoticeReleaseService.setHasFinish(true);
		}
		// 关闭使用服务发布告示的通知
	    clearNoticeNotification();
	}

	public ChooseReceiverResultEntity getChooseReceiverResult() {
		return mChooseReceiverResultEntity;
	}

	public void setChooseReceiverResult(ChooseReceiverResultEntity chooseReceiverResultEntity) {
		mChooseReceiverResultEntity = chooseReceiverResultEntity;
	}

	public ArrayList<NoticeChooseReceiverEntity> getReceiveOrgTreeList() {
		return mReceiveOrgTreeList;
	}

	public void setReceiveOrgTreeList(ArrayList<NoticeChooseReceiverEntity> receiveOrgTreeList) {
		mReceiveOrgTreeList = receiveOrgTreeList;
	}

	public ArrayList<NoticeChooseReceiverEntity> getTempReceiveOrgTreeList() {
		return mTempReceiveOrgTreeList;
	}

	public void setTempReceiveOrgTreeList(ArrayList<NoticeChooseReceiverEntity> tempReceiveOrgTreeList) {
		mTempReceiveOrgTreeList = tempReceiveOrgTreeList;
	}

	/**
	 * The list is emptied before the reference is dropped, so any holder that got it from
	 * getReceiveOrgTreeList also sees it empty.
	 */
	public void clearNoticeReceiver() {
		mChooseReceiverResultEntity = null;
		if (mReceiveOrgTreeList != null) {
			mReceiveOrgTreeList.clear();
			mReceiveOrgTreeList = null;
		}
	}

	public void clearNoticeTempReceiver() {
		// Empties the temporary team and user lists inside the chosen result in place but keeps
		// the result object itself.
		if (mChooseReceiverResultEntity != null) {
			ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList = mChooseReceiverResultEntity.getTempReceiveTeamList();
			if (tempReceiveTeamList != null && !tempReceiveTeamList.isEmpty()) {
				tempReceiveTeamList.clear();
			}
			ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList = mChooseReceiverResultEntity.getTempReceiveUserList();
			if (tempReceiveUserList != null && !tempReceiveUserList.isEmpty()) {
				tempReceiveUserList.clear();
			}
		}

		if (mTempReceiveOrgTreeList != null) {
			mTempReceiveOrgTreeList.clear();
			mTempReceiveOrgTreeList = null;
		}
	}

	/**
	 * Lazily built from the static context, so calling this before init creates a store with a
	 * null context.
	 */
	public PreferenceService getPreference() {
		if (mPreference == null) {
			mPreference = new PreferenceService(mContext);
		}
		return mPreference;
	}

	/**
	 * 侧滑菜单被多个页面调用，需要单例
	 * 
	 * @return LeftSlideMenuFragment
	 */
	public static LeftSlideMenuFragment getLeftSlideMenuFragmentInstance() {
		if (leftSlideMenuFragment == null) {
			leftSlideMenuFragment = new LeftSlideMenuFragment();
		}
		return leftSlideMenuFragment;
	}
	
	/**
	 * 
	 * 解决在chat模块和鉴权模块互相调用的问题
	 * @param context
	 * @param chatIntent
	 */
	public void isStartLoginActivity(Context context, Intent chatIntent) {
		// With no logged-in user, the login screen is always the target and any targetActivity
		// extra is ignored; otherwise the extra names the screen, and a missing extra ends the
		// call silently.
		String targetActivity = "";
		if (UserManager.getInstance().getCurrentUser() == null) {
			targetActivity = "net.ralrivel.project.wisdom.function.login.LoginActivity";
		} else {
			targetActivity = chatIntent.getStringExtra("targetActivity");
			if (targetActivity == null) {
				return;
			}
		}

		// The target is resolved by class name through reflection; an unknown class or an
		// undeclared activity is printed and ignored, so nothing opens.
		try {
			Class<?> clazz;
			clazz = Class.forName(targetActivity);
			chatIntent.setClass(context, clazz);
			context.startActivity(chatIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// ============================================HX============================================== begin //
	private DemoHXSDKHelper hxSDKHelper;
	/**
	 * Created on the pool thread in initHx and null until that task runs; saveInviteMsg's callback
	 * and onContactInvited use it.
	 */
	private InviteMessgeDao inviteMessgeDao;
	/**
	 * Also created in initHx; onContactAdded saves new contacts through it.
	 */
	private UserDao userDao;
	/**
	 * The group last chosen through setGroup.
	 */
	private EMGroup group;
	

	/**
	 * Kept so that destoryHx can remove exactly the listener objects that initHx registered.
	 */
	private MyConnectionListener connectionListener = null;
	private MyGroupChangeListener groupChangeListener = null;
	/**
	 * 通知管理器
	 */
	protected NotificationManager notificationManager = null;

	/**
	 * 初始化环信
	 */
	public void initHx() {

		// All setup runs on a pool thread. The listeners are registered before groups and
		// conversations are loaded, and the DAOs above become non-null only once this task runs.
		executeThread(new Runnable() {

			@Override
			public void run() {
				Log.d("Appcontext.initHx", "初始化环信");
				inviteMessgeDao = new InviteMessgeDao(mContext);
				userDao = new UserDao(mContext);

				// 设置联系人的监听
				EMClient.getInstance().contactManager().setContactListener(new MyContactListener());

				// 注册一个监听连接状态的listener
				connectionListener = new MyConnectionListener();
				EMClient.getInstance().addConnectionListener(connectionListener);

				// 注册群聊相关的listener
				groupChangeListener = new MyGroupChangeListener();
				EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
				// 加载群组
				EMClient.getInstance().groupManager().loadAllGroups();
				// 加载会话列表
				EMClient.getInstance().chatManager().loadAllConversations();
				// 获取当前登录用户信息
				((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().asyncGetCurrentUserInfo();
			}
		});
	}

	/**
	 * 退出环信操作
	 */
	public void destoryHx() {
		Log.d("AppContext.destoryHx", "退出环信");
		// 退出的时候清空activity
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.clearActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {// 取消监听
				// The null checks cover a logout that happens before initHx has registered
				// anything.
				if (connectionListener != null) {
					EMClient.getInstance().removeConnectionListener(connectionListener);
				}
				if (groupChangeListener != null) {
					EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
				}

				// Logs out of the chat SDK with false and no callback, so nothing reports when it
				// finishes.
				DemoHXSDKHelper.getInstance().logout(false, null);
			}
		}).start();
	}

	/**
	 * 刷新ui
	 */
	public void hxRefreshUI() {

		// The current activity is cast to BaseActivity, so it must be one; with no current
		// activity nothing is refreshed.
		final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();

		final MainTabActivity mainTabActivity = ActivityManager.getInstance().getMainActivity();
		if (null != activity) {
			activity.hxRefreshUI();
			// The main tab is refreshed separately only when it is not the activity just
			// refreshed, so it is never refreshed twice.
			if (mainTabActivity != null && activity != mainTabActivity) {
				mainTabActivity.hxRefreshUI();
			}
		}
	}

	// 邀请信息
	public void notifyNewIviteMessage(InviteMessage msg) {
		saveInviteMsg(msg);
	}

	/**
	 * 保存邀请等msg
	 * 
	 * @param msg
	 */
	private void saveInviteMsg(final InviteMessage msg) {

		// 取请求人信息
		Map<String, String> params = new HashMap<String, String>();
		List<String> userList = new ArrayList<String>();
		msg.getGroupInviter();// 邀请人名称
		if (msg.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) {
			userList.add(msg.getGroupInviter());
		} else {
			userList.add(msg.getFrom());
		}
		params.put("userNames", GsonUtils.toJson(userList));
		WisdomHttpUtil.sendSyncGetRequest(Urls.FIND_BY_USER_NAMES, Configs.VERSION_1, params, new CommonServiceCallback() {

			@Override
			public void onSuccess(String request, Map<String, String> params, HttpMessage msg2, Object obj) {
				// A non-zero server code only logs, and control still falls through to
				// hxRefreshUI.
				if (msg2.code != 0) {
					Log.d("saveInviteMsg", "取邀请信息错误：" + msg2.message);
				} else {
					List<User> userList = ((List<User>) obj);
					// An empty result returns before hxRefreshUI, so the UI is not refreshed in
					// that case.
					if (userList == null || userList.size() == 0) {
						return;
					}
					User user = userList.get(0);
					// 设置相关信息
					List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
					// 检查重复
					for (InviteMessage inviteMessage : msgs) {
						if (inviteMessage.getFrom().equals(user.getUsername())) {
							Log.d("onContactAgreed", user.getUsername() + "同意请求重复");
						}
					}
					msg.setRealName(user.getRealName());
					msg.setNick(user.getNick());
					msg.setAvatar(StringUtil.isEmpty(user.getAvatar())?null:user.getAvatar());
					try {
						if (!inviteMessgeDao.isExistMessage(msg.getFrom())) {
							inviteMessgeDao.saveMessage(msg);
						} else {
							ContentValues values = new ContentValues();
							values.put("realname", msg.getRealName());
							values.put("reason", msg.getReason());
							// The status is stored as the enum ordinal, so reordering
							// InviteMesageStatus constants would change how existing rows are
							// read.
							values.put("status", msg.getStatus().ordinal());
							inviteMessgeDao.updateMessage(msg.getFrom(), values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// item_new_friends is the placeholder contact added by
					// asyncFetchContactsFromServer; if the contact map has no such entry, no count
					// is bumped.
					user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
					if (user != null) {
						user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
					}
					HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
				}
			
				hxRefreshUI();
			}

			@Override
			public void onFailure(String request, HttpMessage message) {
				Log.d("http_error", message.message);
			}
		}, new TypeToken<List<User>>() {
		});

	}

	/**
	 * 群组步骤
	 */
	public void asyncFetchGroupsFromServer() {
		// Reports the group sync result to listeners. Event delivery starts only once both groups
		// and contacts have synced, so whichever of the two fetches finishes second calls
		// notifyForRecevingEvents.
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {

			@Override
			public void onSuccess() {
				HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

				if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
					HXSDKHelper.getInstance().notifyForRecevingEvents();
				}

			}

			@Override
			public void onError(int code, String message) {
				HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);
			}

			// Progress is ignored; only success or error matters here.
			@Override
			public void onProgress(int progress, String status) {
			}

		});
	}

	/**
	 * 好友step
	 */
	public void asyncFetchContactsFromServer() {
		// The chat server supplies only usernames; the profiles are then fetched from the app
		// server in one sync request.
		HXSDKHelper.getInstance().asyncFetchContactsFromServer(new EMValueCallBack<List<String>>() {

			@Override
			public void onSuccess(List<String> usernames) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userNames", GsonUtils.toJson(usernames));
				WisdomHttpUtil.sendSyncGetRequest(Urls.FIND_BY_USER_NAMES, Configs.VERSION_1, params, new CommonServiceCallback() {

					@Override
					public void onSuccess(String request, Map<String, String> params, HttpMessage msg, Object obj) {
						// A non-zero code returns without notifying contact-sync listeners, as
						// does onFailure, so only the chat-side onError reports a false result.
						if (msg.code != 0) {
							Log.d("FetchContactsFromServer", "取联系人信息错误：" + msg.message);
							return;
						}
						List<User> userList = (List<User>) obj;

						Map<String, User> userlist = new HashMap<String, User>();
						// A null profile list is treated as empty, so the placeholder entry is
						// still added and saved.
						if (userList==null) {
							userList = new ArrayList<User>();
						}
						// 存入内存
						for (int i = 0; i < userList.size(); i++) {
							User user = userList.get(i);
							// The header is computed from the display name before the user is
							// stored in the map.
							setUserHearder(UserManager.getInstance().getShowName(user), user);
							if (StringUtil.isEmpty(user.getAvatar())) {
								user.setAvatar(null);
							}
							userlist.put(user.getUsername(), user);
						}
						// 添加user"申请与通知"
						User newFriends = new User();
						// The placeholder is stored in the map under item_new_friends and put at
						// index 0 of the list saved to the database, so it comes first there.
						newFriends.setUsername("item_new_friends");
						String strChat = mContext.getString(R.string.Application_and_notify);
						newFriends.setNick(strChat);

						userlist.put("item_new_friends", newFriends);
						userList.add(0, newFriends);
						((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);

						// 存入db
						UserDao dao = new UserDao(mContext);
						dao.saveContactList(userList);

						HXSDKHelper.getInstance().notifyContactsSyncListener(true);

						// Mirrors the group fetch: if groups are already synced, this completion
						// starts event delivery.
						if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
							HXSDKHelper.getInstance().notifyForRecevingEvents();
						}
					}

					@Override
					public void onFailure(String request, HttpMessage message) {
						Log.d("http_error", message.message);
					}
				}, new TypeToken<List<User>>() {
				});
			}

			@Override
			public void onError(int error, String errorMsg) {
				HXSDKHelper.getInstance().notifyContactsSyncListener(false);
			}
		});
	}

	/**
	 * 异步获取环信黑名单
	 */
	public void asyncFetchBlackListFromServer() {
		HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new EMValueCallBack<List<String>>() {

			@Override
			public void onSuccess(List<String> value) {

				try {
					// If saving the list throws, the listeners are not notified at all; a false
					// result is reported only through onError.
					EMClient.getInstance().contactManager().saveBlackList(value);
					HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int error, String errorMsg) {
				HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
			}
		});
	}
	
	
	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	private void setUserHearder(String username, User user) {
		String headerName = null;
		
		int roleCode = UserManager.getInstance().getCurrentUser().getRoleCode();
		if(roleCode == RoleTypeEnum.Admin.getValue() || roleCode == RoleTypeEnum.Teacher.getValue() || roleCode == RoleTypeEnum.SchoolTeacher.getValue()){
			headerName = user.getRealName();
		}else {
			if (user.getNick()==null) {
				headerName = user.getRealName();
			}else {
				headerName = user.getNick();
			}
		}
	
		
		
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
			boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
			if (groupSynced && contactSynced) {
				new Thread() {
					@Override
					public void run() {
						HXSDKHelper.getInstance().notifyForRecevingEvents();
					}
				}.start();
			} else {
				if (!groupSynced) {
					asyncFetchGroupsFromServer();
				}
				if (!contactSynced) {
					asyncFetchContactsFromServer();
				}
			}

		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = mContext.getResources().getString(R.string.can_not_connect_chat_server_connection);
			final String st2 = mContext.getResources().getString(R.string.the_current_network);
			ActivityManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainTabActivity mainTabActivity = ActivityManager.getInstance().getMainActivity();

					if (error == 207) {
						// 显示帐号已经被移除
						if (mainTabActivity != null && !mainTabActivity.isAccountRemovedDialogShow()) {
							mainTabActivity.showAccountRemovedDialog();
						}
					} else if (error == 206) {
						// 显示帐号在其他设备登录
						Log.d("AppContext", "onDisconnected==========");
						if (mainTabActivity != null && !mainTabActivity.isConflictDialogShow()) {
							mainTabActivity.showConflictDialog();
						}
					}

				}
			});
		}
	}

	// 群组监听
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

			new InviteMessgeDao(mContext).deleteMessage(groupId);

			InviteMessage msg = new InviteMessage();
			msg.setFrom(groupId);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			String groupName1 = "";
			try {
				groupName1 = EMClient.getInstance().groupManager().getGroupFromServer(groupId).getGroupName();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
			msg.setGroupName(groupName1);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.GROUPINVITATION);
			msg.setGroupInviter(inviter);
			new InviteMessgeDao(mContext).saveMessage(msg);
			notifyNewIviteMessage(msg);

		}

		@Override
		public void onInvitationAccepted(String groupId, String inviter, String reason) {
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
			// 别人拒绝加入群提示
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// 刷新ui
			final BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();

			baseActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (MobMainActivity.activityInstance != null) {
							MobMainActivity.activityInstance.updateUnreadLabel();
							MobMainActivity.activityInstance.chatHistoryFragment.refresh();
						}
						if (CommonUtils.getTopActivity(baseActivity).equals(GroupsActivity.class.getName())) {
							GroupsActivity.instance.onResume();
						}
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onGroupDestroyed(String s, String s1) {
			final BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			baseActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (CommonUtils.getTopActivity(baseActivity).equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}
			});
			hxRefreshUI();
		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String s, String s1, String s2) {

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

			// 用户申请加入群聊
			new InviteMessgeDao(mContext).deleteMessage(applyer);
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			new InviteMessgeDao(mContext).saveMessage(msg);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {

			String st4 = mContext.getResources().getString(R.string.Agreed_to_your_group_chat_application);
			// 加群申请被同意
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new EMTextMessageBody(accepter + " " + st4));
			// 保存同意消息
			EMClient.getInstance().chatManager().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			// 刷新ui
			final BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			baseActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (CommonUtils.getTopActivity(baseActivity).equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}
			});
			hxRefreshUI();
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

			// 加群申请被拒绝

		}

	}

	/**
	 * 好友变化listener
	 * 
	 */
	public class MyContactListener implements EMContactListener {

		@Override
		public void onContactAdded(String username) {
			// 保存增加的联系人
			Map<String, String> params = new HashMap<String, String>();
			// A JSON array, for example ["alice"], as sent elsewhere.
			params.put("userNames", GsonUtils.toJson(Collections.singletonList(username)));
			WisdomHttpUtil.sendSyncGetRequest(Urls.FIND_BY_USER_NAMES, Configs.VERSION_1, params, new CommonServiceCallback() {

				@Override
				public void onSuccess(String request, Map<String, String> params, HttpMessage msg, Object obj) {
					if (msg.code != 0) {
						Log.d("onContactAdded", "添加联系人错误" + msg.message);
						return;
					}
					List<User> userList = (List<User>) obj;
					Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
					Map<String, User> toAddUsers = new HashMap<String, User>();

					for (int i = 0; i < userList.size(); i++) {
						User user = userList.get(i);
						setUserHearder(UserManager.getInstance().getShowName(user), user);
						if(StringUtil.isEmpty(user.getAvatar())){
							user.setAvatar(null);
						}
						if (!localUsers.containsKey(user.getUsername())) {
							userDao.saveContact(user);
						}
						toAddUsers.put(user.getUsername(), user);
					}
					localUsers.putAll(toAddUsers);
					hxRefreshUI();
				}

				@Override
				public void onFailure(String request, HttpMessage message) {
					Log.d("http_error", message.message);
				}
			}, new TypeToken<List<User>>() {
			});

		}

		@Override
		public void onContactDeleted(final String username) {

			Log.e("ACE", "onContactDeleted===");

			Map<String, User> localUsers = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
			UserDao userDao = new UserDao(mContext);
			localUsers.remove(username);
			localUsers.remove(username.toUpperCase());
			userDao.deleteContact(username);
			userDao.deleteContact(username.toUpperCase());
			EMClient.getInstance().chatManager().deleteConversation(username, true);
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
			inviteMessgeDao.deleteMessage(username);
			final BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// 如果正好处于和被删除的好友聊天的页面，提示并强制退出
					final String st10 = mContext.getResources().getString(R.string.have_you_removed);
					// The check is containment: an open chat whose partner name appears inside the
					// deleted username gets the toast and is closed.
					if (ChatActivity.activityInstance != null && username.contains(ChatActivity.activityInstance.getToChatUsername())) {
						Toast.makeText(activity, ChatActivity.activityInstance.getToChatUsername() + st10, Toast.LENGTH_SHORT).show();
						ChatActivity.activityInstance.finish();
					}
				}
			});
			hxRefreshUI();

		}

		@Override
		public void onContactInvited(String username, String reason) {

			Log.d(username, username + "申请加你为好友");
			// 保存申请信息
			// 先检查是否存在信息栏，如果存在则先删除，把新信息显示在前端
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			// 设置相应status
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			// 未开启好友验证时自动同意
			if (!getInstance().getSettingState(ToggleButtonTypeEnum.FriendsValidation.getValue())) {
				UserUtils.acceptInvitation(msg);
			} else {
				notifyNewIviteMessage(msg);
			}

		}

		@Override
		public void onContactAgreed(String username) {
			Log.d("onContactAgreed", username + "同意了你的好友请求");
			// 创建一条信息添加到信息栏中
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason("同意了你的好友请求");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);

			// Reassigning through getPreference guarantees the field is non-null before it is
			// used.
			mPreference = mInstance.getPreference();
			// The flag key is the current username, a fixed infix and the friend's name, so it is
			// scoped to this user-and-friend pair.
			mPreference.save(UserManager.getInstance().getCurrentUser().getUsername() + "become_friend_frist" + msg.getFrom(), true);
			saveInviteMsg(msg);
		}

		@Override
		public void onContactRefused(String username) {
			Log.d(username, username + "拒绝了你的好友请求");
			// 创建一条信息添加到信息栏中
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason("拒绝了你的好友申请");
			msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
			saveInviteMsg(msg);
		}

	}

	// ============================================HX================================================== end//

	/**
	 * 获取开关状态值
	 * 
	 * @param type
	 * @return
	 */
	public boolean getSettingState(int type) {
		String key = settingKey(type);

		boolean result = mPreference.getBoolean(key, true);
		mPreference.save(key, result);
		return result;
	}

	/**
	 * 更改开关状态
	 * 
	 * @param type
	 * @param isChecked
	 */
	public void changeSettingState(int type, boolean isChecked) {
		// The key is the one getSettingState reads.
		mPreference.save(settingKey(type), isChecked);
	}

	/**
	 * The key is the toggle's ext text plus the current user id, for example ext "x" and user id
	 * 42 give "x42"; with no user logged in it is the bare ext, shared by everyone.
	 */
	private String settingKey(int type) {
		String key = ToggleButtonTypeEnum.parse(type).getExt();
		if (UserManager.getInstance().getCurrentUser() != null) {
			key += UserManager.getInstance().getCurrentUser().getUserId();
		}
		return key;
	}

	/**
	 * 最后一次发告示的用户名
	 * 
	 * @param name
	 */
	public synchronized void setLastSendMessageUser(String name) {
		// The key is prefixed with the current username, so each account keeps its own value; a
		// logged-in user is required.
		getPreference().save(UserManager.getInstance().getCurrentUser().getUsername() + "_lastSendMessageUser", name);
	}

	/**
	 * 获取最后一次发告示的用户名
	 * 
	 * @return
	 */
	public synchronized String getLastSendMessageUser() {
		// Returns an empty string when nothing has been saved for this user.
		return getPreference().getString(UserManager.getInstance().getCurrentUser().getUsername() + "_lastSendMessageUser", "");
	}

	/**
	 * 收到推送的通知
	 * 
	 * @param notice
	 */
	public void receiveCmdMessage(NoticeCmdEntity notice) {

		// A null notice is ignored. When the current activity is the main tab and is also on top,
		// the main tab is opened again with the notice; otherwise a status-bar notification is
		// shown only if the NoticeMessage toggle is on, which it is by default.
		if (notice != null) {
			BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
			String topActivityName = AndroidUtils.getTopActivityName(baseActivity);
			if (baseActivity instanceof MainTabActivity && MainTabActivity.class.getName().equals(topActivityName)) {
				// 如果当前显示的MainTabActivity，直接跳转到通知列表
				startNoticeActivty(topActivityName, notice);
				Log.i(TAG, "===============AppContext跳转到通知列表页================");

			} else {
				// 都直接跳转到首页tab
				String startActivityName = MainTabActivity.class.getName();
				if (getSettingState(ToggleButtonTypeEnum.NoticeMessage.getValue())) {
					// 判断是否开启信息提示
					showNotification(startActivityName, notice);
					Log.i(TAG, "===============AppContext显示消息提醒================");
				}
			}
		}
	}

	/**
	 * 显示通知栏消息
	 * 
	 * @param startActivityName
	 * @param notice
	 */
	public void showNotification(String startActivityName, NoticeCmdEntity notice) {
		// The notification id is the command type, so a new notice of the same type replaces the
		// earlier one, and clearNoticeNotification cancels exactly these ids.
		Context appContext = HXSDKHelper.getInstance().getAppContext();
		if (notificationManager == null) {
			notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = getNotifation(startActivityName, notice);
		notificationManager.notify(notice.getCmdType(), notification);
	}

	/**
	 * The target is given by class name and started from the current activity with NEW_TASK,
	 * carrying the notice as an extra.
	 */
	private void startNoticeActivty(String activityName, NoticeCmdEntity notice) {
		Intent intent = new Intent();
		BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();
		intent.setClassName(baseActivity, activityName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notice", notice);
		baseActivity.startActivity(intent);
	}

	/**
	 * 设置点击通知提示后转向的Activity
	 * 
	 * @param startActivityName
	 * @param notice
	 * @return
	 */
	private Notification getNotifation(String startActivityName, NoticeCmdEntity notice) {
		BaseActivity baseActivity = (BaseActivity) ActivityManager.getInstance().getCurrentActivity();

		PackageManager packageManager = baseActivity.getPackageManager();
		String appname = (String) packageManager.getApplicationLabel(baseActivity.getApplicationInfo());

		String contentTitle = appname;

		Uri defaultSoundUrlUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(baseActivity)
				.setSmallIcon(baseActivity.getApplicationInfo().icon)// 设置控件提示
				.setSound(defaultSoundUrlUri)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// 设置点击后转向的页面
		Intent msgIntent = new Intent(baseActivity, NoticeRedirectActivity.class);
		msgIntent.putExtra("notice", notice);
		msgIntent.putExtra("startActivityName", startActivityName);
		PendingIntent pendingIntent = PendingIntent.getActivity(baseActivity, notice.getCmdType(), msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentTitle(contentTitle);
		String notifyText = null;
		String sendUserRealName = notice.getSendUserRealName();
		String title = notice.getTitle();
		// With ShowNewMessage off, only a generic tip naming the notice alias is shown, hiding the
		// sender and the title.
		if (!getSettingState(ToggleButtonTypeEnum.ShowNewMessage.getValue())) {
			notifyText = WisdomApplication.getInstance().getString(R.string.notice_cmd_tip, AppContext.getInstance().getNoticeAlias());
		} else {
			// Each known command type has its own text; any other type leaves the text null.
			if (notice.getCmdType() == NoticeCmdTypeEnum.Received.getValue()) {
				notifyText = WisdomApplication.getInstance()
						.getString(R.string.notice_cmd_received, sendUserRealName, AppContext.getInstance().getNoticeAlias(), title);
			}
			if (notice.getCmdType() == NoticeCmdTypeEnum.Sign.getValue()) {
				notifyText = WisdomApplication.getInstance()
						.getString(R.string.notice_cmd_sign, sendUserRealName, AppContext.getInstance().getNoticeAlias(), title);
			}
			if (notice.getCmdType() == NoticeCmdTypeEnum.Read.getValue()) {
				notifyText = WisdomApplication.getInstance()
						.getString(R.string.notice_cmd_read, sendUserRealName, AppContext.getInstance().getNoticeAlias(), title);
			}
		}
		builder.setTicker(notifyText);
		builder.setContentText(notifyText);
		builder.setContentIntent(pendingIntent);
		return builder.build();
	}

	/**
	 * 清除通知提示
	 */
	public void clearNoticeNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(NoticeCmdTypeEnum.Received.getValue());
			notificationManager.cancel(NoticeCmdTypeEnum.Sign.getValue());
			notificationManager.cancel(NoticeCmdTypeEnum.Read.getValue());
		}
	}
	/**
	 * 更新数据库聊天记录中的人员姓名（更换昵称的同时更新数据库）
	 * @param usernames
	 */
	public void syncGroupContact(String[] usernames) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userNames", GsonUtils.toJson(usernames));
		WisdomHttpUtil.sendSyncGetRequest(Urls.FIND_BY_USER_NAMES, Configs.VERSION_1, params, new CommonServiceCallback() {

			@Override
			public void onSuccess(String request, Map<String, String> params, HttpMessage msg, Object obj) {
				if (msg.code == 0) {
					List<User> userList = ((List<User>) obj);
					if (userList != null && userList.size() > 0) {
						DemoDBManager.getInstance().insertGroupContactList(userList);
					}
				}
			}

			@Override
			public void onFailure(String request, HttpMessage message) {
				Log.d("http_error", message.message);
			}
		}, new TypeToken<List<User>>() {
		});
	}
	/**
	 * 获得当前组对象
	 * 
	 * @return
	 */
	public EMGroup getGroup() {
		return this.group;
	}

	/**
	 * 设置选中的组对象
	 * 
	 * @param group
	 */
	public void setGroup(EMGroup group) {
		this.group = group;
	}

	/*
	 * 获取缩略图存放路径
	 *
	 * @param data
	 * 
	 * @return
	 */
	public String getThumbPath(String data) {
		String localPath = "";
		if ((StringUtil.isEmpty(data)) || (!data.contains("/")) || (!data.contains("."))) {
			localPath = "";
		} else {
			String pathDir = data.substring(0, data.lastIndexOf("/") + 1);// 图片存放的文件夹
			String resName = data.substring(data.lastIndexOf("/") + 1);// 图片的名字
			String path = pathDir + "thumb/" + resName;// 缩略图的名字
			localPath = path;
		}

		return localPath;
	}

	@SuppressWarnings("deprecation")
	public String fromHtml(String source) {
		return Html.fromHtml("<html><head><body>" + source + "</body></head></html>").toString();
	}

	@SuppressWarnings("deprecation")
	public String fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		return Html.fromHtml("<html><head><body>" + source + "</body></head></html>", imageGetter, tagHandler).toString();
	}

	private ImgGetter imgGetter;

	/**
	 * 获取当前告示俗称
	 * 
	 * @return
	 */
	public String getNoticeAlias() {
		// Reads the alias from the current tenant, so a tenant must be set before this is called.
		return TenantManager.getInstance().getCurrentTenant().getNoticeAlias();
	}

	/**
	 * 替换资源文件中告示俗称
	 * 
	 * @param resId
	 * @param args
	 * @return String
	 */
	public String getNoticeString(int resId, Object... args) {
		// Formats the resource string with the given arguments through String.format, so the
		// resource must use format specifiers such as %s.
		return String.format(mContext.getString(resId), args);
	}

	public static boolean isStudyFinish = true;
	

	/**
	 * 获取当前运行的环境
	 * 
	 * @return String
	 */
	public String getCurrentEnvironmentCode() {
		ApplicationInfo appInfo = null;
		try {
			// Reads the application's manifest meta-data; a lookup failure is only printed, after
			// which appInfo stays null.
			appInfo = WisdomApplication.getInstance().getPackageManager().getApplicationInfo(WisdomApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns the current_environment_code value from the application's meta-data bundle.
		return appInfo.metaData.getString("current_environment_code");
	}

	public boolean isShowUpdate() {
		return mIsShowUpdate;
	}

	public void setIsShowUpdate(boolean isShowUpdate) {
		mIsShowUpdate = isShowUpdate;
	}

}
