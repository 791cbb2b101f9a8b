// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here:
// the options LocationClient honours (report period, whether to include the address).
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;
	private boolean needAddress;

	/** period of repeated reports in ms; below 1000 a single report per start() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
