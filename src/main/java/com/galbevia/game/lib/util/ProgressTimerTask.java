/*
 * Timer task that only posts msgProgress, so the progress refresh itself runs on the handler's
 * thread.
 */
package com.galbevia.game.lib.util;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final UpdateManager owner;

    ProgressTimerTask(UpdateManager owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.handler.sendEmptyMessage(this.owner.msgProgress);
    }
}
