/*
 * Static session state visible process-wide: source id, card-info map, payment channels, current
 * user, auth number, pending order and role data, read and written directly by callers.
 */
package com.dalmeza.sdkmain;

import com.dalmeza.sdk.bean.Order;
import com.dalmeza.sdk.bean.PayMethod;
import com.dalmeza.sdk.bean.RoleData;
import com.dalmeza.sdk.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

public class AgentApp {
	public static String mSourceId;
	/**
	 * The only field initialized here; the others stay null or zero until some caller assigns
	 * them.
	 */
	public static HashMap<String, String> mCardInfos = new HashMap<>();
	
	public static int mentid;
	// 支付通道
	public static ArrayList<PayMethod> mPayMethods;
	
	public static User mUser;
	public static String mAuthNum;
	public static Order mPayOrder;
	public static RoleData mRoleData;
	
}
