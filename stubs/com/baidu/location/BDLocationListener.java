// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here:
// receives the positions that LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
