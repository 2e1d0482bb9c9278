/*
 * Background task that waits two seconds, then posts SplashStartTask to the launch activity's UI
 * thread; an interrupt skips the switch.
 */
package com.galbevia.game;

class SplashDelayTask implements Runnable {
	final GALBEVIALaunchActivity launchActivity;

	SplashDelayTask(GALBEVIALaunchActivity activity) {
		launchActivity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			launchActivity.runOnUiThread(new SplashStartTask(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
