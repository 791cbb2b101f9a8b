/*
 * Application subclass that, at process start, initialises the shared AppContext and records
 * itself as the static instance. It then starts logcat file capture, installs
 * WisdomExceptionHandler for uncaught exceptions and logs the tenant configuration.
 */
package net.ralrivel.project.wisdom.global;

import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;

import net.ralrivel.project.wisdom.log.LogcatFileManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantConfigManager;

public class WisdomApplication extends MultiDexApplication {

	private static WisdomApplication instance;
	
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	
	private static String TAG = "WisdomApplication";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "应用启动！" + this.toString());
		// AppContext is set up before instance is published, so getInstance returns null until
		// this point, and again after destory.
		AppContext.getInstance().init(this);
		instance = this;


		LogcatFileManager crashHandler = LogcatFileManager.getInstance();
		crashHandler.startLogcatManager(this);
		
		Thread.setDefaultUncaughtExceptionHandler(new WisdomExceptionHandler(this, null));
		//打印租户信息
		TenantConfigManager.getInstance().printLog();
	}

	public synchronized static WisdomApplication getInstance() {
		return instance;
	}
	
	public synchronized static void destory() {
		instance = null;
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}
	
}
