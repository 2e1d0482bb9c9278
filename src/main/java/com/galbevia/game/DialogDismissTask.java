/*
 * A Runnable that waits the given number of milliseconds on its own thread and then dismisses a
 * splash dialog.
 */
package com.galbevia.game;

import com.galbevia.game.lib.util.SplashDialog;

class DialogDismissTask implements Runnable {
	private final long millis;
	private final SplashDialog dialog;

	DialogDismissTask(long millis, SplashDialog dialog) {
		this.millis = millis;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt ends the wait early, and the dialog is still dismissed.
			e.printStackTrace();
		}
		dialog.dismiss();//Dialog.dismiss()会切回它自己的线程执行
	}
}
