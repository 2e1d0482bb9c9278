/*
 * Singleton facade that the host game calls for SDK actions. application() obtains the ILoader
 * implementation by reflection, and every other public method forwards its arguments unchanged to
 * that loader, so application() has to run before any of them. initSDK also reports the stored
 * hot-update jar versions, falling back to the loader's own versions when none are stored, before
 * starting the loader.
 */
package com.galbevia.game;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galbevia.game.bean.GALBEVIAPayInfo;
import com.galbevia.game.bean.GALBEVIARoleInfo;
import com.galbevia.game.lib.callback.GALBEVIAListener;
import com.galbevia.game.lib.util.SdkHelper;

import java.lang.reflect.Method;

public class GALBEVIA {
    /**
     * 加载器对象
     */
    private ILoader loader;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static GALBEVIA instance = new GALBEVIA();

    public static GALBEVIA getInstance(){
        return instance;
    }

    private GALBEVIA(){}


    /**
     * apk和SDK连接的地方，通过反射取得外接包的加载器
     * @param application application
     */
    public void application(Application application) {
        try {
            // The class is looked up by name at runtime; GALBEVIAApplication injects any
            // hot-update jar in attachBaseContext before its onCreate calls this method.
            Class<?> cls=Class.forName("com.galbevia.game.jar.JarLoader");
            Method getInstance=cls.getMethod("getInstance");
            // getInstance is static, so the invoke target is null; a result that is not an ILoader
            // raises ClassCastException, which the catch below also handles.
            loader= (ILoader) getInstance.invoke(null);
        } catch (Exception e) {
            // Reflection failures are only logged, and logDebug prints nothing unless test mode is
            // on.
            GALBEVIAUtil.logDebug(e.getMessage()+" "+e.getLocalizedMessage());
        }
        loader.application(application);
        GALBEVIAUtil.logDebug("SdkVERSION = "+loader.getSdkVersion()+";JarVERSION = "+loader.getJarVersion());
    }

    public void initSDK(Context context) {
        /*====================================保存当前jar包信息===============================*/
        String sdkVersion = SdkHelper.getJarInfo(context, "sdkVersion");
        String jarVersion = SdkHelper.getJarInfo(context, "jarVersion");
        // Example: stored sdkVersion null and jarVersion "3" reports the loader's getSdkVersion()
        // together with "3".
        SdkHelper.reportJarVersion(context, null == sdkVersion ? loader.getSdkVersion() : sdkVersion,
                null == jarVersion ? loader.getJarVersion() : jarVersion);
        /*====================================================================================*/
        GALBEVIAUtil.logDebug(SdkInfo.packageName);
        loader.initSDK(context);
    }

    public void login(Context context){
        loader.login(context);
    }

    /**
     * Each of these one-line methods passes its arguments straight to the loader, with no null or
     * state checks.
     */
    public void exitGame(Context context) { loader.exitGame(context); }
    public void roleExit(Context context, GALBEVIARoleInfo roleinfo) { loader.roleExit(context, roleinfo); }

    public void setYNGameListener(GALBEVIAListener callback) { loader.setYNGameListener(callback); }
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) { loader.onActivityResult(context, requestCode, resultCode, data); }
    public void onConfigurationChanged(Context context, Configuration newConfig) { loader.onConfigurationChanged(context, newConfig); }
    public void onDestroy(Context context) { loader.onDestroy(context); }
    public void onPause(Context context) { loader.onPause(context); }
    public void onNewIntent(Intent intent, Context context) { loader.onNewIntent(intent, context); }
    public void onRestart(Context context) { loader.onRestart(context); }
    public void onResume(Context context) { loader.onResume(context); }
    public void onStart(Context context) { loader.onStart(context); }
    public void onStop(Context context) { loader.onStop(context); }
    public void onBackPressed(Context context) { loader.onBackPressed(context); }
    public void onWindowFocusChanged(boolean hasFocus) { loader.onWindowFocusChanged(hasFocus); }
    public void createRole(Context context, GALBEVIARoleInfo roleinfo) { loader.createRole(context, roleinfo); }
    public void logout(Context context) {loader.logout(context); }
    public void enterGame(Context context, GALBEVIARoleInfo roleinfo) { loader.enterGame(context, roleinfo); }
    public void levelChange(Context context, GALBEVIARoleInfo roleinfo) { loader.levelChange(context, roleinfo); }
    public void pay(Context context, GALBEVIAPayInfo payInfo) {loader.pay(context, payInfo); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { loader.onRequestPermissionsResult(requestCode, permissions, grantResults); }

    /**
     * 闪屏界面
     */
    @Deprecated
    @SuppressWarnings("UnusedDeclaration")
    public void splash(Context context, boolean flag) {
        // The flag reaches ILoader.splash as its isOrientationPortrait parameter.
        loader.splash(context, flag);
    }

    /**
     * 切换账号
     */
    @Deprecated
    @SuppressWarnings("UnusedDeclaration")
    public void changeAccount(Context context) {
        loader.changeAccount(context);
    }
}
