/*
 * Handles the reply to a jar version report. On result 1 it takes the jar name from the returned
 * url. If that file is already in the jar directory, it only saves the versions and name to
 * preferences. Otherwise it starts a download, first asking for storage-write permission on API 23
 * and above. Network failures and malformed JSON are only logged.
 */
package com.galbevia.game.lib.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class JarUpdateCallback implements CompleteCallback {

	private final Context context;

	JarUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete() {
		GALBEVIAUtil.logDebug("网络异常 检查jar包更新失败");
	}

	@Override
	public void onComplete(String result) {

		JSONObject response;
		try {
			response = new JSONObject(result);
			if (1 == response.optInt("result")) {
				String url = response.optString("url");
				String jarName = url.substring(url.lastIndexOf("/") + 1);

				File jarFile = new File(SdkHelper.getJarDir(context), jarName);

				if (jarFile.exists()) {
					GALBEVIAUtil.logDebug("jar已经存在，不用下载");
					String sdkVersion = response.optString("sdkVersion");
					String jarVersion = response.optString("jarVersion");
					SdkHelper.saveJarInfo(context, "sdkVersion", sdkVersion);
					SdkHelper.saveJarInfo(context, "jarVersion", jarVersion);
					SdkHelper.saveJarInfo(context, "jarName", jarName);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						SdkHelper.requestPermissionThen(context,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								new JsonActionCallback(this, context, response));
					} else {
							SdkHelper.downloadPlugin(context, response);
					}
				}

			} else {
				GALBEVIAUtil.logDebug("jar没有更新版本");
			}
		} catch (JSONException e) {
			GALBEVIAUtil.logDebug("json异常 检查jar包更新失败");
			e.printStackTrace();
		}
	}
}
