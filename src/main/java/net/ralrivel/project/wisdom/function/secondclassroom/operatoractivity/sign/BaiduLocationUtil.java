/*
 * Process-wide holder of one Baidu LocationClient. getLocation creates and configures the client
 * on first use, then registers the given listener and starts the client; Unregister removes a
 * listener and stops the client.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位工具类：持续定位，结果回调给注册的监听
 */
public class BaiduLocationUtil {

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static BaiduLocationUtil instance;

    private LocationClient mLocationClient;

    private BaiduLocationUtil() {
    }

    public static synchronized BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
        }
        return instance;
    }

    /**
     * 开始定位
     */
    public void getLocation(Context context, BDLocationListener listener) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            // Requests a fix every 3000 ms, with address details, so registered listeners receive
            // repeated results until the client is stopped.
            option.setScanSpan(3000);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
        }
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    /**
     * 注销监听并停止定位
     */
    public void Unregister(BDLocationListener listener) {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            // Stopping the shared client ends updates for every listener still registered on it,
            // not just the one removed.
            mLocationClient.stop();
        }
    }
}
