/*
 * Hosts a UnityPlayer as the activity's entire content view and connects it to a channel SDK
 * manager and to device queries. Most public methods forward to the ISdkManager held in manager,
 * passing the activity and mContext. Lifecycle callbacks go to both the manager and the player,
 * and input events go to the player alone. mContext is only set in onCreate, just before initSdk,
 * so manager calls that take it are meant to run after onCreate. Brightness requests pass through
 * a Handler so that window attributes are read and written on the thread that created the
 * activity.
 */
package com.alvitia.qyj3d.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.alvitia.qyj3d.DeviceInfo;
import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.alvitia.qyj3d.sdk.SdkProxyManager;

public class UnityMainActivity extends Activity {
	public static final String TAG = "UnityMainActivityTag";
	private static final String version = "1.6.0";
    /**
     * Static, so one call to Showlog switches log output for every instance; it starts off, and
     * log prints nothing until it is turned on.
     */
    private static boolean showLog = false;
	
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		//init bugly sdk 
		Context context = this;
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
		CrashReport.enableBugly(true);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// Set before initSdk so that the manager gets a non-null context; it is the same object as
		// this.
		mContext = this;
		GCloudVoiceEngine.getInstance().init(getApplicationContext(),this);
		initSdk();
		
        log("version:"+version);
	}
	
	/**
	 * Stays null until onCreate assigns it, so any manager call made before then receives null.
	 */
	Context mContext = null;
	/**
	 * SdkProxyManager builds a new manager on every GetInstance call, so this field keeps a single
	 * manager for the activity's lifetime.
	 */
	ISdkManager manager = SdkProxyManager.GetInstance();
	public void initSdk(){
         manager.initSdk(this,mContext);
	}
	/**
	 * Only login is posted to the UI thread; the other forwarding methods call the manager on
	 * whatever thread calls them. customInfo is final so the anonymous Runnable can capture it.
	 */
	public void loginSdk(final String customInfo){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				manager.login(UnityMainActivity.this, mContext, customInfo);
			}
		} );
	}
	
    public void Showlog(boolean log){
    	showLog=log;
    }
	
	/**
	 * finish runs first, then killProcess ends the process at once, so later lifecycle callbacks
	 * such as onDestroy may never run.
	 */
	public void quitkApp(){
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
		        log("QuitkApp");
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
		});
	}

	public  void switchAccount(){

		 manager.switchAccount(this, mContext);

	}
	
	public   boolean hasSwitchAccount(){

		 return  manager.hasSwitchAccount();

	}
    public boolean hasLogout() {
		return manager.hasLogout();
	}

	public   void logout() {

	    manager.logout(this, mContext);
		}


	public   boolean hasExitDialog() {

		 return manager.hasExitDialog(mContext);
	}
	
	public String getGameChannelId(){
		return manager.getGameChannelId();
	}
	
	public String getChannelParameter1(){
		return manager.getChannelParameter1();
	}
	public String getChannelParameter2(){
		return manager.getChannelParameter2();
	}

	public  void showExitDialog() {

	    manager.showExitDialog(mContext);
		}
	
	 public boolean hasChannelCenter(){
		 return manager.hasChannelCenter(mContext);
	 }
	 public void openChannelCenter(){
		 manager.openChannelCenter(mContext);
	 }
		   
	public void createRoleLog(String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom){
		manager.createRoleLog(this, mContext, roleId, roleName, roleType, roleLv, roleVipLv, roleSex, roleCTime, partyName, serverId, serverName, diamond, moneyType, custom);
	}
	public void roleLvUpgradeLog(String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom){
		manager.roleLvUpgradeLog(this, mContext, roleId, roleName, roleType, roleLv, roleVipLv, roleSex, roleCTime, partyName, serverId, serverName, diamond, moneyType, custom);
	}
	
	public void enterSceneLog(String roleId, String roleName, String roleType,
			String roleLv, String roleVipLv, String roleSex, String roleCTime,
			String partyName, String serverId, String serverName, String diamond, String moneyType, String custom){
		manager.enterSceneLog(this, mContext, roleId, roleName, roleType, roleLv, roleVipLv, roleSex, roleCTime, partyName, serverId, serverName, diamond, moneyType, custom);
	}

	public void pay(String roleId, String roleName, String roleLv,
			String serverId, String serverName, String amount, String exchange,
			String productId, String productName, String productDesc,String custom){
		manager.pay(this, mContext, roleId, roleName, roleLv, serverId, serverName, amount, exchange, productId, productName, productDesc, custom);
	}
	
	public void payNew(String dataJsonStr){
		manager.payNew(this, mContext, dataJsonStr);
	}
	
	public void createRoleLogNew(String dataJsonStr){
		manager.createRoleLogNew(this, mContext, dataJsonStr);
	}
	
	public void roleLvUpgradeLogNew(String dataJsonStr){
		manager.roleLvUpgradeLogNew(this, mContext, dataJsonStr);
	}
	
	public void enterSceneLogNew(String dataJsonStr){
		manager.enterSceneLogNew(this, mContext, dataJsonStr);
	}
	 public void exitGame() {
		 manager.exitGame();
	}
		
	public String GetDeviceVersion(){
	    return Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED, so storage that is mounted read-only counts as false.
	 */
	public boolean CheckExternalStorage(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public String GetMAC(){
		return DeviceInfo.GetMAC(mContext);
	}
	public boolean CheckEmulator(){
		return DeviceInfo.CheckEmulator(mContext);
	}
	public String GetMEID(){
		return DeviceInfo.GetMEID(mContext);
	}
	public String [] GetIMEI(){
		return DeviceInfo.GetIMEI(mContext);
	}
	public String GetPackageName(){
		return DeviceInfo.GetPackageName(mContext);
	}
	
	public String getCpuName() { 
		return DeviceInfo.getCpuName();
	}
	
	/**
	 * The manager is notified before the player starts, and in onResume and onPause it is also
	 * called before the player.
	 */
	public void onStart(){
		super.onStart();
		manager.onStart();
		mUnityPlayer.start();
	}
	public void onStop(){
		super.onStop();
		manager.onStop();
	}
	
	 /**
	  * The player quits before super.onDestroy, and the manager is told last.
	  */
	 public void onDestroy ()
	    {
	        mUnityPlayer.quit();
	        super.onDestroy();
	        manager.onDestroy();
	    }
	    @Override
	    public void onResume(){
	    	super.onResume();
	    	 manager.onResume();
	         mUnityPlayer.resume();
	    }
	    // onPause
	    @Override
	    public void onPause(){
	    	super.onPause();
	    	 manager.onPause();
	         mUnityPlayer.pause();
	    }
	    @Override
		public void onRestart() {
			super.onRestart();
			manager.onRestart();
		}
	    public void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	manager.onNewIntent(intent);
	    }
		/**
		 * Results go only to the manager; super.onActivityResult is not called.
		 */
		protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
             manager.onActivityResult(requestCode, resultCode, data);
		}

	    // onConfigurationChanged
	    @Override
	    public void onConfigurationChanged(Configuration newConfig){
	    	super.onConfigurationChanged(newConfig);
	    	manager.onConfigurationChanged(newConfig);
	        mUnityPlayer.configurationChanged(newConfig);
	    }
	    
	 // onSaveInstanceState
	    @Override
	    protected void onSaveInstanceState(Bundle outState){
	    	super.onSaveInstanceState(outState);
	    	manager.onSaveInstanceState(outState);
	    }
		// onRestoreInstanceState
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
	    	manager.onRestoreInstanceState(savedInstanceState);
		}
	    
		// Notify Unity of the focus change.
		@Override
	    public void onWindowFocusChanged(boolean hasFocus){
	    	super.onWindowFocusChanged(hasFocus);
	    	manager.onWindowFocusChanged(hasFocus);
	        mUnityPlayer.windowFocusChanged(hasFocus);
	    }

	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event)
	    {
	        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight
	        // to the player. Other actions take normal dispatch, which reaches onKeyDown and
	        // onKeyUp below.
	        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
	            return mUnityPlayer.injectEvent(event);
	        return super.dispatchKeyEvent(event);
	    }

	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event)
	    {
	        // Every key-up is handed to the player, and its injectEvent result decides whether the
	        // event counts as handled.
	        return mUnityPlayer.injectEvent(event);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        return mUnityPlayer.injectEvent(event);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event)
	    {
	        return mUnityPlayer.injectEvent(event);
	    }

	    public boolean onGenericMotionEvent(MotionEvent event)
	    {
	        return mUnityPlayer.injectEvent(event);
	    }

	    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	    	super.onWindowAttributesChanged(params);
	    	manager.onWindowAttributesChanged(params);
	    }
		
	    protected UnityPlayer mUnityPlayer;

    /**
     * Puts the prefix in front of every line of a multi-line message, so "a\nb" logs as "fnsdk:
     * [log]: a\nfnsdk: [log]: b". A null message logs as "null".
     */
    public static void log(String msg) {
        if (showLog) Log.i(TAG, "fnsdk: [log]: " + (msg == null ? "null" : msg.replace(
                        "\n", "\nfnsdk: [log]: ")));
    }
    /**
     * 
     * @方法作用描述：重启应用
     * @return void
     */
    @SuppressLint("NewApi")
	public void doRestartApp(int time) {
        log("========doRestartApp " + time);
    	Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    	PendingIntent intent = PendingIntent.getActivity(this, 0, restartIntent, PendingIntent.FLAG_IMMUTABLE); 
    	AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
    	manager.set(AlarmManager.RTC, System.currentTimeMillis() + time, intent); 
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Values for Message.what that select the brightness action in screenBrightnessHandler.
     */
    private static final int GetBrightness = 0;
    private static final int SetBrightness = 1;
    @SuppressLint({ "NewApi", "HandlerLeak" })
	private Handler screenBrightnessHandler = new Handler() {
    	public void  handleMessage(Message msg) {
    		WindowManager.LayoutParams lp = getWindow().getAttributes();
    		int  what = msg.what;
    		log("handleMessage light what:"+what+" screenBrightness:"+lp.screenBrightness+" obj:"+msg.obj);
    		switch (what) {
			case GetBrightness:
				// The current value goes back as a string through the Unity callback. A negative
				// value, such as -1.0, means the window sets no brightness override.
				SdkUnityFunction.CBUnity(SdkUnityFunction.GetScreenBrightnessCallBack, Float.valueOf(lp.screenBrightness).toString());
				break;
			case SetBrightness: {
				// The cast works because SetSreenBrightness autoboxes its float into msg.obj as a
				// Float.
				lp.screenBrightness = (Float) msg.obj;
				getWindow().setAttributes(lp);
			}
				break;
			}
    	};
    	
    } ;
    
    //亮度相关
    public void GetSreenBrightness()
    {
    	// Only queues the request; the value arrives later through the GetScreenBrightnessCallBack
    	// callback, not as a return value.
    	Message msg = new Message();
		msg.what = GetBrightness;
		screenBrightnessHandler.sendMessage(msg);
    }
    public void SetSreenBrightness(float brightness)
    {
    	Message msg = new Message();
		msg.what = SetBrightness;
		msg.obj = brightness;
		screenBrightnessHandler.sendMessage(msg);
    }
    //获取OPPO凹型屏刘海的位置高度
  	public int GetFringeHeight() {
  		int height = 0;
  		boolean  hasNotch = hasNotchInScreenAtOPPO();
  		return hasNotch?getStatusBarHeight():height;
  	}
  	
  	//OPPO判断是否有刘海屏
  	public  boolean hasNotchInScreenAtOPPO() {
  		return getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  	}
  	
  	//获取状态栏高度
  	public int getStatusBarHeight()
  	{
          int result = 0;
          // getIdentifier returns 0 when the resource is absent, so result stays 0 in that case.
          int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0) {
          	result = getResources().getDimensionPixelSize(resourceId);
          }
          return result;
  	}
}
