/*
 * Runs on a new background thread, builds the multi-thread downloader from the update manager's
 * url, save path, file name and listener, then starts it.
 */
package com.galbevia.game.lib.util;

import com.galbevia.game.lib.download.MultiThreadDownloader;

class DownloadRunnable implements Runnable {
    final ConfirmClickListener owner;

    DownloadRunnable(ConfirmClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.downloader = new MultiThreadDownloader(this.owner.owner.context, this.owner.owner.url, this.owner.owner.savePath, this.owner.owner.fileName, 3, this.owner.owner.downloadListener);
        this.owner.owner.downloader.download();
    }
}
