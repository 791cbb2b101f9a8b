// Stand-in for the outside chat demo (Easemob): the demo's utilities that the app calls.
package com.easemob.chatuidemo.utils;

import android.app.Activity;
import android.content.Context;

import net.ralrivel.project.wisdom.global.ActivityManager;

public class CommonUtils {
    /** 当前最上层 Activity 的类名，没有时为 "" */
    public static String getTopActivity(Context context) {
        // Ignores context, unlike the demo, which asks the system for its running tasks.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
