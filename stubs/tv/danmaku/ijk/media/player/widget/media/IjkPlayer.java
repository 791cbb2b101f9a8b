// Stand-in for the IjkPlayer video player view (a wrapper over ijkplayer): there is no decoder or
// picture here; it keeps the play state and a play clock and fires the player's listeners.

package tv.danmaku.ijk.media.player.widget.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayer implements IMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnBufferLengthListener {
        void onBufferLength(long bufferLength);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private boolean fullScreenOnly;
    private boolean showNavIcon;
    private String url;
    private Map<String, String> cookies;
    private int position;
    private long startedAt;
    private int duration = -1;
    private boolean playing;
    private boolean finish;
    private boolean pausedByActivity;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnPauseListener onPauseListener;
    private OnBufferLengthListener onBufferLengthListener;

    public IjkPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    public void setShowNavIcon(boolean showNavIcon) {
        this.showNavIcon = showNavIcon;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnPauseListener(OnPauseListener l) {
        onPauseListener = l;
    }

    public void setOnBufferLengthListener(OnBufferLengthListener l) {
        onBufferLengthListener = l;
    }

    public void play(String url, int position) {
        play(url, position, false, null);
    }

    /** 从 position 毫秒处开始播放；准备好后（下一次主线程循环）回调 onPrepared */
    public void play(String url, int position, boolean withCookies, Map<String, String> cookies) {
        this.url = url;
        this.cookies = withCookies ? cookies : null;
        this.position = position;
        this.duration = -1;
        this.finish = false;
        this.playing = false;
        // This stub opens and decodes nothing and fires onPrepared on the next main-loop pass,
        // unlike the real player, which reports prepared only after the stream is opened.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finish || activity.isFinishing()) {
                    return;
                }
                start();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkPlayer.this);
                }
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    /** 播放（用户点击播放） */
    public void start() {
        if (!playing && url != null && !finish) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    /** 暂停（用户点击暂停），回调 onPause */
    public void pause() {
        if (playing) {
            stopClock();
            if (onPauseListener != null) {
                onPauseListener.onPause();
            }
        }
    }

    /** 播放到结尾，回调 onCompletion */
    public void complete() {
        if (url == null || finish) {
            return;
        }
        stopClock();
        duration = position;
        finish = true;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    private void stopClock() {
        position = getCurrentPosition();
        playing = false;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        // Here the position is the elapsed real-time clock since start plus the saved offset, not
        // the decoder's playback position as in ijkplayer, so it keeps growing with no media end
        // until pause, onPause or complete stops it.
        return position + (int) (SystemClock.elapsedRealtime() - startedAt);
    }

    /** 未播完时时长未知，按当前位置算 */
    public int getDuration() {
        return duration >= 0 ? duration : getCurrentPosition();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFinish() {
        return finish;
    }

    public void onResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            start();
        }
    }

    public void onPause() {
        if (playing) {
            stopClock();
            pausedByActivity = true;
        }
    }

    public void onDestroy() {
        stopClock();
        finish = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** 只全屏播放时返回键不由播放器处理 */
    public boolean onBackPressed() {
        return false;
    }
}
