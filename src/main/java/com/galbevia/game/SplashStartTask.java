/*
 * Runs on the UI thread to open GALBEVIASplashActivity and finish the launch activity, reached
 * through the delay task that posted it.
 */
package com.galbevia.game;

import android.content.Intent;

import com.galbevia.game.lib.util.GALBEVIASplashActivity;

class SplashStartTask implements Runnable {
	final SplashDelayTask delayTask;

	SplashStartTask(SplashDelayTask task) {
		delayTask = task;
	}

	@Override
	public void run() {
		Intent intent = new Intent(delayTask.launchActivity, GALBEVIASplashActivity.class);
		delayTask.launchActivity.startActivity(intent);
		delayTask.launchActivity.finish();
	}
}
