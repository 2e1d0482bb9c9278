package com.yn7725.sdk.view;

import android.webkit.JavascriptInterface;

class Handler{

		@JavascriptInterface
		public void show(String data) {
			if (data != null && (data.contains("支付成功")||data.equals("1")||data.contains("success.html"))) {// 支付成功
				 notifyResult("success");
			}else {
				notifyResult("false");
			}
		}
	}
