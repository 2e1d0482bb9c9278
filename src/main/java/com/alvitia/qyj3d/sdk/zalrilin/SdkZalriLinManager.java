/*
 * Bridges the game's ISdkManager calls to the GALBEVIA singleton, and turns GALBEVIA's listener
 * callbacks back into messages for Unity through SdkUnityFunction.CBUnity. initSdk must come
 * first: it stores the Activity that the channel getters, exitGame and the lifecycle forwarders
 * pass on, and it registers this object as the listener for init, login, logout, pay and exit
 * results. Role and pay data arrive either as separate strings or as one JSON string. The JSON
 * overloads read the same keys with optString and hand them to the positional builders, which fill
 * a GALBEVIARoleInfo or a GALBEVIAPayInfo.
 */
package com.alvitia.qyj3d.sdk.zalrilin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.galbevia.game.GALBEVIA;
import com.galbevia.game.bean.GALBEVIAPayInfo;
import com.galbevia.game.bean.GALBEVIARoleInfo;
import com.galbevia.game.lib.callback.GALBEVIAListener;
import com.galbevia.game.lib.util.SdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GALBEVIA 联运SDK 的接入
 */
public class SdkZalriLinManager implements ISdkManager, GALBEVIAListener {
	/**
	 * Set only in initSdk; until then it is null, and every method that reads it passes that null
	 * on to SdkHelper or GALBEVIA.
	 */
	private Activity activity;

	@Override
	public void initSdk(Activity activity, Context context) {
		this.activity = activity;
		// The listener is registered before initSDK, so whatever result initialization reports
		// finds this object ready to forward it to Unity.
		GALBEVIA.getInstance().setYNGameListener(this);
		GALBEVIA.getInstance().initSDK(activity);
	}

	@Override
	public void login(Activity activity, Context context, String customInfo) {
		GALBEVIA.getInstance().login(activity);
	}

	@Override
	public void switchAccount(Activity activity, Context context) {
		GALBEVIA.getInstance().changeAccount(activity);
	}

	/**
	 * Both answers are fixed at true because GALBEVIA offers changeAccount and logout, which
	 * switchAccount and logout call.
	 */
	@Override
	public boolean hasSwitchAccount() {
		return true;
	}

	@Override
	public boolean hasLogout() {
		return true;
	}

	@Override
	public void logout(Activity activity, Context context) {
		GALBEVIA.getInstance().logout(activity);
	}

	/**
	 * Reports no channel exit dialog, although showExitDialog still forwards to GALBEVIA's
	 * exitGame with the context it is given.
	 */
	@Override
	public boolean hasExitDialog(Context context) {
		return false;
	}

	@Override
	public String getGameChannelId() {
		// The channel getters read from the stored activity, so they depend on initSdk having run.
		return SdkHelper.getChannelId(activity);
	}

	@Override
	public String getChannelParameter1() {
		return SdkHelper.getGameId(activity);
	}

	@Override
	public String getChannelParameter2() {
		return SdkHelper.getChannelType(activity);
	}

	@Override
	public void showExitDialog(Context context) {
		GALBEVIA.getInstance().exitGame(context);
	}

	/**
	 * No channel center: hasChannelCenter answers false and openChannelCenter does nothing.
	 */
	@Override
	public boolean hasChannelCenter(Context context) {
		return false;
	}

	@Override
	public void openChannelCenter(Context context) {
	}

	@Override
	public void createRoleLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom) {
		// The three role logs differ only in the GALBEVIA call they make (createRole, levelChange,
		// enterGame); roleInfo builds the same record for each.
		GALBEVIA.getInstance().createRole(activity, roleInfo(roleId, roleName, roleType, roleLv, roleVipLv, roleCTime,
				partyName, serverId, serverName, diamond, custom));
	}

	@Override
	public void roleLvUpgradeLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom) {
		GALBEVIA.getInstance().levelChange(activity, roleInfo(roleId, roleName, roleType, roleLv, roleVipLv, roleCTime,
				partyName, serverId, serverName, diamond, custom));
	}

	@Override
	public void enterSceneLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom) {
		GALBEVIA.getInstance().enterGame(activity, roleInfo(roleId, roleName, roleType, roleLv, roleVipLv, roleCTime,
				partyName, serverId, serverName, diamond, custom));
	}

	@Override
	public void pay(Activity activity, Context context, String roleId, String roleName, String roleLv,
			String serverId, String serverName, String amount, String exchange,
			String productId, String productName, String productDesc, String custom) {
		GALBEVIA.getInstance().pay(activity, payInfo(roleId, roleName, roleLv, serverId, serverName, amount, exchange,
				productId, productName, productDesc, custom));
	}

	@Override
	public void payNew(Activity activity, Context context, String dataJsonStr) {
		// Malformed JSON reaches Unity as a pay failure through onPayFail, so the game still gets
		// a pay result; the role log variants below only print the stack trace.
		try {
			GALBEVIA.getInstance().pay(activity, payInfo(dataJsonStr));
		} catch (JSONException e) {
			e.printStackTrace();
			onPayFail();
		}
	}

	@Override
	public void createRoleLogNew(Activity activity, Context context, String dataJsonStr) {
		try {
			GALBEVIA.getInstance().createRole(activity, roleInfo(dataJsonStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void roleLvUpgradeLogNew(Activity activity, Context context, String dataJsonStr) {
		try {
			GALBEVIA.getInstance().levelChange(activity, roleInfo(dataJsonStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void enterSceneLogNew(Activity activity, Context context, String dataJsonStr) {
		try {
			GALBEVIA.getInstance().enterGame(activity, roleInfo(dataJsonStr));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the pay record; amount and roleLv go through Integer.parseInt, which throws
	 * NumberFormatException on an empty or non-numeric string.
	 */
	private GALBEVIAPayInfo payInfo(String roleId, String roleName, String roleLv,
			String serverId, String serverName, String amount, String exchange,
			String productId, String productName, String productDesc, String custom) {
		GALBEVIAPayInfo payInfo = new GALBEVIAPayInfo();
		// The game's custom string fills both orderId and ext. With the values the start test
		// sends, amount "6" becomes 6, roleLv "10" becomes level 10, exchange "10" becomes ratio
		// "10", and "cp-1" becomes both orderId and ext.
		payInfo.orderId = custom;
		payInfo.amount = Integer.parseInt(amount);
		payInfo.productId = productId;
		payInfo.productName = productName;
		payInfo.productDesc = productDesc;
		payInfo.level = Integer.parseInt(roleLv);
		payInfo.roleId = roleId;
		payInfo.roleName = roleName;
		payInfo.serverId = serverId;
		payInfo.serverName = serverName;
		payInfo.ext = custom;
		payInfo.ratio = exchange;
		return payInfo;
	}

	/**
	 * optString gives "" for a missing key, so an absent amount or roleLv reaches Integer.parseInt
	 * as an empty string.
	 */
	private GALBEVIAPayInfo payInfo(String dataJsonStr) throws JSONException {
		JSONObject json = new JSONObject(dataJsonStr);
		return payInfo(json.optString("roleId"), json.optString("roleName"), json.optString("roleLv"),
				json.optString("serverId"), json.optString("serverName"), json.optString("amount"),
				json.optString("exchange"), json.optString("productId"), json.optString("productName"),
				json.optString("productDesc"), json.optString("custom"));
	}

	private GALBEVIARoleInfo roleInfo(String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String custom) {
		GALBEVIARoleInfo roleInfo = new GALBEVIARoleInfo();
		roleInfo.serverId = serverId;
		roleInfo.serverName = serverName;
		roleInfo.roleId = roleId;
		roleInfo.roleName = roleName;
		// level is parsed as an int and roleCTime as a long, e.g. roleLv "10" gives 10; roleVipLv
		// and diamond stay strings, in vip and gameMoney.
		roleInfo.level = Integer.parseInt(roleLv);
		roleInfo.partyName = partyName;
		roleInfo.roleType = roleType;
		roleInfo.vip = roleVipLv;
		roleInfo.gameMoney = diamond;
		roleInfo.ext = custom;
		roleInfo.roleCTime = Long.parseLong(roleCTime);
		return roleInfo;
	}

	/**
	 * Reads the eleven keys the positional builder takes; as in payInfo(String), a missing key
	 * arrives there as "".
	 */
	private GALBEVIARoleInfo roleInfo(String dataJsonStr) throws JSONException {
		JSONObject json = new JSONObject(dataJsonStr);
		return roleInfo(json.optString("roleId"), json.optString("roleName"), json.optString("roleType"),
				json.optString("roleLv"), json.optString("roleVipLv"), json.optString("roleCTime"),
				json.optString("partyName"), json.optString("serverId"), json.optString("serverName"),
				json.optString("diamond"), json.optString("custom"));
	}

	@Override
	public void exitGame() {
		GALBEVIA.getInstance().exitGame(activity);
	}

	@Override
	public void onStart() {
		// Each lifecycle forwarder passes the Activity stored by initSdk, not whichever activity
		// is current.
		GALBEVIA.getInstance().onStart(activity);
	}

	@Override
	public void onStop() {
		GALBEVIA.getInstance().onStop(activity);
	}

	@Override
	public void onDestroy() {
		GALBEVIA.getInstance().onDestroy(activity);
	}

	@Override
	public void onResume() {
		GALBEVIA.getInstance().onResume(activity);
	}

	@Override
	public void onPause() {
		GALBEVIA.getInstance().onPause(activity);
	}

	@Override
	public void onRestart() {
		GALBEVIA.getInstance().onRestart(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		GALBEVIA.getInstance().onNewIntent(intent, activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GALBEVIA.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		GALBEVIA.getInstance().onConfigurationChanged(activity, newConfig);
	}

	/**
	 * Saved and restored state are not forwarded to GALBEVIA.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Unlike the other forwarders, this one gives GALBEVIA the focus change without the
		// activity.
		GALBEVIA.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	@Override
	public void onInitFail(String str) {
		// In each callback, the first CBUnity argument names the Unity callback and the second is
		// its payload.
		SdkUnityFunction.CBUnity(SdkUnityFunction.SdkInitCallBack, SdkUnityFunction.Failure);
	}

	@Override
	public void onInitSuccess() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.SdkInitCallBack, SdkUnityFunction.Success);
	}

	@Override
	public void onLoginSuccess(String userToken) {
		SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack,
				SdkUnityFunction.GenerateString(SdkUnityFunction.Success, userToken));
	}

	@Override
	public void onLoginFail() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack, SdkUnityFunction.Failure);
	}

	@Override
	public void onLoginCancel() {
		// A cancelled login sends the same Failure as a failed one, so Unity cannot tell them
		// apart; onPayCancel does the same for payment.
		SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack, SdkUnityFunction.Failure);
	}

	@Override
	public void onLogoutSuccess() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.LogoutSdkCallBack, SdkUnityFunction.Success);
	}

	@Override
	public void onPaySuccess() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.Success);
	}

	@Override
	public void onPayFail() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.Failure);
	}

	@Override
	public void onPayCancel() {
		SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.Failure);
	}

	@Override
	public void onExitGame() {
		// Exit success goes to SdkEitSuccessCallBack, the callback that Start waits for after
		// exitGame.
		SdkUnityFunction.CBUnity(SdkUnityFunction.SdkEitSuccessCallBack, SdkUnityFunction.Success);
	}
}
