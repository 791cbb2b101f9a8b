// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here:
// reports the position set with setLocation() (by a test or the launcher) to the registered listeners,
// asynchronously on the main looper, once per start() or every scanSpan ms while started; without a
// position set it reports nothing, like a device without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static volatile BDLocation sLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = sLocation;
			if (!started || location == null) {
				return;
			}
			for (BDLocationListener listener : listeners) {
				BDLocation copy = new BDLocation(location);
				if (!option.isNeedAddress()) {
					copy.setAddrStr(null);
				}
				listener.onReceiveLocation(copy);
			}
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	/** the device's position; null for no fix */
	public static void setLocation(BDLocation location) {
		sLocation = location;
	}

	/**
	 * The context is ignored here; the Baidu client uses it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
