/*
 * Runs repeated order checks for paid orders. A CountDownTimer posts a message to a background
 * HandlerThread on each tick. The handler builds a JSON body for the current request type and
 * posts it to the stored check URL, and the response is parsed into a success list for the
 * PoolPayListener. Order ids still to be resolved are kept as a comma-joined string in the
 * "order_check_queryids" SharedPreferences file, which feeds the next query and is rewritten after
 * each response. One shared instance holds the timer, thread, context, URL and listener;
 * getInstance with a Context must run before startOrderConfirmOp.
 */
package com.alvador.fengniao.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供供应商支付成功，对 成功的订单号 和不知道状态的 订单号 进行处理
 */
public class PoolPayOrderConfirmHandler {
	/**
	 * Each tick of this timer triggers one request. initCountTime rebuilds it whenever the total
	 * or interval changes.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Total length and tick spacing of the countdown, in milliseconds as CountDownTimer takes
	 * them. For example, 60000 and 10000 give a request about every ten seconds for one minute.
	 */
	private int mTotalTime;
	private int mIntervalTime;
	
	/**
	 * Created once with a new instance and bound to the looper of mCountTimeHandlerThread, so
	 * request bodies are built off the caller's thread.
	 */
	private Handler mCountTimeHandler;
	private HandlerThread mCountTimeHandlerThread;
	/**
	 * Set by startOrderConfirmOp. When it is null, successes are only logged.
	 */
	private PoolPayListener mPoolPayListener;
	
	private Context mContext;
	private static PoolPayOrderConfirmHandler mPoolPayOrderConfirmHandler;
	
	/**
	 * Replaced on every getInstance call that takes a Context. A null or empty value stops
	 * handleMessage from posting.
	 */
	private String mRequestOrderCheckUrl;
	private String mConfirmQueryIds;
	
	/**
	 * Written by startOrderConfirmOp and read on the handler thread at each tick to choose the
	 * body builder. Values 0, 1 and 2 match the constants below; any other value sends nothing.
	 */
	private int mRequestType = 0;
	public final static int mQueryOrderIdType = 0;
	public final static int mConfirmIdsType = 1;
	public final static int mReplacementType = 2;
	
	/**
	 * Sent as "version" in every request body.
	 */
	private final String poolSdkVersion = "V1_0";//版本号
	
	/**
	 * Singleton
	 * 
	 */
	private PoolPayOrderConfirmHandler() {}
	
	/**
	 * Creates the instance without a context, handler thread or timer. Only the overloads taking a
	 * Context set those up.
	 */
	public static synchronized PoolPayOrderConfirmHandler getInstance() {
		if (mPoolPayOrderConfirmHandler == null) {
			mPoolPayOrderConfirmHandler = new PoolPayOrderConfirmHandler();
		}

		return mPoolPayOrderConfirmHandler;
	}
	
	/**
	 * PoolPayOrderConfirmHandler getInstance
	 * 
	 * @param context
	 * @param totaltime  倒计时的总时长
	 * @param intervaltime  倒计时的时间间隔
	 * 
	 * @return
	 */
	public static synchronized PoolPayOrderConfirmHandler getInstance(Context context, int totaltime,int intervaltime) {
		// Reads the check URL saved under "orderCheckUrl" in the same preferences file that holds
		// the pending ids. If it is absent the URL is empty and no request will be posted.
		String url = context.getSharedPreferences("order_check_queryids",Context.MODE_PRIVATE).getString("orderCheckUrl", "");
		return getInstance(context,url,totaltime,intervaltime);
	}
	
	/**
	 * PoolPayOrderConfirmHandler getInstance
	 * 
	 * @param context
	 * @param requestOrderCheckUrl 判单URL
	 * @param totaltime  倒计时的总时长
	 * @param intervaltime  倒计时的时间间隔
	 * @return
	 */
	public static synchronized PoolPayOrderConfirmHandler getInstance(Context context,String requestOrderCheckUrl,int totaltime,int intervaltime) {
		// The handler thread is started only when the instance is new; later calls just swap in
		// the given context.
		if (mPoolPayOrderConfirmHandler == null) {
			mPoolPayOrderConfirmHandler = new PoolPayOrderConfirmHandler();
			mPoolPayOrderConfirmHandler.mContext = context;
			mPoolPayOrderConfirmHandler.initOrderRequestHandler();
		}else {
			mPoolPayOrderConfirmHandler.mContext = context;
		}
		
		// The timer is rebuilt only when it is missing or when either timing value changed, so a
		// repeated call with the same numbers keeps the existing timer.
		if (mPoolPayOrderConfirmHandler.mCountDownTimer == null || totaltime != mPoolPayOrderConfirmHandler.mTotalTime || intervaltime != mPoolPayOrderConfirmHandler.mIntervalTime) {
			mPoolPayOrderConfirmHandler.mTotalTime = totaltime;
			mPoolPayOrderConfirmHandler.mIntervalTime = intervaltime;
			mPoolPayOrderConfirmHandler.initCountTime();
		}
		
		PoolSdkLog.logInfo("totalTime:" + totaltime);
		// Assigned on every call, so the URL is replaced even when nothing else changes.
		mPoolPayOrderConfirmHandler.mRequestOrderCheckUrl = requestOrderCheckUrl;
		
		return mPoolPayOrderConfirmHandler;
	}
	
	/**
	 * 从Sp中得到请求参数
	 * 
	 * @return queryIds
	 */
	private String getJsonQueryIds() {
		// Returns the comma-joined pending ids, or an empty string when there is no context or
		// nothing is saved.
		String queryIds = "";
		if (mContext != null) {
			queryIds = mContext.getSharedPreferences("order_check_queryids",Context.MODE_PRIVATE).getString("queryids", "");
			PoolSdkLog.logInfo("queryIds:" + queryIds);
		}

		return queryIds;
	}
	
	/**
	 * 保存不知道状态 的 queryids 
	 * 
	 * @param queryIdList
	 */
	private void saveUnknownQueryIds(List<String> queryIdList) {
		PoolSdkLog.logInfo("fail queryIds:" + queryIdList);
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences("order_check_queryids",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// An empty list removes the key, so the next query body is skipped. commit writes
			// synchronously before returning.
			if (queryIdList.size() <= 0) {
				edit.remove("queryids");
				edit.commit();
			}else {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < queryIdList.size(); i++) {
					sb.append(queryIdList.get(i));
					sb.append(",");
				}
				// Drops the trailing comma: ["A","B"] builds "A,B," and is saved as "A,B".
				sb.deleteCharAt(sb.length() - 1);
				edit.putString("queryids", sb.toString());
				edit.commit();
			}
		}
	}
	
	/**
	 * start order confirm op
	 */
	public void startOrderConfirmOp(PoolPayListener payListener) {
		startOrderConfirmOp(payListener, mReplacementType);
	}
	
	/**
	 * start order confirm op
	 */
	public void startOrderConfirmOp(PoolPayListener payListener,int requestType) {
		// The type is stored before the timer restarts, so the first tick already uses it.
		mRequestType = requestType;
		mPoolPayListener = payListener;
		// Cancelling first makes a running countdown start over from its full length.
		mCountDownTimer.cancel();
		mCountDownTimer.start();
	}
	
	/**
	 * 请求之后处理的业务逻辑
	 * 
	 * @param orderCheckReponsData
	 */
	private void orderCheckReponseHandler(String orderCheckReponsData) {
		//成功列表
		JSONArray successQueryIdArray = new JSONArray();
		//判单之前,缓存的未知状态的 订单状态列表
		String jsonQueryIds = getJsonQueryIds();
		//保存未知状态的订单状态 List
		String[] queryIds = jsonQueryIds.split(",");
		// The list starts from the ids saved before the request. An empty saved string splits into
		// one empty entry, which is later saved back as an empty string.
		List<String> queryIdList = new ArrayList<String>();
		for (String queryId : queryIds) {
			queryIdList.add(queryId);
		}
		
		PoolSdkLog.logInfo("queryIdList"+queryIdList);

		try {
			// Expects an object keyed by query id, with each value parsed again as a JSON object
			// holding an integer "state".
			JSONObject jsonObject = new JSONObject(orderCheckReponsData);
			Iterator<String> keys = jsonObject.keys();

			while (keys.hasNext()) {
				String queryId = keys.next();
				String itemResult = jsonObject.getString(queryId);
				
				JSONObject itemJsonOb = new JSONObject(itemResult);
				
				int state = itemJsonOb.getInt("state");
				
				switch (state) {
				// State 0 entries are collected whole for the listener; their ids are not removed
				// from the pending list here.
				case 0://成功
					successQueryIdArray.put(itemJsonOb);
					break;

				// States 1 and 2 both remove the id from the pending list, and any other state
				// leaves it there.
				case 1:
					PoolSdkLog.logInfo("confirm order state:1");
					//移除 订单号
					queryIdList.remove(queryId);
					break;
					
				case 2:
					PoolSdkLog.logInfo("confirm order state:0");
					//移除 订单号
					queryIdList.remove(queryId);
					break;

				default:
					break;
				}

				PoolSdkLog.logInfo("getqueryidvalue" + queryId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			PoolSdkLog.logInfo("success:" + successQueryIdArray.toString());
			//1. 回调成功列表
			if(successQueryIdArray.length() > 0&&mPoolPayListener!=null){
				mPoolPayListener.onPaySuccess(successQueryIdArray.toString());
			}else {
				PoolSdkLog.logInfo("success size 0");
			}
			
			//2. 保存剩余的 未知状态的 订单号
			saveUnknownQueryIds(queryIdList);
		}

	}
	
	/**
	 * 请求判单的请求参数
	 * @return
	 */
	private String getQueryOrderIdsParame() {
		String queryIds = getJsonQueryIds();

		String jsonStr = "";
		// With no pending ids or no URL the body is empty, and handleMessage then logs an error
		// and sends nothing.
		if ("".equals(queryIds) || "".equals(mRequestOrderCheckUrl)) {
			PoolSdkLog.logInfo("mRequestOrderCheckUrl:"+mRequestOrderCheckUrl);
			return jsonStr;
		}
		
		JSONObject jsonQueryIdsOb = new JSONObject();
		try {
			// Produces {"queryIds":"A,B","version":"V1_0"}, sending the ids as one comma-joined
			// string rather than an array.
			jsonQueryIdsOb.put("queryIds", queryIds);
			jsonQueryIdsOb.put("version", poolSdkVersion);
			PoolSdkLog.logInfo("jsonQueryIdsOb:" + jsonQueryIdsOb.toString());
			jsonStr = jsonQueryIdsOb.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			PoolSdkLog.logInfo("url:" + mRequestOrderCheckUrl);
		}
				
		return jsonStr;
	}
	
	/**
	 * 设置确认参数
	 * 确认参数：格式：QJX5400-20160127-175026-5527,QJX5400-20160127-175026-5528
	 * @param confirmIdsStr
	 */
	public void setConfirmIdsStr(String confirmIdsStr) {
		// Read by getConfirmIdsParame on later ticks while the request type is mConfirmIdsType.
		mConfirmQueryIds = confirmIdsStr;
	}
	
	/**
	 * 确认参数
	 * @return
	 */
	private String getConfirmIdsParame() {
		String jsonStr = "";
		// A null or empty id string, or an empty URL, yields an empty body and no request.
		if (mConfirmQueryIds == null || "".equals(mConfirmQueryIds) || "".equals(mRequestOrderCheckUrl)) {
			PoolSdkLog.logInfo("mRequestOrderCheckUrl:"+mRequestOrderCheckUrl);
			return jsonStr;
		}
		
		JSONObject jsonConfirmIdsOb = new JSONObject();
		try {
			jsonConfirmIdsOb.put("confirmIds", mConfirmQueryIds);
			jsonConfirmIdsOb.put("version", poolSdkVersion);
			PoolSdkLog.logInfo("jsonConfirmIdsOb:" + jsonConfirmIdsOb.toString());
			jsonStr = jsonConfirmIdsOb.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			PoolSdkLog.logInfo("url:" + mRequestOrderCheckUrl);
		}
				
		return jsonStr;
	}
	
	/**
	 * 请求参数第三方补偿单条订单信息
	 * @return
	 */
	private String getReplacementParame() {
		// Without a context the device id cannot be read, so an empty body is returned and nothing
		// is sent.
		if (mContext == null) {
			return "";
		}
		
		String gameDi = Installation.reportDeviceId(mContext);
		String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
		String gameSimpleName = PoolSdkConfig.getConfigByKey("gamesimplename");

		JSONObject jsonOb = new JSONObject();
		String replacementParame = "";

		try {
			jsonOb.put("di", gameDi);
			jsonOb.put("sdk_simple_name", sdkSimpleName);
			jsonOb.put("game_simple_name", gameSimpleName);

			JSONObject paramJb = new JSONObject();
			// The three identifiers are nested under "replacement", beside "version".
			paramJb.put("replacement", jsonOb);
			paramJb.put("version", poolSdkVersion);

			replacementParame = paramJb.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return replacementParame;
	}
	
	/**
	 * 初始化判单的Handler
	 * 用于访问OrderCheck接口
	 */
	private void initOrderRequestHandler() {
		PoolSdkLog.logInfo("initOrderRequestHandler");
		// The thread runs until destrory quits it, and it handles one tick message at a time.
		mCountTimeHandlerThread = new HandlerThread("count_time");
		mCountTimeHandlerThread.start();
		mCountTimeHandler = new Handler(mCountTimeHandlerThread.getLooper()) {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				PoolSdkLog.logInfo("handleMessage:"+Thread.currentThread().getName());
				
				try {
					
					String jsonParame = "";
					switch (mRequestType) {
					
					case mQueryOrderIdType:
						//请求 未知状态的 订单号
						jsonParame = getQueryOrderIdsParame();
						break;
						
					case mConfirmIdsType:
						jsonParame = getConfirmIdsParame();
						break;
						
					case mReplacementType:
						//请求第三方补偿单条订单信息
						jsonParame = getReplacementParame();
						break;
						
					default:
						break;
					}
					
					// A body that failed to build, or whose inputs were empty, ends this tick
					// before any network call.
					if (jsonParame == null || jsonParame.length() <= 0) {
						PoolSdkLog.logError(" request param error");
						return;
					}
					
					//参数不为空处理
					if (mRequestOrderCheckUrl != null && mRequestOrderCheckUrl.length() > 0) {
						PoolSdkLog.logInfo("request param:" + jsonParame);
						
						//网络请求接口
						OkHttpClientManager.getInstance().post(mRequestOrderCheckUrl,//url 
								jsonParame, //请求参数
								new OkHttpClientManager.ResultCallback<String>() {//回调

									@Override
									public void onError(Request request,Exception paramException) {
										
									}

									@Override
									public void onResponse(String orderResult) {
										PoolSdkLog.logError("orderResult:"+orderResult);
										//请求之后处理的业务逻辑
										orderCheckReponseHandler(orderResult);
										
									}
								});
						
					}else {
						PoolSdkLog.logError(" mRequestOrderCheckUrl is null");
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
	} 
	
	/**
	 * 初始化倒计时实现
	 */
	private void initCountTime() {
		PoolSdkLog.logInfo("mTotalTime" + mTotalTime + "mIntervalTime"+ mIntervalTime);
		// The old timer is cancelled before being replaced so it stops ticking.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = new CountDownTimer(mTotalTime, mIntervalTime) {

			@Override
			public void onTick(long millisuntilfinished) {
				PoolSdkLog.logInfo("millisuntilFinished:" + millisuntilfinished + Thread.currentThread().getName());
				// The message's what value is unused, because handleMessage switches on
				// mRequestType instead.
				mCountTimeHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFinish() {
				// Nothing else runs at the end; polling stops until startOrderConfirmOp is called
				// again.
				PoolSdkLog.logInfo("CountTimeonFinish");
			}

		};
	}
	
	/**
	 * 销毁PoolPayOrderConfirmHandler
	 */
	public void destrory() {
		if (mCountTimeHandlerThread != null) {
			mCountTimeHandlerThread.quit();
		}
		
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		
		// Clearing the static lets the next getInstance with a Context build a new instance with a
		// fresh thread and timer.
		mPoolPayOrderConfirmHandler = null;
		
	}

}
