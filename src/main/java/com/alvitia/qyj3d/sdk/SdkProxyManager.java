/*
 * Supplies the ISdkManager, creating a new SdkZalriLinManager on every call.
 */
package com.alvitia.qyj3d.sdk;

import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.sdk.zalrilin.SdkZalriLinManager;

public class SdkProxyManager {
	public static ISdkManager  GetInstance()
	{
		return new SdkZalriLinManager();
	}
}
