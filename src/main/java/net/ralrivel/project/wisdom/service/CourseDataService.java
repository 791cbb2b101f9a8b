/*
 * Bound service that polls the server every five seconds for the current classroom activity and
 * passes each successful result to in-process listeners by local broadcast. A client calls
 * loadCourseData to set the cursor (record id, index, removed count) and start polling. A
 * single-thread executor fires a task that posts to taskHandler on the main thread, and
 * taskHandler sends the HTTP request. httpHandler then stores the cursor returned by the server,
 * so the next poll continues from it. Polling stops on unbind or destroy.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.wisdom.entity.CurrentListActionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

public class CourseDataService extends Service {
	public static final String COURSE_ACTIVITY_ACTION = "net.ralrivel.project.intent.action.RECEIVE_COURSE_ACTIVITY";
	
	private String mClassroomRecordId;
	
	private int mIndex;
	
	private int mRemovedCount;
	
    private TimerTask mCourseActivityTask;
    
    private ScheduledExecutorService mScheduledExecutorService;  
    
    /**
     * Set by the task before it posts and cleared when the reply is handled, so at most one
     * request is outstanding: if a request sent at 5 s answers at 12 s, the 10 s tick is skipped
     * and the next request goes at 15 s.
     */
    private boolean unFinished;
    
    /**
     * Static, so shared by every instance of this service.
     */
    private static ScheduledFuture mCourseActivityScheduledFuture;
    

    /**
     * A Handler built without a Looper is tied to the creating thread; as a field initialiser it
     * belongs to the main thread where Android constructs services, so requests are issued there,
     * not on the executor thread.
     */
    final Handler taskHandler = new Handler(){  
    	public void handleMessage(Message msg){  
    		super.handleMessage(msg);
    		
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("classroomRecordId", mClassroomRecordId);
    		params.put("index", mIndex + "");
    		params.put("removedCount", mRemovedCount + "");
			User user = UserManager.getInstance().getCurrentUser();
			if (user != null) {
				params.put("userId", user.getUserId());
			}
    		
    		WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_ACTION_URL, Configs.VERSION_1, 
    				params, httpHandler, Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST, CurrentListActionEntity.class);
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
			case Vars.INTERACTION_CURRENT_REFRESH_ACTION_REQUEST: {
				if (msg.arg2 != 0) {
					String content = (String) msg.obj;
				} else {
					CurrentListActionEntity result = (CurrentListActionEntity) msg.obj;
				
					// On success, the server's cursor replaces the local one, and msg.what is
					// copied into the entity. The entity is then sent through
					// LocalBroadcastManager, so only receivers registered there get it.
					if (result != null) {
						mClassroomRecordId = result.getClassroomRecordId();
						mIndex = result.getIndex();
						mRemovedCount = result.getRemovedCount();
						
						result.setDetailCode(msg.what);
						
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(COURSE_ACTIVITY_ACTION);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra("resultData", result);
						LocalBroadcastManager.getInstance(CourseDataService.this).sendBroadcast(broadcastIntent);
					}
				}
				
				// Cleared on success and failure alike, so the next tick can send again.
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
	
	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.onStart(intent, startId);
		// onStart does nothing, so starting the service alone never polls; polling begins only
		// through loadCourseData.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if (mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}

		if (mCourseActivityScheduledFuture != null) {
			mCourseActivityScheduledFuture.cancel(true);
			mCourseActivityScheduledFuture = null;
		}

		if (mCourseActivityTask != null) {
			mCourseActivityTask.cancel();
			mCourseActivityTask = null;
		}
	}
	
	/**
	 * 与活动绑定的连接，可进行数据传递
	 * 
	 */
	public class CourseBinder extends Binder {
		public CourseDataService getService() {
			return CourseDataService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new CourseBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		if (mScheduledExecutorService != null) {
			mScheduledExecutorService.shutdownNow();
			mScheduledExecutorService = null;
		}

		if (mCourseActivityScheduledFuture != null) {
			mCourseActivityScheduledFuture.cancel(true);
			mCourseActivityScheduledFuture = null;
		}

		if (mCourseActivityTask != null) {
			mCourseActivityTask.cancel();
			mCourseActivityTask = null;
		}
		
		return super.onUnbind(intent);
	}


    public void loadCourseData(String classroomRecordId, int myIndex, int removedCount) {
    	mClassroomRecordId = classroomRecordId;
    	mIndex = myIndex;
    	mRemovedCount = removedCount;
    	loadData();
    }
    
    /**
     * Replaces the cursor without restarting the schedule; the next tick's request uses the new
     * values.
     */
    public void resetParams(String classroomRecordId, int myIndex, int removedCount) {
    	mClassroomRecordId = classroomRecordId;
    	mIndex = myIndex;
    	mRemovedCount = removedCount;
    }
    
    /**
     * Each call stops any earlier schedule and executor, then creates a new executor and stores
     * the new future.
     */
    private void loadData() {
    	if (mCourseActivityScheduledFuture != null) {
    		mCourseActivityScheduledFuture.cancel(true);
    	}
    	if (mScheduledExecutorService != null) {
    		mScheduledExecutorService.shutdownNow();
    	}
    	
    	mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    	mCourseActivityTask = new TimerTask() {
			@Override
			public void run() {
				if (!unFinished) {
					unFinished = true;
					Message message = new Message();
					taskHandler.sendMessage(message);
				}
			}
		};
		
		// Fixed rate: ticks fall at 5 s, 10 s, 15 s and so on after this call.
		mCourseActivityScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mCourseActivityTask, 5000,  
				5000, TimeUnit.MILLISECONDS);  
	}

}
