/*
 * Looks up settings in a poolsdk.properties resource on the classpath, loading the file once, on
 * first use, under the class lock.
 */
package com.alvador.fengniao.sdk.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 classpath 上的 poolsdk.properties
 */
public class PoolSdkConfig {
	private static final String CONFIG_FILE = "/poolsdk.properties";
	private static Properties sConfig;

	public static synchronized String getConfigByKey(String key) {
		if (sConfig == null) {
			sConfig = new Properties();
			InputStream in = PoolSdkConfig.class.getResourceAsStream(CONFIG_FILE);
			if (in != null) {
				try {
					sConfig.load(in);
					in.close();
				} catch (IOException e) {
					PoolSdkLog.logError("load " + CONFIG_FILE + " failed: " + e.getMessage());
				}
			}
		}
		// An absent resource or an absent key gives an empty string rather than null.
		return sConfig.getProperty(key, "");
	}
}
