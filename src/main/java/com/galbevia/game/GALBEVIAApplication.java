/*
 * Application subclass that, as the base context is attached, injects the stored hot-update jar if
 * its file still exists, or otherwise resets all stored jar info; onCreate then hands this
 * Application to the GALBEVIA facade.
 */
package com.galbevia.game;

import android.content.Context;

import com.dalmeza.impl.YYApplication;
import com.galbevia.game.hotfix.PatchInjector;
import com.galbevia.game.lib.util.SdkHelper;

import java.io.File;

public class GALBEVIAApplication extends YYApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    	
        /*=============================热更新=================================*/
    	String jarName = SdkHelper.getJarInfo(base, "jarName");
    	if (null == jarName) {/*名称为空，热更资源不存在*/ GALBEVIAUtil.logDebug("碎片内，热更资源不存在"); }
    	else {
    		// Full path is the SDK jar directory plus the stored jar name.
    		String path = SdkHelper.getJarDir(base) + File.separator + jarName;
            if (new File(path).exists()) { GALBEVIAUtil.logDebug("热更资源存在，注入");PatchInjector.inject(base, path); }
            else {
                GALBEVIAUtil.logDebug("热更资源被删除了。jar包信息回到初始值");
                // All three keys are reset together, so GALBEVIA.initSDK later sees null versions
                // and falls back to the loader's.
                SdkHelper.saveJarInfo(base, "sdkVersion", (String) null);
                SdkHelper.saveJarInfo(base, "jarVersion", (String) null);
                SdkHelper.saveJarInfo(base, "jarName", (String) null);
            }
        }
        /*=============================================================================*/
    }

    @Override
    public void onCreate() {
    	// Runs before super.onCreate, so the loader exists before YYApplication's onCreate runs.
    	GALBEVIA.getInstance().application(this);
        super.onCreate();
    }
}
