/*
 * Polls the server every five seconds for the quick-answer state of one classroom interaction and
 * rebroadcasts each reply inside the app. A start intent (extras "interactionId" and
 * "currentCount") or a bound client calling loadQuestionData sets the two parameters and calls
 * loadData, which replaces any earlier executor and schedule. Each tick, unless a request is still
 * outstanding, posts to taskHandler on the service's main thread. taskHandler sends an empty local
 * broadcast and issues the HTTP request. httpHandler takes the reply, updates mCurrentCount,
 * broadcasts the result and clears the unFinished gate. onUnbind and onDestroy both stop the
 * schedule and shut down the executor.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.entity.QuestionUsersEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 抢答服务
 */
public class QuestionDataService extends Service {
	/**
	 * 上课状态，抢答广播发送出去
	 */
	public static final String QUESTION_ACTION = "net.ralrivel.project.intent.action.RECEIVE_QUESTION";
	/**
	 * 课堂ID
	 */
	private String mInteractionId;
	/**
	 * 当前人数
	 */
	private int mCurrentCount;
	/**
	 * A single-thread executor, so two ticks never run at the same time.
	 */
	private ScheduledExecutorService mScheduledExecutorService; // 抢答定时刷新

    /**
     * Static, so the future is held at class level; loadData cancels whatever future is stored
     * here before scheduling a new one.
     */
    private static ScheduledFuture mQuestionScheduledFuture;
    private TimerTask mQuestionTask;
    /**
     * True from the moment a tick posts a request until httpHandler handles the reply; while it is
     * true, ticks do nothing.
     */
    private boolean unFinished;

	@Override
	public void onCreate() {
		super.onCreate();
	}

    /**
     * this method is deprecated
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // getStringExtra gives null if the extra is missing, and a missing "currentCount" becomes
        // 0.
        mInteractionId = intent.getStringExtra("interactionId");
        mCurrentCount = intent.getIntExtra("currentCount", 0);
        loadData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Routes both start paths through onStart, so the extras are read in one place.
        onStart(intent, startId);
        // If the process is killed, the system restarts the service with the last intent, so
        // onStart reads the same extras again and polling resumes.
        return START_REDELIVER_INTENT;
    }

	@Override
	public void onDestroy() {
        // Cancelling with interrupt stops the periodic ticks, and the executor is shut down too.
        if (mScheduledExecutorService != null) {
            // shutdownNow also interrupts a tick that is running and drops queued ones.
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
        if (mQuestionScheduledFuture != null) {
            mQuestionScheduledFuture.cancel(true);
            mQuestionScheduledFuture = null;
        }
        if(mQuestionTask != null){
            mQuestionTask.cancel();
            mQuestionTask = null;
        }
	}

    @Override
    public IBinder onBind(Intent intent) {
        // getService returns this instance, so a bound client can call loadQuestionData or
        // resetParams directly.
        return new QuestionBinder();
    }

    public class QuestionBinder extends Binder{
        public QuestionDataService getService(){
            return QuestionDataService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
        if (mQuestionScheduledFuture != null) {
            mQuestionScheduledFuture.cancel(true);
            mQuestionScheduledFuture = null;
        }
        if(mQuestionTask != null){
            mQuestionTask.cancel();
            mQuestionTask = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * Used by a bound client. Each call replaces the previous executor and schedule, so only one
     * polling loop runs.
     */
    public void loadQuestionData(String interactionId, int currentCount){
        mInteractionId = interactionId;
        mCurrentCount = currentCount;
        loadData();
    }

    /**
     * Changes only what the next requests send and leaves the running schedule alone, because
     * taskHandler reads both fields again on every tick.
     */
    public void resetParams(String interactionId, int currentCount){
        mInteractionId = interactionId;
        mCurrentCount = currentCount;
    }

    private void loadData() {
        if (mQuestionScheduledFuture != null) {
            mQuestionScheduledFuture.cancel(true);
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
        }
        // A fresh executor is needed because the old one, once shut down, cannot accept new tasks.
        mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        mQuestionTask = new TimerTask() {
            @Override
            public void run() {
                // Skips ticks while a reply is pending. For example, if a reply takes 12 s, the
                // ticks at 5 s and 10 s are skipped and the next request goes out at 15 s.
                if (!unFinished) {
                    unFinished = true;
                    Message message = new Message();
                    taskHandler.sendMessage(message);
                }
            }
        };
        // The zero initial delay sends the first request at once; after that the task runs every
        // 5000 ms.
        mQuestionScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(mQuestionTask, 0, 5000,TimeUnit.MILLISECONDS);
    }

    final Handler taskHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> params = new HashMap<String, String>();
            params.put("interactionId", mInteractionId);
            params.put("currentCount", mCurrentCount + "");
            Intent intent = new Intent();
            // Receivers get this broadcast, which has no extras, on every request, before the
            // reply arrives. The action string equals QUESTION_ACTION.
            intent.setAction("net.ralrivel.project.intent.action.RECEIVE_QUESTION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(QuestionDataService.this).sendBroadcast(intent);
            // The reply comes back to httpHandler with msg.arg1 set to this request id.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REFRESH_QUESTION_URL,
                                                Configs.VERSION_1,
                                                params,
                                                httpHandler,
                                                Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST,
                                                QuestionUsersEntity.class);
        }
    };

	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST:
				// A non-zero arg2 means the request failed, and obj holds the error text shown in
				// the toast.
				if (msg.arg2 != 0) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
				} else {
					QuestionUsersEntity result = (QuestionUsersEntity) msg.obj;
					if (result != null) {
						String realNames = result.getRealNames();
						if (StringUtil.isNotEmpty(realNames)) {
							// The count is the number of comma-separated names; for example,
							// "A,B,C" gives 3, and that value is sent as currentCount on the next
							// request. An empty name string keeps the previous count.
							mCurrentCount = realNames.split(",").length;
						}
						Intent intent = new Intent();
						intent.setAction("net.ralrivel.project.intent.action.RECEIVE_QUESTION");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("resultData", result);
						LocalBroadcastManager.getInstance(QuestionDataService.this).sendBroadcast(intent);
					}
				}
                // Cleared after an error, a null result or a success alike, so the next tick can
                // send a new request.
                unFinished = false;
				break;
			}
		}
	};
}
