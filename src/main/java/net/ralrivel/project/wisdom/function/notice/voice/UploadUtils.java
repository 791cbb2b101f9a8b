/*
 * Downloads a voice file over HTTP into a local directory on a background thread, then reports the
 * outcome to the caller's Handler. playVoice and downLoad each start a thread that calls downfile.
 * Each posts one Message with arg1 9999, arg2 0 on normal completion or -1 when an exception
 * escapes, and a Bundle whose "result" is downfile's code. downfile skips the network when the
 * target file already exists; otherwise getInputStream opens the connection and write2SDFromInput
 * copies the stream into the file. The directory and length fields set by the constructors are
 * used only by playVoice.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadUtils {

	private Context context;
	private Handler handler;
	private URL url;
	/**
	 * Returned unchanged in the "length" entry of playVoice's message; it stays 0 when the object
	 * is built by a constructor that does not take a length.
	 */
	private int length = 0;
	/**
	 * Ends with a separator because file paths are built by plain concatenation of directory and
	 * file name.
	 */
	private String defaultVoiceDir = Environment.getExternalStorageDirectory() + "/voice/";
	private String saveVoiceDir;

	/**
	 * 音频上传下载类初始化
	 * 
	 * @param handler
	 *            传入调用类的handler
	 * @param context
	 *            传入调用类的上下文
	 * @param length
	 *            传入音频的长度
	 */
	public UploadUtils(Handler handler, Context context, int length) {
		super();
		this.context = context;
		this.handler = handler;
		this.saveVoiceDir = defaultVoiceDir;
		this.length = length;
	}

	/**
	 * 音频上传下载类初始化
	 * 
	 * @param handler
	 *            传入调用类的handler
	 * @param context
	 *            传入调用类的上下文
	 */
	public UploadUtils(Handler handler, Context context) {
		super();
		this.context = context;
		this.handler = handler;
		this.saveVoiceDir = defaultVoiceDir;
	}

	/**
	 * 音频上传下载类初始化
	 * 
	 * @param handler
	 *            传入调用类的handler
	 * @param context
	 *            传入调用类的上下文
	 * @param saveVoiceDir
	 *            自定义的音频保存的路径
	 */
	public UploadUtils(Handler handler, Context context, String saveVoiceDir) {
		super();
		this.context = context;
		this.handler = handler;
		this.saveVoiceDir = saveVoiceDir;
	}

	/**
	 * 音频上传下载类初始化
	 * 
	 * @param handler
	 *            传入调用类的handler
	 * @param context
	 *            传入调用类的上下文
	 * @param saveVoiceDir
	 *            自定义的音频保存的路径
	 * @param length
	 *            传入音频的长度
	 */
	public UploadUtils(Handler handler, Context context, String saveVoiceDir, int length) {
		super();
		this.context = context;
		this.handler = handler;
		this.saveVoiceDir = saveVoiceDir;
		this.length = length;
	}

	public void playVoice(final String path, final String name, final ImageView iv) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The finally block sends m on every exit. That includes the early return for an
				// empty path, where m carries arg2 0 and no Bundle.
				Message m = new Message();
				m.arg1 = 9999;
				try {
					if (path == null || path.equals(""))
						return;
					int result = downfile(path, saveVoiceDir, name);
					m.arg2 = 0;
					// The ImageView travels in obj so the receiving handler can pass it on to
					// playback.
					m.obj = iv;
					Bundle data = new Bundle();
					data.putInt("result", result);
					data.putInt("length", length);
					data.putString("voiceName", name);
					m.setData(data);
				} catch (Exception e) {
					m.arg2 = -1;
					e.printStackTrace();
					return;
				} finally {
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Works like playVoice but saves into the caller's dirPath, and its message carries neither a
	 * view nor a length.
	 */
	public void downLoad(final String path, final String dirPath, final String name) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message m = new Message();
				m.arg1 = 9999;
				try {
					if (path == null || path.equals(""))
						return;

					int result = downfile(path, dirPath, name);
					m.arg2 = 0;
					Bundle data = new Bundle();
					data.putInt("result", result);
					data.putString("voiceName", name);
					m.setData(data);
				} catch (Exception e) {
					m.arg2 = -1;
					e.printStackTrace();
					return;
				} finally {
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 文件下载
	 * 
	 * @param urlStr
	 *            下载文件的url
	 * 
	 * @return
	 */
	public int downfile(String urlStr, String dirPath, String fileName) {
		// Returns 1 when dirPath + fileName already exists and nothing is fetched, 0 after a
		// completed copy, and -1 when the copy fails or opening the connection throws IOException.
		// dirPath must end with a separator for the existence check and the written path to match.
		int result = -1;
		if (isFileExist(dirPath + fileName)) {
			result = 1;
		} else {
			InputStream inputStream = null;
			try {
				inputStream = getInputStream(urlStr);
				File resultFile = write2SDFromInput(dirPath, fileName, inputStream);
				if (resultFile == null) {
					result = -1;
				} else {
					result = 0;
				}
			} catch (IOException e) {
				result = -1;
				e.printStackTrace();
			} finally {
				// The stream is closed here on success and on failure alike, since
				// write2SDFromInput does not close its input.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * 根据urlStr output的InputStream
	 * 
	 * @param urlStr
	 *            url字符串
	 * @return
	 * @throws IOException
	 */
	private InputStream getInputStream(String urlStr) throws IOException {
		// Returns null when the URL is malformed; write2SDFromInput then fails on read, removes
		// the created file and returns null.
		InputStream is = null;
		try {
			// The URL is also kept in the url field, which each call overwrites.
			url = new URL(urlStr);
			// The cast assumes an http or https URL; any other scheme throws ClassCastException,
			// which downfile does not catch but the threads in playVoice and downLoad turn into
			// arg2 -1.
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			is = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	private File creatSDFile(String filePath) throws IOException {
		File file = new File(filePath);
		// createNewFile leaves an existing file in place and its boolean result is ignored; the
		// FileOutputStream that follows truncates and overwrites the file either way.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 */
	private File creatSDDir(String dirPath) {
		File dir = new File(dirPath);
		// mkdir creates only the last path element, so the parent of dirPath must already exist;
		// an existing directory is left as is.
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	private boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡
	 */
	private File write2SDFromInput(String dirPath, String fileName, InputStream input) {
		// On a failed write the partly written file is deleted and null is returned, so a later
		// downfile fetches it again.
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(dirPath);
			file = creatSDFile(dirPath + fileName);
			output = new FileOutputStream(file);
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte body is written as
			// 1024, 1024 and 452 bytes.
			byte buffer[] = new byte[1024];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return file;
	}
}
