/*
 * Handles the OkHttp result for one HttpPoster request on OkHttp's callback thread and reports the
 * outcome through the poster's handler. Only a 200 response with a non-empty body that decrypts to
 * non-empty text counts as success, with the decrypted string as msg.obj. Every other path sends
 * failureCode with no payload.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.galbevia.game.GALBEVIAUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class HttpCallback implements Callback {
    private final Context context;
    /**
     * Each request gets one Message, which is filled in and sent once by whichever path runs.
     */
    private final Message message;
    final HttpPoster owner;

    HttpCallback(HttpPoster owner, final Message message, final Context context) {
        this.owner = owner;
        this.message = message;
        this.context = context;
    }

    public void onFailure(Call call, IOException e) {
        message.what = owner.failureCode;
        owner.handler.sendMessage(message);
    }

    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            // string() reads the whole body and can be called only once, so the raw text is kept
            // in result.
            String result = response.body().string();
            GALBEVIAUtil.logError( "result解密前 = " +result);
            if(result == null || TextUtils.isEmpty(result)){
                message.what = owner.failureCode;
                owner.handler.sendMessage(message);
                return;
            }

            result = ParamEncoder.decrypt(context, result);
            if(result == null || TextUtils.isEmpty(result)){
                message.what = owner.failureCode;
                owner.handler.sendMessage(message);
                return;
            }

            GALBEVIAUtil.logError( "result解密后 = " +result);
            message.what = owner.successCode;
            message.obj = result;
            owner.handler.sendMessage(message);
        } else {
            response.close();
            message.what = owner.failureCode;
            owner.handler.sendMessage(message);
        }
    }
}
