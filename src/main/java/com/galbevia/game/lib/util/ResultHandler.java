/*
 * Delivers HttpPoster results to the poster's stored callback on the handler's thread.
 */
package com.galbevia.game.lib.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final HttpPoster owner;

    ResultHandler(HttpPoster owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case values 0 and 1 must stay equal to HttpPoster's failureCode and successCode. Any
            // other code is ignored.
            case 0:
                // 失败
                owner.callback.onComplete();
                break;
            case 1:
                // 成功
                owner.callback.onComplete((String)msg.obj);
                break;
            default:
                break;
        }
    }
}
