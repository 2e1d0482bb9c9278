// Stand-in for the dalmeza channel SDK (not available here): the sign-in callback.
package com.dalmeza.callback;

import com.dalmeza.sdk.bean.User;

public interface YYWUserCallBack {
	void onLoginSuccess(User user, Object obj);

	void onLoginFailed(String msg, Object obj);

	void onCancel();
}
