/*
 * Static helpers for converting screen units, querying the device and running tasks and services,
 * and sizing a ListView to its content. Each method works only on the Context or view passed in
 * and keeps no state.
 */
package net.ralrivel.project.corelib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Android系统工具类
 */
public class AndroidUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 3dp
        // at density 1.5 gives 4.5 + 0.5, which is 5px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设备号：IMEI，取不到(无权限等)时用ANDROID_ID，再取不到为""
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Any exception from the telephony call, such as a missing permission, falls through to
        // the ANDROID_ID fallback.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            deviceId = null;
        }
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null, so callers can compare or concatenate the result directly.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 栈顶Activity类名；系统不提供任务列表时，取传入的Activity的类名
     */
    public static String getTopActivityName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for one task only; the top activity of that task is the answer.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when the task list is empty or the call fails: the passed Context's class name
        // if it is an Activity, else "".
        return context instanceof Activity ? context.getClass().getName() : "";
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; matching is by exact class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按所有条目的高度设置ListView高度(嵌套在滚动布局中时使用)
     */
    public static void adapterListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: three 100px rows with 2px dividers
        // give 300 + 4 = 304px.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
