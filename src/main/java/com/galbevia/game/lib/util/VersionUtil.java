/*
 * Collects device, network and app facts used as common request parameters. Most getters catch
 * their own failures and fall back to a fixed value: "" for strings, "none" for network type, 0
 * for version code. getDeviceId is the only one that writes state, keeping a generated UUID in
 * SharedPreferences.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alvitia.qyj3d.DeviceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与应用信息，用于请求的公共参数
 */
public class VersionUtil {

	private static String EmptyStr = "";

	/**
	 * 设备id：ANDROID_ID，取不到时用一个保存在SharedPreferences里的UUID
	 */
	public static String getDeviceId(Context context) {
		String deviceId = EmptyStr;
		try {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			deviceId = EmptyStr;
		}
		// An ANDROID_ID that is empty or shorter than 6 characters is treated as unusable; a
		// 5-character value, for example, falls back to the stored UUID.
		if (TextUtils.isEmpty(deviceId) || deviceId.length() < 6) {
			SharedPreferences preferences = context.getSharedPreferences("YNDeviceInfo", Context.MODE_PRIVATE);
			deviceId = preferences.getString("deviceid", null);
			// The UUID is created once and committed synchronously, so later calls return the same
			// value as long as ANDROID_ID stays unusable. Clearing the app's data removes it, and
			// a new one is made.
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				preferences.edit().putString("deviceid", deviceId).commit();
			}
		}
		return deviceId;
	}

	public static String getImei(Context context) {
		return DeviceInfo.GetDeviceID(context);
	}

	public static String getImsi(Context context) {
		String imsi = EmptyStr;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If this call throws, for example because a permission is missing, the result is "",
			// the same as for a null reply.
			imsi = tm.getSubscriberId();
			if (imsi == null) {
				imsi = EmptyStr;
			}
		} catch (Exception ex) {
			imsi = EmptyStr;
		}
		return imsi;
	}

	public static String getMacAddress(Context context) {
		String mac = EmptyStr;
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
			if (mac == null) {
				mac = EmptyStr;
			}
		} catch (Exception ex) {
			mac = EmptyStr;
		}
		return mac;
	}

	public static String getPlatformType() {
		return "android";
	}

	/**
	 * 网络类型：WIFI / MOBILE ...，没有网络时为none
	 */
	public static String getNetworkType(Context context) {
		String type = "none";
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A network that exists but is not connected also gives "none". Otherwise the result
			// is the system's type name, such as "WIFI" or "MOBILE".
			if (info != null && info.isConnected()) {
				type = info.getTypeName();
			}
		} catch (Exception ex) {
			type = "none";
		}
		return type;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 本机第一个非回环的IPv4地址
	 */
	public static String getIpAddress() {
		String ip = EmptyStr;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4, so 16-byte IPv6 addresses and loopback addresses
					// are skipped. The first match in interface order is returned, and "" if there
					// is none.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ip = EmptyStr;
		}
		return ip;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception ex) {
		}
		// Stays 0 when the package lookup fails.
		return versionCode;
	}

	public static String getVersionName(Context context) {
		return DeviceInfo.GetAppVersionName(context);
	}

	/**
	 * 设备信息：品牌|型号|系统版本
	 */
	public static String getDeviceInfo() {
		return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}
}
