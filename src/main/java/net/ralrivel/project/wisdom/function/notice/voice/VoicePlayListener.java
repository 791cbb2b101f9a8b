/*
 * Click handler for a voice button that plays the voice from a local cache directory, downloading
 * it first when the cached file is missing. On a miss it shows a loading dialog and starts
 * UploadUtils.playVoice with downloadHandler, which closes the dialog and either shows a failure
 * toast or calls play. play wraps the cached file in a VoiceMediaResource and hands it to
 * VoiceMediaPlayer.playOrPause, so repeated clicks toggle pause and resume.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 语音播放监听器
 * 
 * 
 */
public class VoicePlayListener implements View.OnClickListener {

	private Context context;
	private int voiceLength;
	private String voicePath;
	private ImageView imageView;
	/**
	 * Ends with a separator because the cache path is directory plus file name.
	 */
	private String defaultVoiceDir = Environment.getExternalStorageDirectory() + "/voice/";
	private String saveVoiceDir;

	/**
	 * 初始化播放的文件
	 * 
	 * @param context
	 * @param voicePath
	 * @param voiceLength
	 * @param imageView
	 */
	public VoicePlayListener(Context context, String voicePath, int voiceLength, ImageView imageView) {
		this.context = context;
		this.voicePath = voicePath;
		this.voiceLength = voiceLength;
		this.imageView = imageView;
		this.saveVoiceDir = defaultVoiceDir;
	}

	/**
	 * 初始化播放的文件
	 * 
	 * @param context
	 *            当前Activity
	 * @param saveVoiceDir
	 *            自定义播放语音暂时保存路径
	 * @param voicePath
	 *            播放语音的路径
	 * @param voiceLength
	 *            语音的长度
	 * @param iv
	 *            语音播放按钮控件
	 **/
	public VoicePlayListener(Context context, String saveVoiceDir, String voicePath, int voiceLength, ImageView iv) {
		this.context = context;
		this.saveVoiceDir = saveVoiceDir;
		this.voicePath = voicePath;
		this.voiceLength = voiceLength;
		this.imageView = iv;
	}

	@Override
	public void onClick(View view) {
		playVoice(voicePath, voiceLength, imageView);
	}

	private void playVoice(String voicePath, int length, ImageView iv) {
		// The cache name is the text after the last slash, e.g. "a/b/c.amr" gives "c.amr". Voices
		// with the same final name in different folders therefore share one cache file.
		String voiceName = voicePath.substring(voicePath.lastIndexOf("/") + 1);
		String path = saveVoiceDir + voiceName;
		File file = new File(path);

		if (file.exists()) {
			play(voiceName, length, iv);
		} else {
			LoadingProgressDialog.showLoadingProgressDialog(context, "语音加载中，请稍后...");
			UploadUtils up = new UploadUtils(downloadHandler, context, saveVoiceDir, length);

			if (voicePath == null || voicePath.equals("")) {
				return;
			} else {
				up.playVoice(voicePath, voiceName, iv);
			}
		}
	}

	private void play(String voiceName, int length, ImageView iv) {
		String path = saveVoiceDir + voiceName;
		File file = new File(path);
		// Checked again because downloadHandler also reaches here; if the file is still absent,
		// nothing plays and no message is shown.
		if (file.exists()) {
			VoiceMediaResource result = new VoiceMediaResource(saveVoiceDir, voiceName, iv);
			try {
				VoiceMediaPlayer.playOrPause(result);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 语音下载Handler
	 */
	private final Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog closes on every message, before success or failure is known.
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 9999:
				// A negative arg2 means an exception escaped the download thread, while a result
				// of -1 means downfile itself failed; both show the same toast.
				if (msg.arg2 < 0) {
					Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				ImageView imageView = (ImageView) msg.obj;
				if (msg.getData().getInt("result") == -1) {
					Toast.makeText(context, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				int length = msg.getData().getInt("length");
				String voiceName = msg.getData().getString("voiceName");
				// Both a result of 0 (just downloaded) and 1 (already cached) lead to playback.
				play(voiceName, length, imageView);
				break;
			}
		}
	};
}
