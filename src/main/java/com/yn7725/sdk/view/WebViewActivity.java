/*
 * Hosts a payment page in a WebView with JavaScript enabled and exposes a Handler object to the
 * page as YNSDK. When the page calls YNSDK.show, the activity sets its result and closes.
 */
package com.yn7725.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付页面：页面通过JavaScript接口YNSDK.show(...)告知支付结果
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Handler(), "YNSDK");
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 把支付结果（"result"）交回打开支付页面的界面
	 */
	void notifyResult(String result) {
		// RESULT_OK is set for both outcomes, and the caller tells them apart by the "result"
		// extra.
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}

	class Handler{

		@JavascriptInterface
		public void show(String data) {
			// Success means data contains "支付成功" or "success.html", or equals "1". Anything else,
			// including null, returns "false".
			if (data != null && (data.contains("支付成功")||data.equals("1")||data.contains("success.html"))) {// 支付成功
				 notifyResult("success");
			}else {
				notifyResult("false");
			}
		}
	}
}
