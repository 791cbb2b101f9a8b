/*
 * Plays one voice file and blinks its icon while it plays. play creates and prepares a MediaPlayer
 * on first use, or after the previous one finished, and then starts it. pause keeps the player, so
 * the next play resumes from the same point. On completion the player is released and cleared, so
 * the following play loads the file again. The playing flag and the icon animation follow each of
 * these changes.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.media.MediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 一段语音：播放、暂停，播放时语音图标闪动
 */
public class VoiceMediaResource {

    private String saveVoiceDir;
    private String voiceName;
    private ImageView imageView;
    private MediaPlayer mediaPlayer;
    private boolean playing;

    public VoiceMediaResource(String saveVoiceDir, String voiceName, ImageView iv) {
        this.saveVoiceDir = saveVoiceDir;
        this.voiceName = voiceName;
        this.imageView = iv;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 播放（暂停后从暂停处继续）
     */
    public void play() throws IllegalStateException, IOException {
        if (mediaPlayer == null) {
            MediaPlayer player = new MediaPlayer();
            // The path is the directory string joined directly to the name, so the directory must
            // already end with a separator.
            player.setDataSource(saveVoiceDir + voiceName);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完毕，释放播放器，再次播放时重新加载
                    playing = false;
                    stopAnimation();
                    mp.release();
                    mediaPlayer = null;
                }
            });
            // prepare loads synchronously on the calling thread; if it or setDataSource throws
            // IOException, mediaPlayer stays null and the next play tries again.
            player.prepare();
            mediaPlayer = player;
        }
        mediaPlayer.start();
        playing = true;
        if (imageView != null) {
            // Fades from 1 to 0.3 over 500 ms and back, so one blink cycle takes 1 s and repeats
            // until stopAnimation clears it.
            Animation animation = new AlphaAnimation(1f, 0.3f);
            animation.setDuration(500);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(animation);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
        }
        playing = false;
        stopAnimation();
    }

    private void stopAnimation() {
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }
}
