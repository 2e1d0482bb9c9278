/*
 * Small helpers: a permission check and debug logging.
 */
package com.reyun.tracking.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class CommonUtil {

	public static boolean checkPermissions(Context context, String permission) {
		// Counts as granted if either this app or a process calling into it over IPC holds the
		// permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void printLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
