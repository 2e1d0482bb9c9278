/*
 * Sends JSON POST requests through one shared OkHttpClient and hands each outcome to a
 * ResultCallback on the Android main thread. post() enqueues the call, and OkHttp runs it on its
 * own worker thread. Both the failure path and the success path go through mDelivery, a Handler
 * bound to the main looper, so callback code can touch views.
 */
package com.alvador.fengniao.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 的封装：异步请求，结果回到主线程
 */
public class OkHttpClientManager {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClientManager mInstance;

	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls share one
	 * client and one Handler.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * 异步 POST 一段 JSON
	 */
	public void post(String url, String json, final ResultCallback<String> callback) throws IOException {
		Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(JSON, json))
				.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendFailedCallback(call.request(), e, callback);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body is read here on the worker thread. Any HTTP status reaches
					// onResponse with the body text; only transport errors and body-read errors
					// reach onError, together with the original request.
					sendSuccessCallback(response.body().string(), callback);
				} catch (IOException e) {
					sendFailedCallback(call.request(), e, callback);
				}
			}
		});
	}

	private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<String> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
			}
		});
	}

	private void sendSuccessCallback(final String result, final ResultCallback<String> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(result);
			}
		});
	}

	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
