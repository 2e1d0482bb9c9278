/*
 * Starts the update download when the prompt's confirm button is tapped, replacing the prompt with
 * a progress dialog whose views are handed to UpdateManager.
 */
package com.galbevia.game.lib.util;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private UpdateDialogBuilder progressHolder;
    final UpdateManager owner;
    private final PromptDialog dialog;

    ConfirmClickListener(UpdateManager owner, PromptDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.progressHolder = new UpdateDialogBuilder(this.owner.context);
        this.owner.progressDialog = this.progressHolder.build();
        this.owner.progressBar = this.progressHolder.progressBar;
        this.owner.progressText = this.progressHolder.progressText;
        this.owner.progressDialog.show();

        // init must run before the thread starts and the timer is scheduled, because it sets the
        // savePath, fileName, timer and timerTask that both of them read.
        this.owner.init();

        new Thread(new DownloadRunnable(this)).start();
        this.owner.timer.schedule(this.owner.timerTask, 500, 500);
    }
}
