/*
 * Uncaught-exception handler that logs the crash with the package and thread name, then passes it
 * on to the handler it wraps.
 */
package net.ralrivel.project.wisdom.global;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给原来的处理器
 */
public class WisdomExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "WisdomExceptionHandler";

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * @param defaultHandler 原来的处理器，为null时取当前默认处理器
	 */
	public WisdomExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
		mContext = context;
		// With null, the default handler is read at construction time, so this object must be
		// built before it is installed as the default.
		mDefaultHandler = defaultHandler != null ? defaultHandler : Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "程序异常：" + mContext.getPackageName() + "，线程：" + thread.getName(), ex);
		// The self-check stops endless recursion if it wraps itself. With no other handler the
		// exception is only logged.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
