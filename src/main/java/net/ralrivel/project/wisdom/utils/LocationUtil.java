/*
 * Holds stateless location helpers. Two overloads send the user to the system location settings
 * when GPS is off. getLocationObject returns a last known fix and registers the caller's listener
 * for updates, but never removes it. getAddress turns coordinates into a readable address with the
 * platform Geocoder.
 */
package net.ralrivel.project.wisdom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationUtil {
	
	/**
	 * 
	 * 功能： 判断GPS是否打开，未打开则跳转到位置设置
	 * @param context
	 */
    public static void openGPSSettings(Context context){
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with network location on but GPS off is
        // still sent to the settings screen.
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
            Toast.makeText(context, "请开启GPS！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        }
    }
    /**
     * 
     * 功能：  判断GPS是否打开，未打开则跳转到位置设置
     * @param currentActivity
     */
    public static void openGPSSettings(Activity currentActivity){
        LocationManager alm = (LocationManager) currentActivity.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
            Toast.makeText(currentActivity, "请开启GPS！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 lets the activity's onActivityResult notice the return from the
            // settings screen and check GPS again.
            currentActivity.startActivityForResult(intent,0);
        }
    }
    
    public static Map<String, Location> getLocationObject(Context context, AMapLocationListener gpsLocationListener) {
		Map<String, Location> lMap = new HashMap<String, Location>();
		LocationManagerProxy locationManager = LocationManagerProxy
				.getInstance(context);
		// getProviders(true) lists only enabled providers. The loop takes whichever of GPS or
		// network comes first, so the map holds at most one entry. It stays empty when neither
		// provider is enabled or no last known fix exists.
		List<String> providers = locationManager.getProviders(true);
		for (String str : providers) {
			if (LocationManager.GPS_PROVIDER.equals(str)) {
				// 如果是GPS
				Location l = locationManager.getLastKnownLocation(str);
				if(l!=null){
					lMap.put(LocationManager.GPS_PROVIDER, l);
				}
				// The listener is registered even without a last known fix, so updates can still
				// arrive later; the break keeps a second provider from also being registered.
				locationManager.requestLocationUpdates(str, 60000, 10, gpsLocationListener);
				break;
			} else if (LocationManager.NETWORK_PROVIDER.equals(str)) {
				// 如果是Network
				Location l = locationManager.getLastKnownLocation(str);
				if(l!=null){
					lMap.put(LocationManager.NETWORK_PROVIDER, l);
				}
				locationManager.requestLocationUpdates(str, 60000, 10, gpsLocationListener);
				break;
			}
		}
		return lMap;
	}

    /**
     * 
     * 功能： 根据经度纬度获取地址
     * @param context
     * @param longitude
     * @param latitude
     * @return
     */
    public static String getAddress(Context context, double longitude,double latitude) {
		String address = null;
		// Coordinates are scaled to integer microdegrees and back, which truncates toward zero at
		// six decimals: latitude 31.2345678 becomes 31234567, then 31.234567.
		GeoPoint geo = new GeoPoint((int) (latitude * 1000000),
				(int) (longitude * 1000000));
		Geocoder mGeocoder = new Geocoder(context);
		double latDegrees = geo.getLatitudeE6() / 1E6;
		double lngDegrees = geo.getLongitudeE6() / 1E6;
		try {
			// Up to three matches are requested but only the first is used. The method returns
			// null when there is no match or the lookup throws IOException.
			List<Address> listAddress = mGeocoder.getFromLocation(latDegrees,
					lngDegrees, 3);
			if (listAddress.size() != 0) {
				Address addr = listAddress.get(0);
				address = addr.getCountryName() + addr.getLocality()
						+ (addr.getSubLocality() == null ? "" : addr.getSubLocality())
						+ (addr.getThoroughfare() == null ? "" : addr.getThoroughfare())
						+ (addr.getSubThoroughfare() == null ? "" : addr.getSubThoroughfare()) + addr.getFeatureName();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return address;
	}
    
    
}
