/*
 * Started service that keeps sending a login request on a timer and broadcasts the course-start
 * action whenever the server answers successfully. Each start command goes through onStart to
 * onHandleIntent, which keeps one executor and replaces the scheduled task. The task posts to
 * timeHandler on the main thread to send the request, and httpHandler turns a successful reply
 * into the broadcast that CourseStartReceiver's action matches. Binding returns null.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.dictionary.AppTypeEnum;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;

/**
 * 心跳 service
 *
 */
public class HeartbeatService extends Service {
	public static final String COURSE_START_ACTION = "net.ralrivel.project.intent.action.RECEIVE_COURSE_START";
	
    /** 定时器线程执行者 */
    private ScheduledExecutorService mScheduledExecutorService;  
    
    /**
     * Static, so shared by every instance of this service.
     */
    private static ScheduledFuture mTimerScheduledFuture;
    
    final Handler timeHandler = new Handler(){  
    	public void handleMessage(Message msg){  
    		super.handleMessage(msg);
    		
    		final Object obj = msg.obj;
    		
    		Map<String, String> params = new HashMap<String, String>();
            params.put("loginUsername", "sample_user");
            params.put("password", "<PASSWORD>");
            params.put("appType", String.valueOf(AppTypeEnum.Android.getValue()));
            
            // The reply comes back to httpHandler tagged with LOGIN_REQUEST in arg1, and that is
            // how the switch there recognises it.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LOGIN_URI, Configs.VERSION_1, 
					params, httpHandler, Vars.LOGIN_REQUEST, CommonEntity.class);
    	}  
    };
    
	@SuppressWarnings("unused")
	private Handler httpHandler = new Handler() {

		/**
		 * 消息处理
		 * 
		 * @param msg
		 *            消息
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case Vars.LOGIN_REQUEST: {
				// Only arg2 equal to 0 sends the broadcast; a failed reply does nothing, and the
				// next scheduled run simply tries again.
				if (msg.arg2 == 0) {
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction(COURSE_START_ACTION);
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					sendBroadcast(broadcastIntent);
				}
				break;
			} 
			}
		}// end handleMessage
	};
    
    
    
    
    
    
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		onHandleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.onStart(intent, startId);
		// START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
		// so the schedule is rebuilt from the same params extra.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (mTimerScheduledFuture != null) {
			mTimerScheduledFuture.cancel(true);
			mTimerScheduledFuture = null;
		}
		if (mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void onHandleIntent(Intent intent) {
		final Serializable obj = intent.getSerializableExtra("params");

		// Each start command reuses the executor and replaces the earlier schedule.
		if (mScheduledExecutorService == null) {
			// The three threads are created once and kept across start commands until onDestroy
			// shuts them down.
			mScheduledExecutorService = new ScheduledThreadPoolExecutor(3);
		}
		if (mTimerScheduledFuture != null) {
			mTimerScheduledFuture.cancel(true);
		}
		
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.obj = obj;
				timeHandler.sendMessage(message);
			}
		};
		// Fixed delay: the first run comes 5000 ms after the start command, and each later run
		// comes 10000 ms after the previous one ends. A run only posts a message, so runs fall at
		// about 5 s, 15 s and 25 s.
		mTimerScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(timerTask, 5000,
				10000, TimeUnit.MILLISECONDS);
	}
	
}
