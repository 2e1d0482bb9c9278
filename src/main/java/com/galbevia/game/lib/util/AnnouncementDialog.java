/*
 * A dialog that shows a web page, loaded from the given URL while the dialog is being built, with
 * a progress bar and back and close buttons. The style, the layout and the view ids are looked up
 * by resource name at run time through ResourceHelper, so those names must exist in the app's
 * resources. The click listeners and the web clients each get a reference to this dialog; close()
 * dismisses it.
 */
package com.galbevia.game.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 公告弹窗：登录成功后显示公告页面
 */
public class AnnouncementDialog extends Dialog {
	final Activity activity;
	WebView webView;
	ProgressBar progressBar;

	public AnnouncementDialog(Activity activity, String url) {
		super(activity, ResourceHelper.getStyleId(activity, "galbevia_style_Dialog"));
		this.activity = activity;
		setContentView(ResourceHelper.getLayoutId(activity, "galbevia_announcement_dialog"));

		webView = (WebView) findViewById(ResourceHelper.getViewId(activity, "galbevia_announcement_webview"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getViewId(activity, "galbevia_announcement_progress"));
		findViewById(ResourceHelper.getViewId(activity, "galbevia_announcement_back")).setOnClickListener(new BackClickListener(this));
		findViewById(ResourceHelper.getViewId(activity, "galbevia_announcement_close")).setOnClickListener(new CloseClickListener(this));

		webView.setWebViewClient(new QqWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(url);
	}

	void close() {
		dismiss();
	}
}
