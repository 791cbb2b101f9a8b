/*
 * Starts one background logcat process that writes error-level lines to log/logcat.txt under the
 * app's files directory. The process is held by a singleton, so repeated calls don't start
 * another.
 */
package net.ralrivel.project.wisdom.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 日志文件管理：把本进程的错误日志由logcat写入应用目录下的文件
 */
public class LogcatFileManager {
	private static final String TAG = "LogcatFileManager";

	private static LogcatFileManager instance;

	private Process mLogcatProcess;

	public static synchronized LogcatFileManager getInstance() {
		if (instance == null) {
			instance = new LogcatFileManager();
		}
		return instance;
	}

	/**
	 * 启动logcat（不等待其结束）；logcat不可用时只记一条日志
	 */
	public synchronized void startLogcatManager(Context context) {
		// A failed exec leaves the field null, so a later call tries again.
		if (mLogcatProcess != null) {
			return;
		}
		File dir = new File(context.getFilesDir(), "log");
		dir.mkdirs();
		try {
			// -r 1024 rotates the file at 1024 KB and -n 2 keeps two rotated copies. *:E lets only
			// error level and above through for every tag.
			mLogcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-f",
					new File(dir, "logcat.txt").getAbsolutePath(), "-r", "1024", "-n", "2", "*:E" });
		} catch (IOException e) {
			Log.w(TAG, "logcat不可用：" + e.getMessage());
		}
	}
}
