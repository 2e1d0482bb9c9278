/*
 * A deferred action. When onFinish is called, it passes its context and JSON to
 * SdkHelper.downloadPlugin, so the plugin download starts only after the step it was handed to has
 * finished.
 */
package com.galbevia.game.lib.util;

import android.content.Context;

import com.galbevia.game.lib.callback.FinishCallback;

import org.json.JSONObject;

/**
 * 获得存储权限后下载热更jar包
 */
class JsonActionCallback implements FinishCallback {
	final JarUpdateCallback owner;
	private final Context context;
	private final JSONObject json;

	JsonActionCallback(JarUpdateCallback owner, Context context, JSONObject json) {
		this.owner = owner;
		this.context = context;
		this.json = json;
	}

	@Override
	public void onFinish() {
		SdkHelper.downloadPlugin(context, json);
	}
}
