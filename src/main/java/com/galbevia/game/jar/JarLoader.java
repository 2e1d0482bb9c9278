/*
 * Implements the loader interface for the built-in jar. It is a singleton that ties together
 * channel login, server-side login verification, ordering and paying through a web page, and role
 * reporting, and it reports each outcome to the game's listener. Login takes three hops: login()
 * starts the channel login, ChannelLoginCallback sends the channel uid and token for verification,
 * and LoginResultCallback stores the verified userid in uid and notifies the listener. pay()
 * submits the order with that uid; PayOrderCallback opens WebViewActivity with the returned URL,
 * and onActivityResult maps the page's result to success, cancel or fail. The listener must be set
 * before any of these flows run.
 */
package com.galbevia.game.jar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.main.DalmeZa;
import com.dalmeza.sdk.bean.User;
import com.dalmeza.sdkmain.AgentApp;
import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.ILoader;
import com.galbevia.game.SdkInfo;
import com.galbevia.game.bean.GALBEVIAPayInfo;
import com.galbevia.game.bean.GALBEVIARoleInfo;
import com.galbevia.game.lib.callback.CompleteCallback;
import com.galbevia.game.lib.callback.GALBEVIAListener;
import com.galbevia.game.lib.config.ServerUrls;
import com.galbevia.game.lib.util.AnnouncementDialog;
import com.galbevia.game.lib.util.SdkHelper;
import com.yn7725.sdk.view.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内置jar包的加载器：渠道登录、服务端校验、支付、角色上报
 */
public class JarLoader implements ILoader {
	/* 支付页面的请求码 */
	public static final int PAY_REQUEST_CODE = 7725;
	/* 内置jar包的版本号 */
	private static final String JAR_VERSION = "1.0.0";
	/* 角色上报类型 */
	private static final int ROLE_CREATE = 1;
	private static final int ROLE_ENTER_GAME = 2;
	private static final int ROLE_LEVEL_CHANGE = 3;
	private static final int ROLE_EXIT = 4;

	/**
	 * The instance is created eagerly when the class loads, so getInstance needs no locking and
	 * every caller shares the same uid and listener.
	 */
	private static JarLoader instance = new JarLoader();

	/**
	 * Receives every init, login, logout, pay and exit outcome. InitResultCallback reaches it
	 * through getYNGameListener.
	 */
	GALBEVIAListener listener;
	/* 服务端校验通过后的uid */
	String uid;

	public static JarLoader getInstance() {
		return instance;
	}

	private JarLoader() {}

	public GALBEVIAListener getYNGameListener() {
		return listener;
	}

	@Override
	public void setYNGameListener(GALBEVIAListener callback) {
		listener = callback;
	}

	@Override
	public String getSdkVersion() {
		return SdkInfo.version;
	}

	@Override
	public String getJarVersion() {
		return JAR_VERSION;
	}

	@Override
	public void application(Application application) {}

	@Override
	public void initSDK(Context context) {
		SdkHelper.initSdk(context);
	}

	@Override
	public void login(Context context) {
		// The context must be an Activity. It is cast here, and the same Activity later shows the
		// announcement dialog after verification.
		Activity activity = (Activity) context;
		DalmeZa.getInstance().login(activity, new ChannelLoginCallback(this, activity));
	}

	@Override
	public void logout(Context context) {
		// Both the verified uid and the user held in AgentApp.mUser are cleared before the
		// listener is notified. Pay and role reports made after this carry a null uid until the
		// next verification.
		uid = null;
		AgentApp.mUser = null;
		GALBEVIAUtil.logDebug("galbevia - logout()");
		listener.onLogoutSuccess();
	}

	@Override
	public void changeAccount(Context context) {
		// An account change is a local logout followed by a new channel login, so the listener
		// sees onLogoutSuccess before any login result.
		logout(context);
		login(context);
	}

	@Override
	public void pay(Context context, GALBEVIAPayInfo info) {
		// The whole order is logged first and then submitted with the current uid. The reply goes
		// to PayOrderCallback, which is why the context must be an Activity.
		GALBEVIAUtil.logPayInfo(uid, info.orderId, info.amount, info.productId, info.productDesc,
				info.productName, info.currencyName, info.vip, info.level, info.partyName, info.roleId,
				info.roleName, info.serverId, info.serverName, info.ext, info.balance, info.ratio);
		SdkHelper.submitPayInfo(context, uid, info.orderId, info.amount, info.productId, info.productDesc,
				info.productName, info.currencyName, info.vip, info.level, info.partyName, info.roleId,
				info.roleName, info.serverId, info.serverName, info.ext, info.balance, info.ratio,
				new PayOrderCallback(this, (Activity) context));
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Results with other request codes belong to other screens and are ignored.
		if (requestCode != PAY_REQUEST_CODE) {
			return;
		}
		// A "success" extra wins whatever the resultCode is. WebViewActivity returns RESULT_OK
		// with either "success" or "false", so "false" leads to onPayFail. Leaving the page
		// without a result gives RESULT_CANCELED and no data, which leads to onPayCancel.
		if (data != null && "success".equals(data.getStringExtra("result"))) {
			listener.onPaySuccess();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPayCancel();
		} else {
			listener.onPayFail();
		}
	}

	@Override
	public void createRole(Context context, GALBEVIARoleInfo info) {
		submitRoleInfo(context, info, ROLE_CREATE);
	}

	@Override
	public void enterGame(Context context, GALBEVIARoleInfo info) {
		submitRoleInfo(context, info, ROLE_ENTER_GAME);
	}

	@Override
	public void levelChange(Context context, GALBEVIARoleInfo info) {
		submitRoleInfo(context, info, ROLE_LEVEL_CHANGE);
	}

	@Override
	public void roleExit(Context context, GALBEVIARoleInfo info) {
		submitRoleInfo(context, info, ROLE_EXIT);
	}

	/**
	 * Shared by the four role reports, which differ only in the type code: 1 create, 2 enter, 3
	 * level change, 4 exit. The log line includes roleType and gameMoney, while the submitted
	 * report carries ext instead.
	 */
	private void submitRoleInfo(Context context, GALBEVIARoleInfo info, int type) {
		GALBEVIAUtil.logSubmitDataInfo(uid, info.serverId, info.serverName, info.roleId, info.roleName,
				info.level, info.partyName, info.roleType, info.vip, info.gameMoney, type,
				info.roleCTime, info.roleLevelTime);
		SdkHelper.submitRoleInfo(context, uid, info.serverId, info.serverName, info.roleId, info.roleName,
				info.level, info.partyName, info.vip, info.ext, type, info.roleCTime, info.roleLevelTime);
	}

	@Override
	public void exitGame(Context context) {
		listener.onExitGame();
	}

	@Override
	public void splash(Context context, boolean isOrientationPortrait) {
		GALBEVIAUtil.showLoadingDialog(context, !isOrientationPortrait, 3000);
	}

	/*==================== 生命周期：内置jar包无事可做 ====================*/
	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {}
	@Override
	public void onBackPressed(Context context) {}
	@Override
	public void onDestroy(Context context) {}
	@Override
	public void onNewIntent(Intent intent, Context context) {}
	@Override
	public void onPause(Context context) {}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	@Override
	public void onRestart(Context context) {}
	@Override
	public void onResume(Context context) {}
	@Override
	public void onStart(Context context) {}
	@Override
	public void onStop(Context context) {}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}

	/**
	 * 渠道登录的回调：渠道登录成功后到SDK服务端校验
	 */
	static class ChannelLoginCallback implements YYWUserCallBack {
		/**
		 * Holds the loader, so the callback can reach the listener, and the Activity that started
		 * login, which is passed on to the verification step.
		 */
		final JarLoader loader;
		final Activity activity;

		ChannelLoginCallback(JarLoader loader, Activity activity) {
			this.loader = loader;
			this.activity = activity;
		}

		@Override
		public void onLoginSuccess(User user, Object obj) {
			GALBEVIAUtil.logDebug("渠道登录成功 uid = " + user.uid);
			// The channel uid fills three argument slots, the token the second slot and an empty
			// string the sixth. The verification reply arrives in LoginResultCallback.
			SdkHelper.verifyLogin(activity, user.uid, user.token, user.uid, user.uid, "",
					new LoginResultCallback(loader, activity));
		}

		@Override
		public void onLoginFailed(String msg, Object obj) {
			GALBEVIAUtil.logDebug("渠道登录失败 " + msg);
			loader.listener.onLoginFail();
		}

		@Override
		public void onCancel() {
			GALBEVIAUtil.logDebug("渠道登录取消");
			loader.listener.onLoginCancel();
		}
	}

	/**
	 * SDK服务端登录校验的回调
	 */
	static class LoginResultCallback implements CompleteCallback {
		final JarLoader loader;
		final Activity activity;

		LoginResultCallback(JarLoader loader, Activity activity) {
			this.loader = loader;
			this.activity = activity;
		}

		@Override
		public void onComplete() {
			// The no-argument form carries no reply data and is treated as a failed verification.
			GALBEVIAUtil.logDebug("登录校验失败");
			loader.listener.onLoginFail();
		}

		@Override
		public void onComplete(String json) {
			try {
				// optString gives "" when the reply has no userid. Such a reply still counts as
				// success, with an empty uid; only text that is not a JSON object fails here.
				loader.uid = new JSONObject(json).optString("userid");
			} catch (JSONException e) {
				GALBEVIAUtil.logError("登录校验结果json异常 " + json);
				loader.listener.onLoginFail();
				return;
			}
			// The listener receives the whole reply text, not just the userid, and the
			// announcement dialog opens afterwards on the login Activity.
			loader.listener.onLoginSuccess(json);
			new AnnouncementDialog(activity, ServerUrls.announcementUrl).show();
		}
	}

	/**
	 * 下单的回调：拿到支付页面地址后打开支付页面
	 */
	static class PayOrderCallback implements CompleteCallback {
		final JarLoader loader;
		final Activity activity;

		PayOrderCallback(JarLoader loader, Activity activity) {
			this.loader = loader;
			this.activity = activity;
		}

		@Override
		public void onComplete() {
			GALBEVIAUtil.logDebug("网络异常 下单失败");
			loader.listener.onPayFail();
		}

		@Override
		public void onComplete(String result) {
			// url stays null unless the reply parses and its result field equals 1, and a missing
			// result reads as 0. For example, {"result":1,"url":""} still fails, because the URL
			// is empty.
			String url = null;
			try {
				JSONObject response = new JSONObject(result);
				if (1 == response.optInt("result")) {
					url = response.optString("url");
				}
			} catch (JSONException e) {
				GALBEVIAUtil.logError("下单结果json异常 " + result);
			}
			if (TextUtils.isEmpty(url)) {
				GALBEVIAUtil.logDebug("下单失败 " + result);
				loader.listener.onPayFail();
				return;
			}
			Intent intent = new Intent(activity, WebViewActivity.class).putExtra("url", url);
			// The request code lets onActivityResult above pick out this page's result from those
			// of other screens.
			activity.startActivityForResult(intent, PAY_REQUEST_CODE);
		}
	}
}
