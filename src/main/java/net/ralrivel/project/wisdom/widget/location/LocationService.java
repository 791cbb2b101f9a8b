/*
 * Wraps one Baidu LocationClient. The constructor applies the default options. Listeners are
 * registered on or removed from the client, and start and stop control requests. Null listeners
 * and null options are ignored.
 */
package net.ralrivel.project.wisdom.widget.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：封装百度定位客户端
 */
public class LocationService {
	private final LocationClient client;

	public LocationService(Context context) {
		client = new LocationClient(context);
		client.setLocOption(getDefaultLocationClientOption());
	}

	public void registerListener(BDLocationListener listener) {
		if (listener != null) {
			client.registerLocationListener(listener);
		}
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public void setLocationOption(LocationClientOption option) {
		if (option != null) {
			client.setLocOption(option);
		}
	}

	/**
	 * 默认参数：需要地址，单次定位
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setScanSpan(0);
		return option;
	}

	public synchronized void start() {
		// Because start is synchronized and checks isStarted, repeated or concurrent calls start
		// the client only once.
		if (!client.isStarted()) {
			client.start();
		}
	}

	public synchronized void stop() {
		// stop has no started check, so the call always goes through to the client.
		client.stop();
	}
}
