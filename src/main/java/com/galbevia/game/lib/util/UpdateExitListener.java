/*
 * Click handler for the progress dialog's OK button: it dismisses that dialog, then ends the
 * process with exit status 0.
 */
package com.galbevia.game.lib.util;

import android.view.View;

class UpdateExitListener implements View.OnClickListener {
    final UpdateDialogBuilder owner;
    private final DownloadDialog dialog;

    UpdateExitListener(UpdateDialogBuilder owner, DownloadDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        System.exit(0);

    }
}
