/*
 * Contract that the GALBEVIA facade forwards calls to: SDK setup, login, payment, role events,
 * Activity lifecycle and result callbacks, and version queries. GALBEVIA gets the implementation
 * by reflection, through a public static getInstance method on the class it names.
 */
package com.galbevia.game;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galbevia.game.bean.GALBEVIAPayInfo;
import com.galbevia.game.bean.GALBEVIARoleInfo;
import com.galbevia.game.lib.callback.GALBEVIAListener;

/**
 * 加载器的接口
 *
 */
public interface ILoader {
    void initSDK(Context context);
    void login(Context context);
    void pay(Context context, GALBEVIAPayInfo info);
    void enterGame(Context context, GALBEVIARoleInfo info);
    void createRole(Context context, GALBEVIARoleInfo info);
    void levelChange(Context context, GALBEVIARoleInfo info);
    void setYNGameListener(GALBEVIAListener callback);
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onConfigurationChanged(Context context, Configuration newConfig);
    void changeAccount(Context context);
    void logout(Context context);
    void onBackPressed(Context context);
    void onDestroy(Context context);
    void onNewIntent(Intent intent, Context context);
    void onPause(Context context);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onRestart(Context context);
    void onResume(Context context);
    void onStart(Context context);
    void onStop(Context context);
    void onWindowFocusChanged(boolean hasFocus);
    void roleExit(Context context, GALBEVIARoleInfo info);
    void exitGame(Context context);
   
    
    /* 获取外接包的信息 */
    String getSdkVersion();
	String getJarVersion();
	/**
	 * Receives the Application from GALBEVIA.application, which GALBEVIAApplication calls in
	 * onCreate.
	 */
	void application(Application application);
	
	/**
	 * GALBEVIA.splash passes its boolean flag here.
	 */
	void splash(Context context, boolean isOrientationPortrait);
}
