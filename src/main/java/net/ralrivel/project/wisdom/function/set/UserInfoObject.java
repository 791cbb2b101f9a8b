/*
 * Holds the current user's profile as a single process-wide instance, created lazily by
 * GetInstance, whose context argument is unused. setUserInfoObject copies another instance's
 * fields into that singleton. Login state combines the in-memory isLogin flag with the static
 * jsonStr, which is filled from the SharedPreferences key Configs.userInfoPreference in the file
 * of the same name. CheckIsLogin counts a non-empty stored string as logged in. Logout clears the
 * key, jsonStr and the singleton. isStartLoginActivity builds on these checks to open either the
 * login screen or a requested target screen.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.ralrivel.project.wisdom.global.Configs;

public class UserInfoObject {
	
	public static final int TEACHER = 4;
	public static final int STUDENT = 5;
	
	private static UserInfoObject instance = null;
	private String uid;
	private String tid;
	private int grade;
	private int adminid;
	/**
	 * 判断用户是否登录
	 */
	private boolean isLogin = false;


	/**
	 * Static cache of the stored user string: CheckIsLogin fills it from preferences only when it
	 * is null or empty, and Logout resets it to empty.
	 */
	public static String jsonStr;

	public int getAdminid() {
		return adminid;
	}

	public void setAdminid(int adminid) {
		this.adminid = adminid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String nickname;
	private String username;
	private String password;
	private String form2;
	private String mobile;
	private int goldCount;
	private int askCount;
	private String province;
	private String city;
	private String province_name;
	private String city_name;
	private String school;
	private String inviteCodeForReg;
	private String from3;
	private String deviceId;
	private String inviteCode;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; all the static
	 * methods lock on the same class monitor.
	 */
	public synchronized static UserInfoObject GetInstance(Context context) {
		if(instance == null) {
			instance = new UserInfoObject();
		}
		return instance;
	}

	/** 用给定实例的数据填充当前单例
	 *
	 * @param context
	 * @param userInfo UserInfoObject实例
	 */
	public synchronized static void setUserInfoObject(Context context, UserInfoObject userInfo){
		// The existing singleton is reused and overwritten field by field, so any code already
		// holding a reference to it sees the new values.
		instance = UserInfoObject.GetInstance(context);
		instance.uid = userInfo.uid;
		instance.tid = userInfo.tid;
		instance.grade = userInfo.grade;
		instance.adminid = userInfo.adminid;
		instance.mobile = userInfo.mobile;
		instance.nickname = userInfo.nickname;
		instance.username = userInfo.username;
		instance.password = userInfo.password;
		instance.form2 = userInfo.form2;
		instance.goldCount = userInfo.goldCount;
		instance.askCount = userInfo.askCount;
		instance.province = userInfo.province;
		instance.province_name = userInfo.province_name;
		instance.city_name = userInfo.city_name;
		instance.city = userInfo.city;
		instance.school = userInfo.school;
		instance.inviteCodeForReg = userInfo.inviteCodeForReg;
		instance.inviteCode = userInfo.inviteCode;
		instance.from3 = userInfo.from3;
		instance.deviceId = userInfo.deviceId;
		instance.isLogin = userInfo.isLogin;

	}
	/**
	 * 登录状态下提交用户信息缓存的编辑（当前不写入任何数据）
	 * @param context 上下文对象
	 */
	public synchronized static void saveLoginInfo(Context context) {
		if(instance != null && instance.isLogin) {
			SharedPreferences sp = context.getSharedPreferences(
					Configs.userInfoPreference,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.commit();
		}
	}
	/**
	 * 退出后删除对应缓存数据
	 * @param context 上下文对象
	 */
	public synchronized static void Logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				Configs.userInfoPreference,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// At commit, an Editor applies removals before puts, so the key ends up holding an empty
		// string. CheckIsLogin treats that the same as a missing value.
		editor.putString(Configs.userInfoPreference,"");
		editor.remove(Configs.userInfoPreference);
		editor.commit();
		jsonStr = "";
		// After this, CheckIsLogin returns false at once until GetInstance creates a fresh
		// instance, whose isLogin starts false.
		instance = null;
	}
	/**
	 * 检测程序启动时用户是否已经登录
	 * @param context
	 * @return
	 */
	public synchronized static Boolean CheckIsLogin(Context context) {
		// With no instance, stored preferences are never consulted, which is why
		// isStartLoginActivity calls GetInstance before this check.
		if(instance == null) {
			return false;
		}
		if(!instance.isLogin) {
			// Preferences are read only when the cached string is empty, so a non-empty jsonStr
			// skips disk access.
			if(jsonStr == null || jsonStr.length() == 0) {
				SharedPreferences sp = context.getSharedPreferences(
						Configs.userInfoPreference,Context.MODE_PRIVATE);
				jsonStr = sp.getString(Configs.userInfoPreference, "");
			}
			if(jsonStr == null || jsonStr.length() == 0) {
				return false;
			}
			try{
				UserInfoObject.GetInstance(context);
				// Marking the instance as logged in lets later calls return true immediately
				// without re-reading jsonStr.
				instance.isLogin = true;
			} catch (Exception ex) {
				instance = null;
			}
			if(instance == null) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 未登录时启动登录界面，否则启动intent中指定的targetActivity
	 * @param context
	 * @param intent targetActivity不存在时不启动任何界面
	 */
	public static void isStartLoginActivity(Context context, Intent intent) {
		// Ensures an instance exists, so that CheckIsLogin falls through to the stored preferences
		// instead of returning false for a null instance.
		GetInstance(context);
		String targetActivity;
		if (!UserInfoObject.CheckIsLogin(context)) {
			targetActivity = "net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity";
		} else {
			// When logged in, the screen to open comes from the intent's targetActivity extra; if
			// that extra is absent, nothing is started.
			targetActivity = intent.getStringExtra("targetActivity");
			if (targetActivity == null) {
				return;
			}
		}
		//尝试启动targetActivity
		try {
			// The class is resolved by name and set on the caller's own intent, so its extras
			// travel to the started screen. A missing class or an unregistered activity is only
			// logged, and no screen opens.
			Class<?> clazz = Class.forName(targetActivity);
			intent.setClass(context, clazz);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getForm2() {
		return form2;
	}

	public void setForm2(String form2) {
		this.form2 = form2;
	}

	public int getGoldCount() {
		return goldCount;
	}

	public void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}

	public int getAskCount() {
		return askCount;
	}

	public void setAskCount(int askCount) {
		this.askCount = askCount;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getInviteCodeForReg() {
		return inviteCodeForReg;
	}

	public void setInviteCodeForReg(String inviteCodeForReg) {
		this.inviteCodeForReg = inviteCodeForReg;
	}

	public String getFrom3() {
		return from3;
	}

	public void setFrom3(String from3) {
		this.from3 = from3;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
