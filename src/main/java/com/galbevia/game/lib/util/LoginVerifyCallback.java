/*
 * Reshapes the login-verification reply before the game sees it. On result 1 it copies userid,
 * uid, sessionid and ext into a fresh object with result 1. It passes that through
 * GALBEVIAUtil.replaceUserIdForTest, keyed by the device id, hands the result to the wrapped
 * callback and shows a toast. A rejected reply or malformed JSON calls the wrapped callback's
 * no-argument onComplete instead.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.util.Log;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginVerifyCallback implements CompleteCallback {

	private final Context context;

	/**
	 * May be null; each use below is guarded, so a null callback only skips delivery.
	 */
	private final CompleteCallback callback;

	LoginVerifyCallback(Context context, CompleteCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onComplete() {
		if (this.callback != null)
			this.callback.onComplete();
	}

	@Override
	public void onComplete(String result) {
		JSONObject response;
		try {
			response = new JSONObject(result);

			if (1 == response.optInt("result")) {

				String uid = response.optString("userid");
				String uid_togame = response.optString("uid");
				String sessionid = response.optString("sessionid");
				JSONObject object = new JSONObject();
				object.put("result", 1);
				object.put("userid", uid);
				object.put("uid", uid_togame);
				object.put("sessionid", sessionid);
				object.put("ext", response.optString("ext"));
				String msg = object.toString();
				Log.i("YN", "msg built");
				// The game receives this possibly rewritten string, while the non-test toast below
				// shows the unmodified msg.
				String newmsg = GALBEVIAUtil.replaceUserIdForTest(
						VersionUtil.getDeviceId(context), msg);
				if (callback != null) {
					Log.i("YN", "newMsg built");
					callback.onComplete(newmsg);
				}

				if (GALBEVIAUtil.testUserEnabled) {
					GALBEVIAUtil
							.logDebug("服务端返回 uid= " + uid + " uid_togame = test"
									+ VersionUtil.getDeviceId(context).subSequence(0,  6) +" sessionid = " + sessionid);
					GALBEVIAUtil.toast(context,"YNSDK账号 " + "登录成功" +  " -> " + newmsg);
				} else {
					GALBEVIAUtil.logDebug("服务端返回 uid = " + uid + " sessionid = " + sessionid);
					GALBEVIAUtil.toast(context,"YNSDK账号 " + "登录成功" +  " -> " + msg);
				}
			} else {
				if (callback != null)
					callback.onComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onComplete();
		}
		// Runs after success, rejection and parse failure alike. It does not run on the
		// network-failure path, which only forwards onComplete().
		SdkHelper.checkVersionUpdate(context);
	}
}
