/*
 * Service that polls the server every three seconds for the newest discussion entries of an
 * interaction and sends each non-empty batch as a system broadcast. Polling starts from a start
 * intent carrying interactionId and index, or from a bound client calling loadDiscussData.
 * loadData then runs a single-thread executor whose task posts to taskHandler, which issues the
 * HTTP request. httpHandler shows errors as a toast and broadcasts results. The index moves only
 * forward, through setIndex; responses never change it.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.wisdom.entity.LearnerDiscussSimpleDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class DiscussDataService extends Service {
	public static final String DISCUSS_ACTION = "net.ralrivel.project.intent.action.RECEIVE_DISCUSS";
	
	private String mInteractionId;
	
	private long mIndex;
	
    private TimerTask mDiscussTask;
    
    private ScheduledExecutorService mScheduledExecutorService;  
    
    /**
     * Keeps requests from overlapping: the task posts only while this is false, and the reply
     * handler clears it after each answer.
     */
    private boolean unFinished;
    
    private static ScheduledFuture mDiscussScheduledFuture;
    

    final Handler taskHandler = new Handler(){  
    	public void handleMessage(Message msg){  
    		super.handleMessage(msg);
    		
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("interactionId", mInteractionId);
    		params.put("index", mIndex + "");
    		
    		WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTDISCUSS_URI, Configs.VERSION_1, 
    				params, httpHandler, Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST, new TypeToken<List<LearnerDiscussSimpleDataEntity>>(){});
    	}  
    }; 
    
    private Handler httpHandler = new Handler() {
		/**
		 * 消息处理
		 * 
		 * @param msg
		 *            消息
		 */
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST: {
				if (msg.arg2 != 0) {
					String content = (String) msg.obj;
					// A non-zero arg2 marks a failure; msg.obj then holds text that is shown as a
					// short toast through the application instance.
					Toast.makeText(WisdomApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<LearnerDiscussSimpleDataEntity> result = (ArrayList<LearnerDiscussSimpleDataEntity>) msg.obj;
				
					// A null or empty list sends nothing. A non-empty one goes out through
					// sendBroadcast, so it reaches receivers registered with the system rather
					// than with LocalBroadcastManager as in CourseDataService.
					if (result != null && !result.isEmpty()) {
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(DISCUSS_ACTION);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra("resultData", result);
						sendBroadcast(broadcastIntent);
					}
				}
				
				unFinished = false;
				break;
			} 
			}
		}// end handleMessage
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Both starting and binding begin polling; if both happen, the later call replaces the
	 * earlier schedule.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		mInteractionId = intent.getStringExtra("interactionId");
		// The index extra is read as an int, defaulting to 0, and widened to long.
		mIndex = intent.getIntExtra("index", 0);
		
		loadData();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.onStart(intent, startId);
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (mDiscussScheduledFuture != null) {
			mDiscussScheduledFuture.cancel(true);
			mDiscussScheduledFuture = null;
		}

		if (mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}

		if (mDiscussTask != null) {
			mDiscussTask.cancel();
			mDiscussTask = null;
		}
	}
	
	/**
	 * 与活动绑定的连接，可进行数据传递
	 * 
	 */
	public class DiscussBinder extends Binder {
		public DiscussDataService getService() {
			return DiscussDataService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new DiscussBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Unlike onDestroy, unbinding cancels the schedule and task but leaves the executor alive
		// until the next loadData or onDestroy shuts it down.
		if (mDiscussScheduledFuture != null) {
			mDiscussScheduledFuture.cancel(true);
			mDiscussScheduledFuture = null;
		}

		if (mDiscussTask != null) {
			mDiscussTask.cancel();
			mDiscussTask = null;
		}
		
		return super.onUnbind(intent);
	}


    public void loadDiscussData(String interactionId, long index) {
    	mInteractionId = interactionId;
    	mIndex = index;
    	loadData();
    }
    
    public void setIndex(long myIndex) {
    	// Moves the index only forward: with mIndex 10, setIndex(8) is ignored and setIndex(12)
    	// makes the next request send index 12.
    	if (myIndex >= mIndex) {
    		mIndex = myIndex;
    	} 
    }
    
    private void loadData() {
    	
    	if (mDiscussScheduledFuture != null) {
    		mDiscussScheduledFuture.cancel(true);
    	}
    	if (mScheduledExecutorService != null) {
    		mScheduledExecutorService.shutdownNow();
    	}
    	mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    	mDiscussTask = new TimerTask() {
			@Override
			public void run() {
				if (!unFinished) {
					unFinished = true;
					Message message = new Message();
					taskHandler.sendMessage(message);
				}
			}
		};
		
		// Runs at once and then every 3000 ms at a fixed rate; ticks that come while a request is
		// in flight are skipped through unFinished.
		mDiscussScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mDiscussTask, 0,  
				3000, TimeUnit.MILLISECONDS);  
	}

}
