/*
 * Static helpers that build a shared map of device and manifest data, add endpoint-specific
 * fields, encode it with ParamEncoder and post it with HttpPoster to a ServerUrls endpoint. A
 * per-endpoint callback handles each reply: login verification goes through LoginVerifyCallback,
 * which then calls checkVersionUpdate, and the hot-update report goes through JarUpdateCallback.
 * JarUpdateCallback in turn uses the jar directory, the "YNJarInfo" preferences and
 * downloadPlugin. Game and channel identifiers come from manifest meta-data or from an entry name
 * inside the installed APK. Several methods cast the Context to Activity, so those callers must
 * pass an Activity.
 */
package com.galbevia.game.lib.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.Toast;

import com.galbevia.game.SdkInfo;
import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;
import com.galbevia.game.lib.callback.FinishCallback;
import com.galbevia.game.lib.config.ServerUrls;
import com.galbevia.game.lib.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class SdkHelper {

	public static int getChannelVersion(Context context) {
		int version = 1;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			version = appInfo.metaData.getInt("YNSDKCHANNEL_VERSION");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bundle.getInt returns 0 for a missing key, so a missing key, a failed lookup and any
		// value of 1 or less all end up as 1.
		if(version <= 1) {
			version = 1;
		}
		
		return version;
	}
	
	public static void submitPayInfo(Context context, String uid, String orderId,
			int price, String productid, String productdes, String productname,
			String productunit, String vip, int level, String partyname,
			String roleid, String rolename, String serverid, String servername,
			String ext, String balance, String ratio, CompleteCallback callback) {
		// The userid sent is whatever GALBEVIAUtil.getSimulationUid derives from uid, not uid
		// itself.
		String username = GALBEVIAUtil.getSimulationUid(uid);
		HashMap<String, Object> params = buildCommonParams(context);
		params.put("serverid", serverid);
		params.put("servername", servername);
		params.put("roleid", roleid);
		params.put("rolename", rolename);
		params.put("userid", username);
		params.put("cporderid", orderId);
		params.put("balance", balance);

		params.put("productid", productid);
		params.put("productname", productname);
		params.put("productunit", productname);
		params.put("productdes", productdes);
		// Quantity is fixed at one, so productprice and totalprice carry the same value, e.g.
		// price 600 sends "600" for both.
		params.put("buyquantity", "1");
		params.put("productprice", price + "");
		params.put("totalprice", price + "");
		params.put("paytype", 0);
		params.put("userinfo", roleid);
		params.put("ratio", ratio);
		params.put("level", level);
		params.put("partyname", partyname);
		params.put("vip", vip);
		// Seconds rather than milliseconds: integer division drops the remainder, so 5999 ms
		// becomes 5.
		params.put("createtime", System.currentTimeMillis() / 1000L);
		params.put("ext", ext);
		String data = ParamEncoder.encode(params);
		GALBEVIAUtil.logDebug("getPayInfo data = " + data);
		// The server reply goes straight to the caller's callback without being parsed here.
		new HttpPoster()
				.post(context, ServerUrls.payUrl, data, callback);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void verifyLogin(Context context, final String userid,
			String token, String uid, String sessionid, String ext,
			CompleteCallback callback) {
		HashMap<String, Object> params = buildCommonParams(context);
		params.put("token", token);
		params.put("sessionid", sessionid);
		params.put("uid", uid);
		// The caller's userid travels under the key "username".
		params.put("username", userid);
		params.put("ext", ext);
		String data = ParamEncoder.encode(params);
		// The reply is wrapped so the caller receives the reshaped login message, and a version
		// check follows it.
		new HttpPoster().post(context, ServerUrls.loginUrl, data,
				new LoginVerifyCallback(context, callback));
	}

	public static void submitRoleInfo(Context context, String uid,
			String serverid, String servername, String roleid, String rolename,
			int level, String partyname, String vip, String ext, int type,
			long rolecreatetime, long rolelevelupdatetime) {
		HashMap<String, Object> params = buildCommonParams(context);
		params.put("userid", GALBEVIAUtil.getSimulationUid(uid));
		params.put("serverid", serverid);
		params.put("servername", servername);
		params.put("roleid", roleid);
		params.put("rolename", rolename);
		params.put("level", level);
		params.put("partyname", partyname);
		params.put("vip", vip);
		// The caller's type value is sent as "action".
		params.put("action", type);
		params.put("ext", ext);
		String data = ParamEncoder.encode(params);
		// Takes no callback parameter, so the caller never sees the reply.
		new HttpPoster().post(context, ServerUrls.gameInfoUrl, data,
				new DataReportCallback());
	}

	/**
	 * Every request body starts from this map, and callers add or overwrite keys before encoding.
	 * All device values are queried again on each call. Screen size, API level and version code
	 * are turned into strings, while own_channel_version stays an Integer.
	 */
	private static HashMap<String, Object> buildCommonParams(Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceid", VersionUtil.getDeviceId(context));
		params.put("imei", VersionUtil.getImei(context));
		params.put("mac", VersionUtil.getMacAddress(context));
		params.put("imsi", VersionUtil.getImsi(context));
		params.put("ptype", VersionUtil.getPlatformType());
		params.put("nettype", VersionUtil.getNetworkType(context));
		params.put("pwidth", VersionUtil.getScreenWidth(context) + "");
		params.put("pheight", VersionUtil.getScreenHeight(context) + "");
		params.put("apilevel", VersionUtil.getApiLevel() + "");
		params.put("ip", VersionUtil.getIpAddress());
		params.put("version_code", VersionUtil.getVersionCode(context) + "");
		params.put("version_name", VersionUtil.getVersionName(context));
		// These come from getGameId and getChannelType, not from getChannelId, so the APK entry
		// name never reaches this map.
		params.put("gameid", getGameId(context));
		params.put("channel", getChannelType(context));
		params.put("device_info", VersionUtil.getDeviceInfo());
		params.put("unionsdk_version", SdkInfo.version);
		params.put("own_channel_version", SdkHelper.getChannelVersion(context));
		GALBEVIAUtil.logDebug("deviceid = " + VersionUtil.getDeviceId(context));
		return params;
	}

	/**
	 * Drops the first character, e.g. "x123" gives "123". A null value throws NullPointerException
	 * and an empty one throws StringIndexOutOfBoundsException. getBuglyKey catches both and
	 * returns what getString gave.
	 */
	private static String stripFirstChar(String value) {
		return value.substring(1);
	}

	public static String getGameId(Context context) {
		String gameId = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing key gives 0, so the result is "0". A failed lookup, such as absent
			// meta-data, leaves null.
			int gameid = appInfo.metaData.getInt("GALBEVIA_GAMEID");
			gameId = gameid + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameId;
	}

	public static String getChannelId(Context context) {
		String channelid = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Lookup order is: APK entry, then YNSDKTRACKCHANNELID, then GALBEVIA_CHANNELTYPE.
			// Each later source is read only when the earlier result is null or empty.
			channelid = readChannelFromApk(context, "GALBEVIA");
			
			if (channelid == null || TextUtils.isEmpty(channelid)) {
				// If the app has no meta-data, this throws inside the try, and the APK result
				// (possibly "") is returned.
				channelid = appInfo.metaData.getString("YNSDKTRACKCHANNELID");
				if (channelid != null) {
					GALBEVIAUtil.logDebug("第三种channelid = " + channelid);
				}
			}
			
			if (channelid == null || TextUtils.isEmpty(channelid)) {
				channelid  = appInfo.metaData.getString("GALBEVIA_CHANNELTYPE");
				if (channelid != null) {
					GALBEVIAUtil.logDebug("第四种channelid = " + channelid);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelid;
	}
	
	// The channel id is the part after the first '_' of a META-INF/<keyStart>* entry in the APK.
	private static String readChannelFromApk(Context context, String keyStart) {
		// Starts empty rather than null, so a failed or unmatched scan returns "" and
		// getChannelId's fallbacks take over.
		String channelid = "";
		String sourceDir = context.getApplicationInfo().sourceDir;
		String prefix = "META-INF/" + keyStart;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(prefix)) {
					channelid = entryName;
					// The first entry in zip order that starts with the prefix wins.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the APK even when opening or scanning failed partway.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Only the segment between the first and second '_' is returned: "META-INF/GALBEVIA_1001"
		// and "META-INF/GALBEVIA_1001_x" both give "1001". A name without '_' or an empty string
		// gives "".
		String[] parts = channelid.split("_");
		String channel = "";
		if(parts != null && parts.length >= 2) {
			channel = parts[1];
		}
		GALBEVIAUtil.logDebug("第二种channelid = " + channel);
		return channel;
	}

	public static String getChannelType(Context context) {
		String channelType = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Null when the key is missing or the lookup fails.
			channelType = appInfo.metaData.getString("GALBEVIA_CHANNELTYPE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelType;
	}

	public static String getTrackKey(Context context) {
		String trackKey = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Unlike the other readers, failures here are swallowed without a stack trace and
			// return null.
			trackKey = appInfo.metaData.getString("YNSDKTRACKKEY");
		} catch (Exception e) {
			// ignore it
		}
		return trackKey;
	}

	public static String getBuglyKey(Context context) {
		String buglyKey = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			buglyKey = appInfo.metaData.getString("YNSDKBUGLY");
			buglyKey = stripFirstChar(buglyKey);
		} catch (Exception e) {
			// ignore it
		}
		return buglyKey;
	}

	@TargetApi(23)
	public static void requestPermissionThen(Context context,
			String permission, FinishCallback callback) {
		List<String> permissions = new ArrayList<String>();
		if (((Activity) context).checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(permission);
		}

		// The callback runs here only when the permission is already granted. Otherwise the
		// request is issued with code 1024, and this method does not invoke the callback.
		if (permissions.size() == 0) {
			callback.onFinish();
		} else {
			String[] requestPermissions = new String[permissions.size()];
			permissions.toArray(requestPermissions);
			((Activity) context).requestPermissions(requestPermissions,
					1024);
		}
	}

	public static void reportJarVersion(Context context, String sdkVersion,
			String jarVersion) {
		HashMap<String, Object> params = buildCommonParams(context);
		params.put("sdkVersion", sdkVersion);
		params.put("jarVersion", jarVersion);
		String data = ParamEncoder.encode(params);
		// JarUpdateCallback decides from the reply whether to record versions or start a download.
		new HttpPoster().post(context, ServerUrls.hotUpdateUrl, data,
				new JarUpdateCallback(context));
	}

	public static void saveJarInfo(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("YNJarInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putString(key, value);
		// commit writes synchronously. JarUpdateCallback stores sdkVersion, jarVersion and jarName
		// here, and getJarInfo returns null for any key never saved.
		e.commit();
	}

	public static String getJarInfo(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("YNJarInfo",
				Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	/* 热更jar包的储存目录：应用自己的目录，其他应用不能写入 */
	public static File getJarDir(Context context) {
		// Context.getDir creates the directory when it is missing, so callers can write into it
		// directly.
		return context.getDir(SdkInfo.packageName, Context.MODE_PRIVATE);
	}

	public static void checkPermission(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			int targetSdkVersion = info.applicationInfo.targetSdkVersion;

			int permissionCheck;
			// The branch depends on the app's target SDK, not the device. Targets below 23 go
			// through PermissionChecker, which also reflects the app-op state.
			if (targetSdkVersion >= 23) {
				permissionCheck = ((Activity) context)
						.checkSelfPermission(permission);
			} else {
				permissionCheck = PermissionChecker.checkSelfPermission(context,
						permission);
			}

			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT >= 23) {
					// A request is made only when denied, on a device at API 23 or above, and when
					// no rationale should be shown. The rationale case, and older devices, do
					// nothing.
					if (!((Activity) context)
							.shouldShowRequestPermissionRationale(permission)) {
						((Activity) context).requestPermissions(
								new String[] { permission }, 1);
					}
				}
			} else {
				GALBEVIAUtil.logDebug(permission + "权限已申请");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void checkVersionUpdate(Context context) {
		// Sends only the common fields; VersionUpdateCallback decides whether to show a forced
		// update.
		HashMap<String, Object> params = buildCommonParams(context);
		String data = ParamEncoder.encode(params);
		new HttpPoster().post(context, ServerUrls.versionUrl, data,
				new VersionUpdateCallback(context));
	}

	public static void initSdk(final Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			boolean hasPermission = ((Activity) context)
					.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
			if (!hasPermission) {
				((Activity) context).requestPermissions(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						1);
			}
		}

		HashMap<String, Object> params = buildCommonParams(context);
		final String data = ParamEncoder.encode(params);
		new HttpPoster().post(context, ServerUrls.activateUrl, data,
				new InitResultCallback(context, data));
	}
	
	static void downloadPlugin(Context context, JSONObject jsonData) {
		String url = jsonData.optString("url");
		GALBEVIAUtil.logDebug("插件储存地址：" + SdkInfo.packageName);
		// The file lands in the private jar directory. The listener gets the full response and url
		// for handling after the download.
		DownloadManager.getInstance().download(url, getJarDir(context).getPath(), new PluginDownloadListener(jsonData, context, url));
	}
}
