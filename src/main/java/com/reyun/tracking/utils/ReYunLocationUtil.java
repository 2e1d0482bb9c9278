/*
 * Lazily created singleton holding the last known latitude and longitude. The constructor picks
 * the GPS provider when fine location is granted, or the network provider when only coarse
 * location is. It then loads cached values from the "gpsxml" preferences.
 * requestUpdateLocationOnce uses the provider's last known fix, then the network provider's.
 * Failing both, it registers a listener that stores the first fix it receives and then
 * unregisters. Each new fix is written back to the cache.
 */
package com.reyun.tracking.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.reyun.tracking.common.CommonUtil;

/**
 * Device location from the gps or network provider, cached in preferences.
 */
public class ReYunLocationUtil {
	private final String XML_NAME = "gpsxml";
	private final String KEY_LAT = "lat";
	private final String KEY_LON = "lon";
	LocationManager mLocationManager;
	Context mContext;
	/**
	 * Stays null when neither location permission is granted, which makes
	 * requestUpdateLocationOnce log and return.
	 */
	private String mProvider;
	double mLatitude, mLongitude;

	private static ReYunLocationUtil sInstance;

	private ReYunLocationUtil(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (CommonUtil.checkPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
			mProvider = LocationManager.GPS_PROVIDER;
		} else if (CommonUtil.checkPermissions(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
			mProvider = LocationManager.NETWORK_PROVIDER;
		}
		// get from cache
		String tmp = Mysp.GetString(mContext, XML_NAME, KEY_LAT);
		// Both the "_default_" marker and any unparsable text leave the coordinate at 0.0.
		if ("_default_".equals(tmp)) {
			mLatitude = 0.0;
		} else {
			try {
				mLatitude = Double.parseDouble(tmp);
			} catch (NumberFormatException e) {
				mLatitude = 0.0;
			}
		}
		tmp = Mysp.GetString(mContext, XML_NAME, KEY_LON);
		if ("_default_".equals(tmp)) {
			mLongitude = 0.0;
		} else {
			try {
				mLongitude = Double.parseDouble(tmp);
			} catch (NumberFormatException e) {
				mLongitude = 0.0;
			}
		}
	}

	/**
	 * Not synchronized; the context from the first call is kept for every later call.
	 */
	public static ReYunLocationUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ReYunLocationUtil(context);
		}
		return sInstance;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void requestUpdateLocationOnce() {
		if (mProvider == null) {
			CommonUtil.printLog(ReYunLocationUtil.class.getSimpleName(), "Need gps permission!");
			return;
		} else {
			try {
				Location location = mLocationManager.getLastKnownLocation(mProvider);
				if (location == null) {
					// This second lookup uses the network provider even when mProvider already is
					// that provider.
					location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location == null) {
					CommonUtil.printLog(ReYunLocationUtil.class.getSimpleName(), "Get deivce gps failed!");
					// Asks for updates at least 100 ms apart with no distance threshold; the fix
					// arrives later through locationListener.
					mLocationManager.requestLocationUpdates(mProvider, 100, 0, locationListener);
				} else {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					// save to cache
					Mysp.AddString(mContext, XML_NAME, KEY_LAT, String.valueOf(mLatitude));
					Mysp.AddString(mContext, XML_NAME, KEY_LON, String.valueOf(mLongitude));
				}
			} catch (Exception e) {
				CommonUtil.printLog(ReYunLocationUtil.class.getSimpleName(), "Get deivce gps failed!" + e.getMessage());
			}
		}
	}

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				// save to cache
				Mysp.AddString(mContext, XML_NAME, KEY_LAT, String.valueOf(mLatitude));
				Mysp.AddString(mContext, XML_NAME, KEY_LON, String.valueOf(mLongitude));
				CommonUtil.printLog(ReYunLocationUtil.class.getSimpleName(), "get gps location!" + mLatitude + "," + mLongitude);
				if (mLocationManager != null) {
					// Removing itself after the first fix keeps this a one-shot request.
					mLocationManager.removeUpdates(this);
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String s) {
			// Enabling a provider retries the lookup, which may register the listener again.
			requestUpdateLocationOnce();
		}

		@Override
		public void onProviderDisabled(String s) {

		}
	};

	@Override
	public String toString() {
		// Both coordinates exactly 0.0 means no fix and no cache; otherwise, for example, 31.2 and
		// 121.5 give "31.2|121.5".
		if (mLatitude == 0.0 && mLongitude == 0.0) {
			return "unknown";
		}
		return mLatitude + "|" + mLongitude;
	}

}
