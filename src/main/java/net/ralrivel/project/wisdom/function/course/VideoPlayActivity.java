/*
 * Plays one course video full screen and, when the launching intent asks for it, reports how long
 * the video was actually watched. The player's prepared, pause, completion and buffer callbacks
 * and the activity lifecycle methods all feed one shared time window: a start timestamp plus a
 * running total of buffering time. uploadWatchTime closes that window, posts its length in
 * seconds, and opens a new one. A repeating task on a single-thread executor sends a message to
 * the main thread, so periodic uploads and window resets run on the same thread as the player
 * callbacks.
 */
package net.ralrivel.project.wisdom.function.course;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.media.IjkPlayer;

public class VideoPlayActivity extends SubFragmentActivity implements View.OnClickListener {

    private String TAG = "VideoPlayActivity";

    private IjkPlayer ijkPlayer;    // 播放器
    private ImageButton mVideoPlayBtn;

    private ScheduledExecutorService mScheduledExecutorService;

    private long mPlayStartTime = 0L;
    private long mPlayEndTime = 0L;
    private long mTotalBufferLengthTime = 0L;

    /**
     * Read once in onCreate; when false, no timer is created and every recording branch below is
     * skipped.
     */
    private boolean mNeedRecordVideoLength;

    /**
     * Used as the Message.what value that timeHandler checks for.
     */
    private static int WATCHLENGTH_TIMERTASK_TYPE = 2;

    /**
     * Static, so every instance of this activity shares the current task and its future.
     */
    private static TimerTask mWatchLengthTimerTask;
    private static ScheduledFuture mWatchLengthScheduledFuture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(true, R.layout.activity_video_play);
        setControlVisible(View.GONE, View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        String url = this.getIntent().getStringExtra("url");
        String targetId = this.getIntent().getStringExtra("targetId");
        // 是否需要记录每一次视频操作的时长
        mNeedRecordVideoLength = this.getIntent().getBooleanExtra("needRecordVideoLength", false);
        initView();

        // Playback starts only when both extras are non-empty; otherwise the user only sees a
        // toast.
        if(StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(targetId)){
            playVideo(url,0,targetId);
        }else{
            Toast.makeText(this,"视频加载失败！",Toast.LENGTH_SHORT).show();
        }

        // 隐藏视频播放暂停按钮
        mVideoPlayBtn.setVisibility(View.GONE);

        // The executor exists only when recording is on, and scheduleTimer needs it, which is why
        // every call to scheduleTimer sits behind the same flag.
        if (mNeedRecordVideoLength) {
            mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }
    }

    /**
     * 初始化页面控件
     */
    private void initView(){
        this.mVideoPlayBtn = (ImageButton) findViewById(R.id.video_play_btn);
        this.mVideoPlayBtn.setOnClickListener(this);

        this.ijkPlayer = new IjkPlayer(this);

        this.ijkPlayer.setTitle(this.getIntent().getStringExtra("taskName"));
        this.ijkPlayer.setFullScreenOnly(true);
        this.ijkPlayer.setShowNavIcon(true);

        this.ijkPlayer.setOnPreparedListener(new IjkPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                // Opens a fresh window when playback is ready, so time spent loading is not
                // counted.
                if (mNeedRecordVideoLength) {
                    resetPlayStartTime();
                    // 重新启动定时器
                    scheduleTimer();
                }

            }
        });

        this.ijkPlayer.setOnCompletionListener(new IjkPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                // Sends the last partial window before stopping the periodic uploads.
                if (mNeedRecordVideoLength) {
                    uploadWatchTimeData();
                    stopTimer();
                }
            }
        });

        this.ijkPlayer.setOnPauseListener(new IjkPlayer.OnPauseListener() {
            @Override
            public void onPause() {
                if (mNeedRecordVideoLength) {
                    uploadWatchTimeData();
                }
            }
        });

        this.ijkPlayer.setOnBufferLengthListener(new IjkPlayer.OnBufferLengthListener() {
            @Override
            public void onBufferLength(long bufferLength) {
                // Stalls add up here and are subtracted from wall-clock time when the window is
                // closed.
                mTotalBufferLengthTime += bufferLength;
            }
        });
    }

    private void uploadWatchTimeData() {
        uploadWatchTime();
    }

    private void uploadWatchTime() {
        resetPlayEndTime();
        // The watched time is the elapsed wall-clock time minus buffering, in whole seconds,
        // truncated. Example: start 0, end 75,500 ms, buffering 3,000 ms gives 72,500 / 1000 = 72.
        int playLength = (int) ((mPlayEndTime - mPlayStartTime - mTotalBufferLengthTime) / 1000);
        // The window is reopened before the request is sent, so the next interval is measured from
        // now even when nothing is uploaded.
        resetPlayStartTime();
        resetTotalBufferLengthTime();
        // Zero or negative lengths, such as a window shorter than one second, are dropped without
        // a request.
        if (playLength > 0) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("courseVersionId", getIntent().getStringExtra("courseVersionId"));
            params.put("courseActivityId", getIntent().getStringExtra("courseActivityId"));
            params.put("length", String.valueOf(getWatchLength(playLength)));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDY_ACTIVITY_VIDEO_RECORD_URI, Configs.VERSION_1, params, handler, Vars.STUDY_ACTIVITY_VIDEO_RECORD_REQUEST, CommonEntity.class);
        }
    }

    private int getWatchLength(int length) {
        // Caps one report at 60 seconds, the same as the timer period. In the example above, 72 is
        // sent as 60.
        return length > 60 ? 60 : length;
    }

    private void resetPlayStartTime() {
        mPlayStartTime = new Date().getTime();
    }

    private void resetPlayEndTime() {
        mPlayEndTime = new Date().getTime();
    }

    private void resetTotalBufferLengthTime() {
        this.mTotalBufferLengthTime = 0;
    }

    private void scheduleTimer() {
        // Cancels any earlier schedule first, so only one repeating task is active.
        stopTimer();
        mWatchLengthTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(WATCHLENGTH_TIMERTASK_TYPE);
            }
        };
        // The first run comes 10 seconds after scheduling. Each later run starts 60 seconds after
        // the previous run ends, because a fixed delay is used rather than a fixed rate.
        mWatchLengthScheduledFuture = mScheduledExecutorService.scheduleWithFixedDelay(mWatchLengthTimerTask, 10000, 60000, TimeUnit.MILLISECONDS);
    }

    private void stopTimer() {
        if (mWatchLengthScheduledFuture != null) {
            // Cancelling the future stops further runs. Passing true also interrupts a run that is
            // in progress. Nulling both fields makes repeated calls do nothing.
            mWatchLengthScheduledFuture.cancel(true);
            mWatchLengthScheduledFuture = null;
        }
        if (mWatchLengthTimerTask != null) {

            mWatchLengthTimerTask.cancel();
            mWatchLengthTimerTask = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ijkPlayer!=null){
            ijkPlayer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 播放视频
     * @param m3u8Path  播放地址
     * @param historyPosition   播放位置
     * @param resourceId 资源id
     */
    private void playVideo(String m3u8Path,int historyPosition,String resourceId){
        if(ijkPlayer != null){
            Map<String, String> cookieMap = new HashMap<String, String>();
            cookieMap.put("CURRENT_RESOURCE_ID", resourceId);
            // The resource id goes to the player as a cookie under a fixed key, and playback
            // starts at historyPosition (0 from onCreate).
            ijkPlayer.play(m3u8Path, historyPosition, true, cookieMap);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts measurement when the activity comes back into view, unless the video already
        // finished.
        if (ijkPlayer != null && !ijkPlayer.isFinish() && mNeedRecordVideoLength) {
            resetPlayStartTime();
            resetTotalBufferLengthTime();
            scheduleTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ijkPlayer != null){
            ijkPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(ijkPlayer != null){
            // The playing check happens before ijkPlayer.onPause, so a video that was already
            // paused does not upload again.
            if (ijkPlayer.isPlaying() && mNeedRecordVideoLength) {
                uploadWatchTimeData();
                stopTimer();
            }
            ijkPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mNeedRecordVideoLength) {
            stopTimer();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mNeedRecordVideoLength) {
            // When the player reports the video as finished, the completion callback has already
            // uploaded, so only the timer is stopped.
            if (ijkPlayer == null || !ijkPlayer.isFinish()) {
                uploadWatchTimeData();
            }
            stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ijkPlayer != null){
            ijkPlayer.onDestroy();
        }
        if (mScheduledExecutorService != null) {
            // Stops the executor's thread and drops any pending run.
            mScheduledExecutorService.shutdownNow();
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles the back press first, for example to leave full screen, and the
        // activity closes only if the player did not consume it.
        if(ijkPlayer != null && ijkPlayer.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply closes the loading dialog, whatever the request was.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.STUDY_ACTIVITY_VIDEO_RECORD_REQUEST:
                    // A non-zero arg2 on the reply means the upload failed. Either way, the
                    // outcome is only logged.
                    if (msg.arg2 != 0) {
                        Log.i(TAG, "上传视频时长失败！");
                    } else {
                        Log.i(TAG, "上传视频时长成功！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    final Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WATCHLENGTH_TIMERTASK_TYPE){
                // On each tick, time is uploaded while playing. Otherwise the window is reset so
                // paused or idle time is never counted in the next report.
                if (ijkPlayer != null && ijkPlayer.isPlaying()) {
                    uploadWatchTime();
                } else {
                    resetPlayStartTime();
                    resetTotalBufferLengthTime();
                }
            }
        }
    };


}
