// Stand-in for the dalmeza channel SDK (not available here): no animation, and a sign-in of this device's user.
package com.dalmeza.main;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.sdk.bean.User;
import com.dalmeza.sdkmain.AgentApp;

import java.util.UUID;

public class DalmeZa {
	private static final DalmeZa instance = new DalmeZa();

	public static DalmeZa getInstance() {
		return instance;
	}

	public void anim(Activity activity, YYWAnimCallBack callback) {
		callback.onAnimSuccess("", null);
	}

	public void login(Activity activity, YYWUserCallBack callback) {
		User user = new User();
		user.uid = deviceUid(activity);
		user.token = UUID.randomUUID().toString();
		AgentApp.mUser = user;
		callback.onLoginSuccess(user, null);
	}

	// 本机固定的渠道uid：ANDROID_ID，取不到时用机型信息算出的固定值
	private static String deviceUid(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			String device = Build.MANUFACTURER + Build.MODEL + Build.SERIAL;
			id = UUID.nameUUIDFromBytes(device.getBytes()).toString().replace("-", "").substring(0, 16);
		}
		return id;
	}
}
