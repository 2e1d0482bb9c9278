/*
 * Handles the server reply to a verification-code request with a toast built from the dialog
 * builder's context: a fixed success text for result 1, the server's msg for result 0, and an
 * error toast for malformed JSON.
 */
package com.yn7725.sdk.widget;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.yn7725.sdk.listener.NetResultListener;
import com.yn7725.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeListener implements NetResultListener{
		final AlertDialog.Builder builder;

		VerifyCodeListener(AlertDialog.Builder builder) {
			this.builder = builder;
		}

		@Override
		public void getResult(String result) {
			if(result != null){
				
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						int r = jsonObject.optInt("result");
						String msg = jsonObject.optString("msg");
						
						if(1 == r){// 发送验证码成功
							Utils.toast(builder.getContext(), "验证码获取成功");
						}else if(0 == r){
							Utils.toast(builder.getContext(), msg);
						}	
						
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(builder.getContext(), "json数据异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
