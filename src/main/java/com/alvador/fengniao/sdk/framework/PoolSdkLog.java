/*
 * Writes info and error messages to the Android log under the tag "PoolSdk".
 */
package com.alvador.fengniao.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
	private static final String TAG = "PoolSdk";

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}
}
