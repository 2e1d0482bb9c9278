/*
 * Bridges the downloader's callbacks to the update handler. Errors become msgFailed, and success
 * becomes msgFinished with the callback's object as msg.obj, which DownloadHandler reads as a Long
 * byte count.
 */
package com.galbevia.game.lib.util;

import android.os.Message;

import com.galbevia.game.lib.download.DownloadCallback;

/**
 * 多线程的下载进度回调自己实现
 */
class DownloadListenerImpl implements DownloadCallback {
    final UpdateManager owner;

    DownloadListenerImpl(UpdateManager owner) {
        this.owner = owner;
    }

    public void onError(Exception e, String errorMsg) {
        this.owner.handler.sendEmptyMessage(this.owner.msgFailed);
    }

    public void onSuccess(Object obj) {
        Message msg = new Message();
        msg.what = this.owner.msgFinished;
        msg.obj = obj;
        this.owner.handler.sendMessage(msg);
    }
}
