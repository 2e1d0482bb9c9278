/*
 * Turns the reply to the activation request into the listener's init result. A failed request, a
 * reply that is not JSON, and a result other than 1 all end in onInitFail, the last one carrying
 * the server's msg; only a result of 1 gives onInitSuccess. The listener is reached through the
 * JarLoader singleton, so it must be set before the reply arrives.
 */
package com.galbevia.game.lib.util;

import android.content.Context;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.jar.JarLoader;
import com.galbevia.game.lib.callback.CompleteCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活（初始化）的回调
 */
class InitResultCallback implements CompleteCallback {

	/**
	 * Used only in the log line for a network failure.
	 */
	private final String data;

	InitResultCallback(Context context, String data) {
		this.data = data;
	}

	@Override
	public void onComplete() {
		GALBEVIAUtil.logDebug("网络异常 初始化失败 data = " + data);
		JarLoader.getInstance().getYNGameListener().onInitFail("网络异常");
	}

	@Override
	public void onComplete(String result) {
		try {
			JSONObject response = new JSONObject(result);
			if (1 == response.optInt("result")) {
				GALBEVIAUtil.logDebug("初始化成功");
				JarLoader.getInstance().getYNGameListener().onInitSuccess();
			} else {
				String msg = response.optString("msg");
				GALBEVIAUtil.logDebug("初始化失败 " + msg);
				JarLoader.getInstance().getYNGameListener().onInitFail(msg);
			}
		} catch (JSONException e) {
			GALBEVIAUtil.logDebug("json异常 初始化失败 " + result);
			JarLoader.getInstance().getYNGameListener().onInitFail("json数据异常");
		}
	}
}
