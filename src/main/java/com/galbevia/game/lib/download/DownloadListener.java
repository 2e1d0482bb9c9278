/*
 * Receives percentage progress, completion or a bare error for single-request downloads written by
 * ResponseWriter.
 */
package com.galbevia.game.lib.download;

public interface DownloadListener {
    void onComplete();

    void onProgress(int progress);

    void onError();
}
