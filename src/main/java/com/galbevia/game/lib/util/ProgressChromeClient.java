/*
 * Mirrors page load progress on the announcement dialog's progress bar. It hides the bar once a
 * page reaches 100, then shows the bar again and updates it when a new load reports less than 100.
 */
package com.galbevia.game.lib.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final AnnouncementDialog owner;

    ProgressChromeClient(AnnouncementDialog owner) {
        this.owner = owner;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.owner.progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == this.owner.progressBar.getVisibility()) {
                this.owner.progressBar.setVisibility(View.VISIBLE);
            }
            this.owner.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
