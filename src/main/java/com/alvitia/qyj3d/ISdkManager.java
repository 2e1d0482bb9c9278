/*
 * Declares what a channel SDK adapter provides to the game host: setup, login, account switch and
 * logout, an exit dialog and a channel center, role and payment reports, and the forwarding of
 * Activity lifecycle events. The has* methods let the caller ask whether a feature exists before
 * it calls the matching action. Role reports and payment come in two forms: a long list of string
 * fields, or a single JSON string in the *New variants.
 */
package com.alvitia.qyj3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 渠道SDK接口，UnityMainActivity 通过它调用SDK
 */
public interface ISdkManager {
	void initSdk(Activity activity, Context context);

	void login(Activity activity, Context context, String customInfo);

	void switchAccount(Activity activity, Context context);

	boolean hasSwitchAccount();

	boolean hasLogout();

	void logout(Activity activity, Context context);

	boolean hasExitDialog(Context context);

	String getGameChannelId();

	String getChannelParameter1();

	String getChannelParameter2();

	void showExitDialog(Context context);

	boolean hasChannelCenter(Context context);

	void openChannelCenter(Context context);

	/**
	 * Every role value is passed as a String, including level, VIP level and creation time, so the
	 * adapter does any number parsing itself.
	 */
	void createRoleLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom);

	void roleLvUpgradeLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom);

	void enterSceneLog(Activity activity, Context context, String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom);

	void pay(Activity activity, Context context, String roleId, String roleName, String roleLv,
			String serverId, String serverName, String amount, String exchange,
			String productId, String productName, String productDesc, String custom);

	void payNew(Activity activity, Context context, String dataJsonStr);

	void createRoleLogNew(Activity activity, Context context, String dataJsonStr);

	void roleLvUpgradeLogNew(Activity activity, Context context, String dataJsonStr);

	void enterSceneLogNew(Activity activity, Context context, String dataJsonStr);

	/**
	 * exitGame and the lifecycle methods below receive no Activity, so an implementation that
	 * needs one has to keep the Activity it got in initSdk.
	 */
	void exitGame();

	/**
	 * Each lifecycle method shares its name with an Activity callback and takes the same
	 * arguments, so the host can pass the event straight through.
	 */
	void onStart();

	void onStop();

	void onDestroy();

	void onResume();

	void onPause();

	void onRestart();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onSaveInstanceState(Bundle outState);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onWindowFocusChanged(boolean hasFocus);

	void onWindowAttributesChanged(WindowManager.LayoutParams params);
}
