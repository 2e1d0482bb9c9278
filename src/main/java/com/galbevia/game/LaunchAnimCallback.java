/*
 * Launch-animation callback that logs a debug line when the animation fails; success and cancel do
 * nothing.
 */
package com.galbevia.game;

import com.dalmeza.callback.YYWAnimCallBack;

class LaunchAnimCallback implements YYWAnimCallBack {
	final GALBEVIALaunchActivity launchActivity;

	LaunchAnimCallback(GALBEVIALaunchActivity activity) {
		launchActivity = activity;
	}

	@Override
	public void onAnimSuccess(String msg, Object obj) { }
	@Override
	public void onAnimFailed(String msg, Object obj) { GALBEVIAUtil.logDebug("galbevia - init Fail"); }
	@Override
	public void onAnimCancel(String msg, Object obj) {}
}
