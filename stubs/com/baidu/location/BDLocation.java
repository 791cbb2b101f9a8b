// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here:
// one position fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeServerError = 167;

	private double latitude;
	private double longitude;
	private String addrStr;
	private int locType = TypeGpsLocation;

	public BDLocation() {
	}

	public BDLocation(BDLocation other) {
		latitude = other.latitude;
		longitude = other.longitude;
		addrStr = other.addrStr;
		locType = other.locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
