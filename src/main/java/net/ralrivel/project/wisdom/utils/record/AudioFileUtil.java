/*
 * Builds fixed-name audio file paths under a directory the caller gives, and reports file sizes.
 * Every path getter returns an empty string when external storage is not mounted. All members are
 * static, and AudioRecordUtil takes its input source and sample rate from the constants here.
 */
package net.ralrivel.project.wisdom.utils.record;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

public class AudioFileUtil {
	/*
	 * 音频文件操作帮助类 1. 创建保存文件路径 2. 录音音频文件类型类型
	 */
	// 音频输入-麦克风
	public final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
	// 采用频率
	// 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
	// 采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级
	public final static int AUDIO_SAMPLE_RATE = 44100;
	// 音频录制类型文件名
	public final static String AUDIO_RAW_FILENAME = "record_test.raw";
	public final static String AUDIO_PCM_FILENAME = "record_test.pcm";
	public final static String AUDIO_WAV_FILENAME = "record_test.wav";
	public final static String AUDIO_AMR_FILENAME = "record_test.amr";

	/**
	 * 判断SD卡是否存在 [当没有外挂SD卡时，内部存储自动变成外部存储]
	 * 
	 * @return
	 */
	public static boolean isSdcardExit() {
		// True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different
		// state and counts as absent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 获取可存取音频的临时文件[RAW]
	 * 
	 * @param fileBasePath
	 * @return
	 */
	public static String getRawFilePath(String fileBasePath) {
		String mAudioRawPath = "";
		if (isSdcardExit()) {
			// The separator is added here, so the base path should not end with one: "/sdcard/rec"
			// gives "/sdcard/rec/record_test.raw". The PCM, WAV and AMR getters follow the same
			// rule.
			mAudioRawPath = fileBasePath + "/" + AUDIO_RAW_FILENAME;
		}
		return mAudioRawPath;
	}

	/**
	 * 获取可存取音频的临时文件[PCM]
	 * 
	 * @param fileBasePath
	 * @return
	 */
	public static String getPcmFilePath(String fileBasePath) {
		String mAudioRawPath = "";
		if (isSdcardExit()) {
			mAudioRawPath = fileBasePath + "/" + AUDIO_PCM_FILENAME;
		}
		return mAudioRawPath;
	}

	/**
	 * 获取可存取音频的临时文件[WAV]
	 * 
	 * @param fileBasePath
	 * @return
	 */
	public static String getWavFilePath(String fileBasePath) {
		String mAudioWavPath = "";
		if (isSdcardExit()) {
			mAudioWavPath = fileBasePath + "/" + AUDIO_WAV_FILENAME;
		}
		return mAudioWavPath;
	}
	/**
	 * 获取可存取音频的临时文件[AMR]
	 * 
	 * @param fileBasePath
	 * @return
	 */
	public static String getAMRFilePath(String fileBasePath) {
		String mAudioAMRPath = "";
		if (isSdcardExit()) {
			mAudioAMRPath = fileBasePath + "/" + AUDIO_AMR_FILENAME;
		}
		return mAudioAMRPath;
	}
	/**
	 * 获取某个文件路径下文件的大小
	 * @param path 文件路径
	 * @return 文件大小
	 */
	public static long getFileSize(String path) {
		File mFile = new File(path);
		// A missing file gives -1, which keeps it apart from an existing empty file of length 0.
		return mFile.exists()?mFile.length():-1;
	}
}
