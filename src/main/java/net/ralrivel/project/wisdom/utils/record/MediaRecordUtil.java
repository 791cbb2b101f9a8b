/*
 * Records microphone audio to an AMR file through one shared MediaRecorder. startRecord creates
 * the base directory, then prepares and starts the recorder, building and configuring one when
 * none exists. stopRecord stops, resets and releases the recorder and drops the reference. The
 * next start therefore builds a new recorder with the new file name.
 */
package net.ralrivel.project.wisdom.utils.record;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 功能： 录音操作类，使用MediaRecorder录制AMR文件
 */
public class MediaRecordUtil {
	/***录音操作类***/

	private MediaRecorder mMediaRecorder;
	private static MediaRecordUtil mInstance;

	private String mVoiceFileName; // 要录制的文件名
	private static String VOICE_FILE_SUFFIX = "_record.amr"; // 后缀名

	private String mFileBasePath; // 音频文件路径

	private boolean mIsRecording = false; // 录音的状态

	private MediaRecordUtil() { // 构造方法
	}

	// 利用单例模式构造录音操作类对象
	public static synchronized MediaRecordUtil getInstance() {
		if (mInstance == null) {
			mInstance = new MediaRecordUtil();
		}
		return mInstance;
	}
	
	/**
	 * Returns 1001 when storage is not mounted, 1002 while a recording is running, 1003 when
	 * prepare throws IOException, and 1000 on success.
	 */
	public int startRecord(String fileBasePath, String voiceFileName) { // 开始录音
		mFileBasePath = fileBasePath;
		mVoiceFileName = voiceFileName;
		// 判断是否存在手机存储
		int statusCode; // 状态码
		if (AudioFileUtil.isSdcardExit()) {
			File file = new File(mFileBasePath);  
		    if (!file.exists()||!file.isDirectory()) {  
		        file.mkdirs();  
		    }
			// 判断是否正在录音
			if (mIsRecording == true) {
				statusCode = 1002;
			} else {
				if (mMediaRecorder == null)
					createMediaRecord();
				try {
					mMediaRecorder.prepare();
					mMediaRecorder.start();
					// 让录制状态为true
					mIsRecording = true;
					statusCode = 1000;
				} catch (IOException ex) {
					ex.printStackTrace();
					statusCode = 1003;
				}
			}
		} else { // 存储错误
			statusCode = 1001;
		}
		return statusCode;
	}

	public void stopRecord() {
		if (mMediaRecorder != null) {
			System.out.println("stopRecord");
			mIsRecording = false; // 停止文件写入
			try {
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				// stop() throws a RuntimeException when no audio was captured, for example right
				// after start. Catching it lets reset and release still run.
				mMediaRecorder.stop();
			} catch (IllegalStateException e) {
	            e.printStackTrace();
	        } catch (RuntimeException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			mMediaRecorder.reset();
			mMediaRecorder.release(); // 释放资源
			mMediaRecorder = null;
		}
	}
	public static String getVoiceFileName(String nodeId){
		return nodeId + VOICE_FILE_SUFFIX;
	}
	
	/**
	 * Gives the same path startRecord writes to when its voiceFileName came from getVoiceFileName
	 * with this node id.
	 */
	public static String getVoiceFilePath(String fileBasePath, String nodeId){		
		return getAMRFilePath(fileBasePath, getVoiceFileName(nodeId));
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	private void createMediaRecord() { // 创建录音
		// 创建MediaRecorder对象
		mMediaRecorder = new MediaRecorder();  
		// MediaRecorder needs this order: audio source, then output format, then encoder, with the
		// output file set before prepare().
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风  
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置输出格式  
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置编码格式  
		mMediaRecorder.setAudioChannels(1);
		mMediaRecorder.setAudioSamplingRate(8000); // 采样率
		mMediaRecorder.setAudioEncodingBitRate(64); //设置比特率 设置比特率以增减录制的文件大小
		
		
		String filePath = getAMRFilePath(mFileBasePath, mVoiceFileName);
		File file = new File(filePath);
		// Removes a file left by an earlier recording under the same name before the recorder is
		// pointed at it.
		if (file.exists()) {		
			file.delete();
		}		
		mMediaRecorder.setOutputFile(filePath);			
	}
	
	private static String getAMRFilePath(String fileBasePath , String fileName) {
		String mAudioAMRPath = "";
		if (isSdcardExit()) {
			// No separator is inserted, so fileBasePath must end with one: "/sdcard/voice/" and
			// node id "42" give "/sdcard/voice/42_record.amr".
			mAudioAMRPath = fileBasePath + fileName;
		}
		return mAudioAMRPath;
	}
	private static boolean isSdcardExit() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
}
