/*
 * Starts single-request file downloads through one OkHttp client held by a lazily created
 * singleton. download() only enqueues the request; ResponseWriter later writes the body and calls
 * the DownloadListener, using the two helpers here for the directory and file name.
 */
package com.galbevia.game.lib.download;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {
    private static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {

    }

    private final OkHttpClient client = new OkHttpClient();

    /**
     * mkdirs returns false when the directory already exists or cannot be made; createNewFile then
     * does nothing for an existing directory, and the absolute path is returned either way.
     */
    final String createSaveDir(String dirName) throws IOException {
        File file = new File(dirName);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Takes the text after the last slash, so "a/b/c.zip" gives "c.zip"; text with no slash is
     * returned whole, since lastIndexOf gives -1.
     */
    final String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void download(String downloadUrl, final String saveDir, final DownloadListener listener) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        client.newCall(request).enqueue(new ResponseWriter(this, listener, saveDir, downloadUrl));
    }
}
