/*
 * Keeps most links inside the announcement web view, but hands any URL containing qq.com/ to an
 * external ACTION_VIEW activity started from the dialog's activity.
 */
package com.galbevia.game.lib.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QqWebViewClient extends WebViewClient {
    final AnnouncementDialog owner;

    QqWebViewClient(AnnouncementDialog owner) {
        this.owner = owner;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("qq.com/")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.owner.activity.startActivity(intent);
            // Returning true tells the web view not to load this URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
