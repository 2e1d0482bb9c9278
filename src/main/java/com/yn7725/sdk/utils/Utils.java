/*
 * Shows a short Android toast with the given message.
 */
package com.yn7725.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
