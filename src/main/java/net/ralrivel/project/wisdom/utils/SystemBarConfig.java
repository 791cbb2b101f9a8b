/*
 * Works out the screen height left below the status bar, once, when the object is created.
 */
package net.ralrivel.project.wisdom.utils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 系统栏信息：内容区高度为屏幕高度减去状态栏
 */
public class SystemBarConfig {
	private final int mContentHeight;

	public SystemBarConfig(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top equals the status bar height, but it is 0 before layout or when
		// the bar is hidden. In that case the system dimension resource is used, and with no such
		// resource the height stays 0.
		int statusBarHeight = frame.top;
		if (statusBarHeight <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		}
		mContentHeight = activity.getResources().getDisplayMetrics().heightPixels - statusBarHeight;
	}

	public int getContentHeight() {
		return mContentHeight;
	}
}
