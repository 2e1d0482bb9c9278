/*
 * Click handler that steps the announcement web view back through its history, and closes the
 * dialog once no earlier page is left.
 */
package com.galbevia.game.lib.util;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AnnouncementDialog owner;

    BackClickListener(AnnouncementDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (this.owner.webView.canGoBack()) {
            this.owner.webView.goBack();
        } else {
            this.owner.close();
        }
    }
}
