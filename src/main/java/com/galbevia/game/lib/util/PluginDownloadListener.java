/*
 * Follows the download of a plugin jar: it logs progress and errors, and on completion stores the
 * sdkVersion, the jarVersion and the jar file name through SdkHelper.saveJarInfo.
 */
package com.galbevia.game.lib.util;

import android.content.Context;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.download.DownloadListener;

import org.json.JSONObject;

/**
 * 热更jar包下载的监听：下载完成后保存jar包信息，下次启动时注入
 */
class PluginDownloadListener implements DownloadListener {
	private final JSONObject json;
	private final Context context;
	private final String url;

	PluginDownloadListener(JSONObject json, Context context, String url) {
		this.json = json;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onComplete() {
		// The name is the part after the last slash, so "a/b/patch.jar" gives "patch.jar". With no
		// slash at all, lastIndexOf returns -1 and the whole URL is used.
		String jarName = url.substring(url.lastIndexOf("/") + 1);
		SdkHelper.saveJarInfo(context, "sdkVersion", json.optString("sdkVersion"));
		SdkHelper.saveJarInfo(context, "jarVersion", json.optString("jarVersion"));
		SdkHelper.saveJarInfo(context, "jarName", jarName);
		GALBEVIAUtil.logDebug("jar包下载完成 " + jarName);
	}

	@Override
	public void onProgress(int progress) {
		GALBEVIAUtil.logDebug("jar包下载进度 " + progress);
	}

	@Override
	public void onError() {
		GALBEVIAUtil.logDebug("jar包下载失败 " + url);
	}
}
