/*
 * Static debug helpers. Logging and toasts are gated by a test.jar marker file on external
 * storage, checked once at class load. A second marker, testuser.jar, enables a test mode in which
 * replaceUserIdForTest rewrites the user id in a login reply and remembers the original id, which
 * resolveUid and getSimulationUid then return. It also reads two boolean manifest meta-data flags
 * and shows a timed loading dialog.
 */
package com.galbevia.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.galbevia.game.lib.util.SplashDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工具类
 */
public class GALBEVIAUtil {
	/**
	 * SDK库版本号
	 */
	public static final String LIB_VERSION = SdkInfo.version;
	/**
	 * Evaluated once at class load; adding or removing the file later has no effect until the
	 * process restarts.
	 */
	private static boolean testEnabled = hasTestJar();
	/**
	 * Also evaluated once at class load, but public and non-final, so other code can change it.
	 */
	public static boolean testUserEnabled = hasTestUserJar();
	/**
	 * 用于测试正式环境的模拟uid
	 */
	private static String simulationUid = null;
	
	static {
		// Logs the version at error level every time the class loads, regardless of testEnabled.
		Log.e("galbevia", "GALBEVIALibVersion = "+LIB_VERSION);
	}


	/**
	 * 替换成新的uid，用于测试正式环境 
	 * @param guestuid	回调一开始就进来的uid
	 * @param json		回调的json
	 * @return 新的json
	 */
	public static String replaceUserIdForTest(String guestuid, String json) {
		// With test-user mode off, the JSON is returned unchanged.
		if(testUserEnabled) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Only result 1 triggers the swap; any other value returns the JSON unchanged.
				if(1 == jsonObject.optInt("result")) {
					// Remembering the original id makes resolveUid and getSimulationUid return it
					// from now on.
					simulationUid = jsonObject.optString("userid");
					// guestuid needs at least six characters, or subSequence throws
					// StringIndexOutOfBoundsException, which this catch does not handle;
					// "abc12345" gives "testabc123".
					String newUserId = "test" + guestuid.subSequence(0, 6);
					// String.replace swaps every occurrence of the id text anywhere in the JSON,
					// not only the userid value.
					String json1 = json.replace(simulationUid, newUserId);
					json = json1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}
	
	   /**
		 * 读取 meta-data 中的 isScreenOrientation，默认为 true
		 */
	   public static boolean isScreenOrientationEnabled(Context context) {
			// Stays true when there is no meta-data bundle, the key is absent, or the package
			// lookup fails.
			boolean is = true;
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo.metaData != null) is = applicationInfo.metaData.getBoolean("isScreenOrientation", true);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	return is;
	   }
	
	public static void toast(Context context, String msg) {
		// Toasts appear only in test mode.
		if(testEnabled) {
			// Off the main thread the toast is posted through the Activity, so context must be an
			// Activity; any other Context is logged and no toast is shown.
			if(Looper.myLooper() == Looper.getMainLooper()) {//是主线程
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}else {
				try {
					((Activity) context).runOnUiThread(new ToastTask(context, msg));//在主线程中执行
				} catch (ClassCastException e) {
					Log.e("galbevia", "Util.toast() -> Context context 不为con.android.activity");
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void showLoadingDialog(Context context, boolean isScreenOrientation, long millis) {
		// The dialog is shown at once; the delay and the dialog go to DialogDismissTask on a new
		// thread.
		SplashDialog splashDialog = new SplashDialog(context, isScreenOrientation);
		splashDialog.show();
		
		new Thread(new DialogDismissTask(millis, splashDialog)).start();
	}

	public static void logDebug(String info) {
		if(testEnabled) { Log.d("galbevia", info); }
	}
	
	public static void logPayInfo(String uid, String orderId, int amount, String productId, String productDesc,
			String productName, String currencyName, String vip, int level, String partyName, String roleId,
			String roleName, String serverId, String serverName, String ext, String balance, String ratio) {
		// resolveUid returns null only when uid itself is null, and then just the error line is
		// logged.
		String realUid = resolveUid(uid);
		if(null == realUid) {	
			logError("uid = "+uid);	
		} else {
			logDebug("galbevia - pay()");
			logDebug("--------*** Start ***--------");
			// When a simulated id replaces uid, the uid line is logged at error level.
			if(uid.equals(realUid))
				logDebug("uid = ("+realUid+")");
			else
				logError("uid = ("+realUid+")");
			logDebug("orderId = ("+orderId+")");
			logDebug("amount = ("+amount+")");
			logDebug("productId = ("+productId+")");
			logDebug("productDesc = ("+productDesc+")");
			logDebug("productName = ("+productName+")");
			logDebug("currencyName = ("+currencyName+")");
			logDebug("vip = ("+vip+")");
			logDebug("level = ("+level+")");
			logDebug("partyName = ("+partyName+")");
			logDebug("roleId = ("+roleId+")");
			logDebug("roleName = ("+roleName+")");
			logDebug("serverId = ("+serverId+")");
			logDebug("serverName = ("+serverName+")");
			logDebug("ext = ("+ext+")");
			logDebug("balance = ("+balance+")");
			logDebug("ratio = ("+ratio+")");
			logDebug("---------*** End ***---------");
		}
	}
	
	public static void logSubmitDataInfo(String uid, String serviceId, String serviceName, String roleId, 
			String roleName, int level, String partyName, String roleType, String vip, String gamemoney,/*金钱*/
			int action, long CTime, long changeTime) {
		// Same uid resolution and logging levels as logPayInfo.
		String realUid = resolveUid(uid);
		if(null == realUid) {	
			logError("uid = "+uid);	
		} else {
			logDebug("galbevia - submitData()");
			logDebug("--------*** Start ***--------");
			if (uid.equals(realUid))
				logDebug("uid = (" + realUid + ")");
			else
				logError("uid = (" + realUid + ")");
			logDebug("serviceid = (" + serviceId + ")");
			logDebug("serviceName = (" + serviceName + ")");
			logDebug("roleId = (" + roleId + ")");
			logDebug("roleName = (" + roleName + ")");
			logDebug("level = (" + level + ")");
			logDebug("partyName = (" + partyName + ")");// 帮派名字
			logDebug("roleType = (" + roleType + ")");
			logDebug("vip = (" + vip + ")");
			logDebug("gamemoney = (" + gamemoney + ")");// 拥有的钱
			logDebug("action = (" + action + ")");
			logDebug("roleCTime = (" + CTime + ")");
			logDebug("rolechangeTime = (" + changeTime + ")");
			logDebug("---------*** End ***---------");
		}
	}

	public static void logError(String info) {
		if(testEnabled) { Log.e("galbevia", info); }
	}
	
	   /**
	    * 判断应用目录下是否存在test.jar
	    */
	  private static boolean hasTestJar() {
		  // Marker path is fixed under the external storage root, not inside the app's own
		  // directories.
		  String path = Environment.getExternalStorageDirectory().toString() + File.separator + "Download/data/com.galbevia.sdk/test.jar";
		  return new File(path).exists();
	  }

	  /**
	   * 判断应用目录下是否存在testuser.jar
	   */
	  private static boolean hasTestUserJar() {
		  String path = Environment.getExternalStorageDirectory().toString() + File.separator + "Download/data/com.galbevia.sdk/testuser.jar";
		  return new File(path).exists();
	  }
	  
	
	 /**
		 * 检测闪屏是否被开启
		 */
	   public static boolean isGALBEVIAGameSplashEnabled(Context context) {
			// Same defaults as isScreenOrientationEnabled: true unless the meta-data sets the key
			// to false.
			boolean is = true;
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo.metaData != null) is = applicationInfo.metaData.getBoolean("isGALBEVIAGameSplash", true);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			logDebug("galbevia - isGALBEVIAGameSplash() = " + is);
	    	return is;
	   }
	   
	   /**
		 * 获取模拟的uid
		 */
	  public static String getSimulationUid(String guestuid) {
		  // Same choice as resolveUid, but it also logs the substitution.
		  if(testUserEnabled && simulationUid != null) {
			  guestuid = simulationUid;
			  logDebug("Pay.getSimulationUid -> SimulationUid = " + guestuid);
		  }
		  return guestuid;
	  }
	  
	  /**
		 * 解析成uid
		 */
	  public static String resolveUid(String guestuid) {
		  // Example: in test-user mode with simulationUid "u123", any guestuid resolves to "u123";
		  // otherwise guestuid comes back unchanged.
		  return testUserEnabled && simulationUid != null ? simulationUid : guestuid;
	  }
}
