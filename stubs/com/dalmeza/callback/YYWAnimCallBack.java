// Stand-in for the dalmeza channel SDK (not available here): the launch animation callback.
package com.dalmeza.callback;

public interface YYWAnimCallBack {
	void onAnimSuccess(String msg, Object obj);

	void onAnimFailed(String msg, Object obj);

	void onAnimCancel(String msg, Object obj);
}
