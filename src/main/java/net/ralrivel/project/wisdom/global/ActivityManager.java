/*
 * Keeps one shared record of the app's open activities, the current one, the main tab screen and
 * the splash screen, so they can all be finished at once. Every read or change of this state
 * happens under the instance lock.
 */
package net.ralrivel.project.wisdom.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.function.main.MainTabActivity;

/**
 * 界面管理类：记录打开的界面、当前界面、主界面和启动界面
 */
public class ActivityManager {
	private static ActivityManager instance;

	private final List<Activity> mActivityList = new ArrayList<Activity>();
	private Activity mCurrentActivity;
	private MainTabActivity mMainActivity;
	private Activity mSplashActivity;

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivityList.remove(activity);
		// References to the removed activity are cleared, so getCurrentActivity and
		// getMainActivity never return a removed screen.
		if (mCurrentActivity == activity) {
			mCurrentActivity = null;
		}
		if (mMainActivity == activity) {
			mMainActivity = null;
		}
	}

	/**
	 * 关闭所有界面（包括启动界面）
	 */
	public synchronized void finishAllActivity() {
		// Loops over a copy, so a change to mActivityList during the loop cannot throw
		// ConcurrentModificationException; activities that are already finishing are skipped.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// setSplashActivity does not add the splash screen to the list, so it is finished
		// separately here.
		if (mSplashActivity != null && !mSplashActivity.isFinishing()) {
			mSplashActivity.finish();
		}
		mActivityList.clear();
		mCurrentActivity = null;
		mMainActivity = null;
		mSplashActivity = null;
	}

	/**
	 * 退出程序时关闭所有界面
	 */
	public void destory() {
		finishAllActivity();
	}

	public synchronized void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	public synchronized Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public synchronized void setSplashActivity(Activity activity) {
		mSplashActivity = activity;
	}

	public synchronized void setMainActivity(MainTabActivity activity) {
		mMainActivity = activity;
	}

	public synchronized MainTabActivity getMainActivity() {
		return mMainActivity;
	}
}
