/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the system
 * ConnectivityManager. Each per-type check first requires the active network to be available and
 * connected. It then requires the type-specific NetworkInfo to be available and connected too. Any
 * exception is logged and counts as not connected.
 */
package net.ralrivel.project.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkUtils {

    private static String TAG = "NetWorkUtils";
 
    /**
     * 检查设备移动网络或wifi网络是否打开
     */
    public static boolean checkNetworkStatus(Context context) {
 
        // Short-circuits, so Wi-Fi is only queried when the mobile check returns false.
        return checkMobileNetWork(context) || checkWifiNetWork(context);
    }
 
    /**
     * 检查设备移动网络是否打开
     */
    public static boolean checkMobileNetWork(Context context) {
 
        boolean result = false;
 
        try {
 
            // A null context or missing service throws here. The catch below turns that into
            // false.
            final ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
 
            final NetworkInfo activeNetInfo = connectivity
                    .getActiveNetworkInfo();
 
            final NetworkInfo mobNetInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
 
            // Both the active network and the mobile network must be connected. The code does not
            // check that the active network is the mobile one.
            if (activeNetInfo != null && activeNetInfo.isAvailable()
                    && activeNetInfo.isConnected()) {
                if (mobNetInfo != null && mobNetInfo.isAvailable()
                        && mobNetInfo.isConnected()) {
                    result = true;
                }
            }
 
        } catch (Exception e) {
 
            Log.e(TAG, "检查无线网络异常", e);
        }
 
        return result;
    }
 
    /**
     * 检查设备wifi网络是否打开
     */
    public static boolean checkWifiNetWork(Context context) {
 
        // Every path below assigns result, so this initial true never reaches the return.
        boolean result = true;
 
        try {
 
            final ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
 
            final NetworkInfo activeNetInfo = connectivity
                    .getActiveNetworkInfo();
 
            final NetworkInfo wifiNetInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 
            // With no active, available, connected network the answer is false, whatever the Wi-Fi
            // info says.
            if (activeNetInfo != null && activeNetInfo.isAvailable()
                    && activeNetInfo.isConnected()) {
                if (wifiNetInfo != null && wifiNetInfo.isAvailable()
                        && wifiNetInfo.isConnected()) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
 
            // Logs the exception and reports no Wi-Fi rather than letting it reach the caller.
            Log.e(TAG, "检查wifi网络异常", e);
            result = false;
        }
 
        return result;
    }
 
}
