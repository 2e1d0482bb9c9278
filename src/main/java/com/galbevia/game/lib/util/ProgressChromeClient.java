package com.galbevia.game.lib.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final AnnouncementDialog owner;

    ProgressChromeClient(AnnouncementDialog owner) {
        this.owner = owner;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.owner.progressBar.setVisibility(4);
        } else {
            if (4 == this.owner.progressBar.getVisibility()) {
                this.owner.progressBar.setVisibility(0);
            }
            this.owner.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
