/*
 * Sends one form POST per call and hands the result back through a Handler. post builds a client
 * and a request whose single form field, data, carries the payload, then enqueues it. HttpCallback
 * sorts the response into successCode or failureCode, and ResultHandler, bound to the thread that
 * created this object, turns those into calls on the stored CompleteCallback.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galbevia.game.GALBEVIAUtil;
import com.galbevia.game.lib.callback.CompleteCallback;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpPoster {

    final int successCode=1;
    final int failureCode=0;
    /**
     * The callback is held per instance, so each post replaces the callback that any earlier
     * request's result will also reach.
     */
    CompleteCallback callback;
    private final ReentrantLock lock = new ReentrantLock();


    public Handler handler = new ResultHandler(this);

    /**
     * Initialises a TLS context with null key and trust managers, which selects the platform
     * defaults, and returns null if that setup throws.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());

            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return sSLSocketFactory;
    }

    public void post(final Context context, String url, String data,CompleteCallback callback){
        // If building or enqueueing throws, nothing is sent and the callback is never invoked.
        try {
            this.callback = callback;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                    .sslSocketFactory(createSslSocketFactory())
                    .build();

            //表单对象，包含 post的数据
            FormBody body = new FormBody.Builder()
                    .add("data", data)
                    .build();

            //创建一个Request
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            GALBEVIAUtil.logError("url = "+ url);

            Call call = client.newCall(request);
            final Message msg = new Message();
            call.enqueue(new HttpCallback(this, msg, context));
        }catch (Exception e){
        }
    }
}
