/*
 * Runnable that shows a short toast with its stored text, which GALBEVIAUtil.toast posts to the UI
 * thread.
 */
package com.galbevia.game;

import android.content.Context;
import android.widget.Toast;

class ToastTask implements Runnable {
	private final Context context;
	private final String msg;

	ToastTask(Context context, String msg) {
		this.context = context;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
