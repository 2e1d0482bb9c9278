package com.alvitia.qyj3d;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class SdkUnityFunction {

	
	
	public static final String SdkEitSuccessCallBack = "SdkEitSuccessCallBack";
	public static final String SdkInitCallBack = "InitSdkCallBack";
	public static final String LoginSdkCallBack = "LoginSdkCallBack";
	public static final String LogoutSdkCallBack = "LogoutSdkCallBack";
	public static final String GetScreenBrightnessCallBack = "GetScreenBrightnessCallBack";
	public static final String SDKPayResultCallBack = "SDKPayResultCallBack";
	
	public static final String DownloadFileCallBack="DownloadFileCallBack";
	
	public static final String Seperator = "\u0001";
	public static final String Empty = "";	
	public static final String Success = "success";
	public static final String Failure = "failure";	
	
	private static final String	SDK_ROOT = "App";
	private static StringBuilder _sb = new StringBuilder();
	
	/**
	 * 生成一个用分隔符分割的字符串
	 */
    public static String GenerateString(String ... args)
    {
    	_sb.delete(0, _sb.length());
    	int len = args.length;
    	for(int i=0; i<args.length; i++)
    	{
    		_sb.append(args[i]);
    		if(i!=len-1)
    		{
    			_sb.append(Seperator);
    		}
    	}
    	return _sb.toString();
    }
	
    public static void CBUnity(String method,String message)
    {
    	UnityPlayer.UnitySendMessage(SDK_ROOT, method, message);
    }
    
    public static String EncodeJson(ArrayList<String[]> val)
    {
    	String[] ss = null;
    	StringBuilder sb = new StringBuilder();
    	sb.append("{");
    	for(int i = 0;i < val.size();i++)
    	{
    		ss = val.get(i);
    		sb.append("\"");
    		sb.append(ss[0]);
    		sb.append("\"");
    		sb.append(":");
    		sb.append("\"");
    		sb.append(ss[1].replace("\\", "\\\\").replace("\"", "\\\""));
    		sb.append("\"");    		
    		if(i != val.size() - 1)
    		{
    			sb.append(",");
    		}
    	}
    	sb.append("}");
    	return sb.toString();
    }
}
