/*
 * Records 16-bit stereo PCM from the microphone on a background thread, then converts that file to
 * WAV once recording stops. One shared instance holds the recorder, both file paths and a volatile
 * flag. startRecord builds the recorder and files when none exist and starts the writer thread.
 * stopRecord clears the flag and stops the recorder; the writer thread then releases it and runs
 * the conversion.
 */
package net.ralrivel.project.wisdom.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能： 录音操作类，录制PCM后转换为WAV文件
 */
public class AudioRecordUtil {
	/***录音操作类***/

	private int bufferSizeInBytes = 0; // 缓冲区字节大小
	private String AudioName = ""; // 输入流文件路径
	private String NewAudioName = ""; // 输出音频文件路径
	private static AudioRecordUtil mInstance;
	private AudioRecord audioRecord;
	/**
	 * Volatile because the writer thread polls it while another thread clears it.
	 */
	private volatile boolean isRecord = false; // 录音的状态

	private String mFileBasePath; // 音频文件路径

	private Thread recordThread; // 录音线程

	private AudioRecordUtil() { // 构造方法
	}

	// 利用单例模式构造录音操作类对象
	public static synchronized AudioRecordUtil getInstance() {
		if (mInstance == null) {
			mInstance = new AudioRecordUtil();
		}
		return mInstance;
	}

	/**
	 * Returns 1001 when storage is not mounted, 1002 when a recording is already running,
	 * otherwise 1000 after starting. The base path is stored first because creatAudioRecord builds
	 * both paths from it. The flag is set before the thread starts, so its loop condition already
	 * holds.
	 */
	public int startRecord(String fileBasePath) {
		mFileBasePath = fileBasePath;
		int statusCode; // 状态码
		if (AudioFileUtil.isSdcardExit()) { // 判断是否存在手机存储
			if (isRecord) {
				statusCode = 1002;
			} else {
				if (audioRecord == null)
					creatAudioRecord();
				audioRecord.startRecording();
				// 让录制状态为true
				isRecord = true;
				// 开启音频文件写入线程
				recordThread = new Thread(new AudioRecordThread());
				recordThread.start();
				statusCode = 1000;
			}
		} else { // 存储错误
			statusCode = 1001;
		}
		return statusCode;
	}

	public void stopRecord() {
		close();
	}
	public long getRecordFileSize(){
		// Measures the WAV path; before the first recording NewAudioName is empty, so this gives
		// -1.
		return AudioFileUtil.getFileSize(NewAudioName);
	}

	private void close() {
		if (audioRecord != null) {
			System.out.println("stopRecord");
			// The flag is cleared before stop() so the writer leaves its loop. Nulling the field
			// forces the next startRecord to build a fresh recorder and recreate both files.
			isRecord = false; // 停止文件写入
			audioRecord.stop();
			audioRecord = null; // 写入线程退出循环后释放资源
		}
		if (recordThread != null) {
			try {
				// Blocks the caller for one second, giving the writer time to finish before the
				// interrupt.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordThread.interrupt();
		}
	}

	private void creatAudioRecord() { // 创建录音
		// 获取音频文件路径
		AudioName = AudioFileUtil.getPcmFilePath(mFileBasePath);
		NewAudioName = AudioFileUtil.getWavFilePath(mFileBasePath);
		// 创建音频文件,合成的文件存入手机存储卡
		File audioFile = new File(AudioName);
		if (!audioFile.exists()) {
			audioFile.mkdirs();
		}
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete(); // 在创建文件前先删除容易的同名文件
			try {
				audioFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File newAudioFile = new File(NewAudioName);
		if (!newAudioFile.exists()) {
			newAudioFile.mkdirs();
		}
		if (newAudioFile != null && newAudioFile.exists()) {
			newAudioFile.delete(); // 在创建文件前先删除容易的同名文件
			try {
				newAudioFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 获得缓冲区字节大小
		bufferSizeInBytes = AudioRecord.getMinBufferSize(
				AudioFileUtil.AUDIO_SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 创建AudioRecord对象
		audioRecord = new AudioRecord(AudioFileUtil.AUDIO_INPUT,
				AudioFileUtil.AUDIO_SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
	}

	private void writeDateTOFile(AudioRecord record) {// 新建一个byte数组用来存一些字节数据
		byte[] audiodata = new byte[bufferSizeInBytes];
		FileOutputStream fos = null;
		int readsize = 0;
		try {
			File file = new File(AudioName);
			fos = new FileOutputStream(file);// 建立一个可存取字节的文件
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each pass reads up to one buffer. A read that returns ERROR_INVALID_OPERATION, or a
		// stream that failed to open, means nothing is written for that pass.
		while (isRecord == true && record != null) {
			readsize = record.read(audiodata, 0, bufferSizeInBytes);
			if (AudioRecord.ERROR_INVALID_OPERATION != readsize
					&& fos != null) {
				try {
					fos.write(audiodata);// 将录音信息写入文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (fos != null)
				fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (record != null)
			record.release(); // 释放资源
	}

	/**
	 * 
	 * 功能： 获取是否正在录音状态
	 * @return true-正在录音，false-停止录音
	 */
	public boolean isRecord() {
		return isRecord;
	}

	/**
	 * 音频读写线程，循环读写数据
	 *
	 */
	class AudioRecordThread implements Runnable {
		/**
		 * Captured when the thread is created, so close() nulling audioRecord does not stop this
		 * thread from reading and releasing its own recorder.
		 */
		private final AudioRecord record = audioRecord; // 创建线程时的录音对象

		public void run() {
			// Conversion runs on this thread only after the write loop has ended and the PCM
			// stream is closed.
			writeDateTOFile(record); // 写入录制声音
			// 进行音频转换
			PcmToWav.pcmToWave(AudioName, NewAudioName);
		}
	};

}
