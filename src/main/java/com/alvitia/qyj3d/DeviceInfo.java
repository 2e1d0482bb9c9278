/*
 * Static helpers that read the device id, app version and package name, the wlan0 MAC address, the
 * first /proc/cpuinfo line, and a light-sensor emulator check. Most methods catch exceptions and
 * fall back to the shared EmptyStr, so callers usually get an empty string instead of an error.
 * GetIMEI uses the per-slot GetImei on API 21 and above, and below that uses the length-checked
 * getImeiOrMeid path. GetMEID and getNumber also go through getImeiOrMeid, which falls back to
 * ANDROID_ID when no telephony id is available.
 */
package com.alvitia.qyj3d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

	/**
	 * Shared empty value returned by the lookups when data is missing or a call throws.
	 */
	private static String EmptyStr = "";
	/**
	 * Returns the TelephonyManager device id, or EmptyStr when it comes back null or the call
	 * throws.
	 */
	public static String GetDeviceID(Context context) {
		String deviceId = EmptyStr;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId == null) {
				deviceId = EmptyStr;
			}
		} catch (Exception ex) {
			deviceId = EmptyStr;
		}
		return deviceId;
	}

	/**
	 * Reports an emulator when no default light sensor exists or its name is blank; any device
	 * with a non-blank sensor name gives false.
	 */
	@SuppressLint("NewApi")
	public static boolean CheckEmulator(Context context) {
		SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = null;
		String sensorName;
		boolean ret = false;
		sensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensorName = sensor!=null?sensor.getName():"";
		UnityMainActivity.log("CheckEmulator:"+sensorName);
		// The trim check also catches names made only of whitespace, which isEmpty alone lets
		// through.
		ret = TextUtils.isEmpty(sensorName) || sensorName.trim().equals(EmptyStr);
		return ret;
	}

	/**
	 * Reads versionName from this package's own PackageInfo; it stays EmptyStr if the lookup
	 * throws.
	 */
	public static String GetAppVersionName(Context context) {
		String versionName = EmptyStr;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception ex) {
		}
		return versionName;
	}

	/**
	 * Runs cat on the wlan0 address file in a child process and keeps the first line read,
	 * trimmed; any exception leaves EmptyStr.
	 */
	public static String GetMAC(Context context) {
		String macSerial = EmptyStr;
		try {
			String str = EmptyStr;
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Ends at the first non-null line, or at end of stream when the output is empty.
			while (null != str) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {

		}
		return macSerial;
	}

	/**
	 * Reads packageName back from the PackageInfo of context.getPackageName(), so a success
	 * returns the context's own package; a failure gives EmptyStr.
	 */
	public static String GetPackageName(Context context) {
		String packageName = EmptyStr;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (Exception ex) {

		}
		return packageName;
	}

	/**
	 * Takes the telephony device id and falls back to ANDROID_ID when that id is null or the call
	 * threw.
	 */
	public static String getImeiOrMeid(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
		}
		if (deviceId == null) {
			deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * Length of the trimmed id from getImeiOrMeid; GetIMEI compares it with 14 and 15.
	 */
	public static int getNumber(Context ctx) {
		return getImeiOrMeid(ctx).trim().length();
	}

	/**
	 * Reads the slot 0 and slot 1 ids. Slot 0 is always added, with null turned into EmptyStr.
	 * Slot 1, possibly null, is added only when slot 0 is not blank. The array therefore has one
	 * or two entries, or none if the first read throws.
	 */
	@SuppressLint("NewApi")
	private static String[] GetImei(Context context) {
		List<String> imeis = new ArrayList<>();
		try {
			TelephonyManager mTelephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			String imei1 = mTelephonyManager.getDeviceId(0);
			String imei2 = mTelephonyManager.getDeviceId(1);
			if (imei1 == null) {
				imei1 = EmptyStr;
			}
			imeis.add(imei1);
			if(!(TextUtils.isEmpty(imei1) || imei1.trim().equals(EmptyStr)))
			{
				imeis.add(imei2);
			}
		} catch (Exception e) {

		}
		return imeis.toArray(new String[0]);
	}

	public static String GetMEID(Context context) {
		return getImeiOrMeid(context);
	}

	/**
	 * On API 21 and above, returns GetImei's array. Below that, builds a one-element array from
	 * getImeiOrMeid. Any exception yields a single EmptyStr.
	 */
	@SuppressLint("NewApi")
	public static String[] GetIMEI(Context context)
	{
		String[] retArr = null;
		try {
			String android_id="";
			if (Build.VERSION.SDK_INT>=21)
			{
				retArr = GetImei(context);
			}
			else {
				// A 15-character id ends up as the only element. Any other length, including 14,
				// gives EmptyStr, because the assignment that follows runs in every case.
				if(getNumber(context)==14)
				{
					android_id = EmptyStr;
					retArr = new String[] {android_id} ;
				}
				else if(getNumber(context)==15)
					android_id = getImeiOrMeid(context);
				retArr = new String[] {android_id} ;
			}
		}catch (Exception ex)
		{
			retArr = new String[] {EmptyStr} ;
		}
		return retArr;
	}

	/**
	 * Returns the text after the first colon and whitespace on the first /proc/cpuinfo line; for
	 * example "processor\t: 0" gives "0". The result is EmptyStr when there is no such separator
	 * or the file cannot be read.
	 */
	public static String getCpuName() {
		UnityMainActivity.log("获取cpu名称");
		FileReader fr = null;
		BufferedReader br = null;
		String text = EmptyStr;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String bb = br.readLine();
			// The limit of 2 keeps any later colons inside the returned value.
			String[] array = bb.split(":\\s+", 2);
			if (array.length > 1) {
				text = array[1];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

}
