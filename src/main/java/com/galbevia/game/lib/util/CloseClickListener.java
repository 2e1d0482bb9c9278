/*
 * Click handler that closes its owning announcement dialog with no further checks.
 */
package com.galbevia.game.lib.util;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AnnouncementDialog owner;

    CloseClickListener(AnnouncementDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.close();
    }
}
