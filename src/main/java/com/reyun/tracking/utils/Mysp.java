/*
 * Reads and writes string values in private SharedPreferences files whose names the caller
 * chooses.
 */
package com.reyun.tracking.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class Mysp {

	public static String GetString(Context context, String xml, String key) {
		// A missing key reads as "_default_", not null, so absence has to be checked against that
		// text.
		return context.getSharedPreferences(xml, Context.MODE_PRIVATE).getString(key, "_default_");
	}

	public static void AddString(Context context, String xml, String key, String value) {
		// commit writes synchronously on the calling thread.
		context.getSharedPreferences(xml, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
