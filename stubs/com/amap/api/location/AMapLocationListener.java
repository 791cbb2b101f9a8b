// Stand-in for the AMap location SDK (com.amap.api.location), a device service that can't be had here:
// listener of the positions LocationManagerProxy reports.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
}
