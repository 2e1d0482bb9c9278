/*
 * Receives the asynchronous OkHttp result of DownloadManager.download. A successful response body
 * is streamed into a file named after the last URL path segment inside the save directory.
 * Percentage progress, completion or error go to the DownloadListener. OkHttp runs these callbacks
 * on a background thread, so the listener is called there too.
 */
package com.galbevia.game.lib.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseWriter implements Callback {
	final DownloadManager manager;
    private final DownloadListener listener;
    private final String dirName;
    private final String url;

    ResponseWriter(DownloadManager manager, DownloadListener listener, String dirName, String url) {
        this.manager = manager;
        this.listener = listener;
        this.dirName = dirName;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Called for network failures or cancellation, before any response exists.
        listener.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx replies close the response to release the connection and write no file.
        if (!response.isSuccessful()) {
            response.close();
            listener.onError();
            return;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        byte[] buffer = new byte[2048];
        String saveDir = manager.createSaveDir(dirName);
        try {
            inputStream = response.body().byteStream();
            // contentLength is -1 when the server sends no length.
            long length = response.body().contentLength();

            // An existing file of that name is overwritten.
            File file = new File(saveDir, manager.getFileName(url));
            outputStream = new FileOutputStream(file);
            long sum = 0;
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                sum += len;
                // Percent of bytes written, truncated: 2048 of 10000 bytes gives 20. With an
                // unknown length of -1, the guard sends no progress.
                int progress = (int) (sum * 1.0f / length * 100);
                if (length > 0) listener.onProgress(progress);
            }
            outputStream.flush();
            listener.onComplete();
        } catch (Exception e) {
            listener.onError();
        } finally {
            // Close errors are ignored so they cannot replace the outcome already reported.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
