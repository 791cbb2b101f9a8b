// Stand-in for the AMap location SDK (com.amap.api.location), a device service that can't be had here:
// a GPS-only device whose position is set with setLocation() (by a test or the launcher); updates are
// reported once, asynchronously on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class LocationManagerProxy {
	private static final LocationManagerProxy instance = new LocationManagerProxy();
	private static volatile Location sLocation;

	/** the device's position; null for no fix */
	public static void setLocation(Location location) {
		sLocation = location;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return instance;
	}

	public List<String> getProviders(boolean enabledOnly) {
		return Collections.singletonList(LocationManager.GPS_PROVIDER);
	}

	public Location getLastKnownLocation(String provider) {
		return sLocation;
	}

	/**
	 * Reports once, ignoring minTime and minDistance; AMap keeps reporting until the updates are
	 * removed.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Location location = sLocation;
				if (location != null) {
					listener.onLocationChanged(new Location(location));
				}
			}
		});
	}
}
