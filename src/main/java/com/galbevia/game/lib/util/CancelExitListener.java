/*
 * Click handler for the update prompt's cancel button: it dismisses the prompt and then ends the
 * whole process with exit status 0.
 */
package com.galbevia.game.lib.util;

import android.view.View;

class CancelExitListener implements View.OnClickListener {
    final UpdateManager owner;
    private final PromptDialog dialog;

    CancelExitListener(UpdateManager owner, PromptDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        System.exit(0);
    }
}
