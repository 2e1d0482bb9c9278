/*
 * Reads the version-check reply, whose "data" field is a second JSON string. A forced update
 * dialog for the returned url appears only when both result and the inner flag are 1. A network
 * failure does nothing, and malformed JSON only prints a stack trace.
 */
package com.galbevia.game.lib.util;

import android.app.Dialog;
import android.content.Context;

import com.galbevia.game.lib.callback.CompleteCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VersionUpdateCallback implements CompleteCallback {

	private final Context context;

	VersionUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onComplete(String result) {
		JSONObject response;
		try {
			response = new JSONObject(result);

			if (1 == response.optInt("result")) {
				String data = response.optString("data");
				// A missing "data" gives "", which makes this constructor throw JSONException, and
				// the catch below handles it.
				JSONObject jsonData = new JSONObject(data);

				if (1 == jsonData.optInt("flag")) { // 强制更新
					String version = jsonData.optString("version_code");
					String url = jsonData.optString("url");
					UpdateManager dialog = new UpdateManager(context);
					// The first argument is passed as true, consistent with the forced-update flag
					// tested above.
					dialog.configure(true, "版本更新", "请您更新游戏版本", url);
					Dialog update_dialog = dialog.createUpdateDialog();
					update_dialog.show();
				}

			} else {
				String msg = response.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
