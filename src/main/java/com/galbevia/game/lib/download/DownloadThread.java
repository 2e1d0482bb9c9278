/*
 * Fetches one byte range of the file with an HTTP Range request and writes it at the same offset
 * through its own RandomAccessFile, as a pool task started by MultiThreadDownloader.download. It
 * shares the downloader's running total, cancel flag and SharedPreferences. After each read it
 * saves its next offset and the total, so a later run resumes from there. A failure sets the
 * shared cancel flag, which stops the other threads' loops. Both the normal and the failing path
 * count the latch down so download() can stop waiting.
 */
package com.galbevia.game.lib.download;

import com.galbevia.game.GALBEVIAUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

/**
 * 下载线程，用于下载指定位置的文件
 *
 */
class DownloadThread implements Runnable {
    /**
     * Owner whose URL, buffer size, key prefix, preferences, cancel flag and running total this
     * thread reads and updates.
     */
    final MultiThreadDownloader downloader;
    private int threadIndex;//下载线程的下标
    private long startPos;//本线程从该位置开始下载
    private long endPos;//本线程下载到该位置结束
    private RandomAccessFile file;//临时下载文件的随机访问流
    private CountDownLatch latch; //下载任务同步锁
    private String startKey;
    private String endKey;

    public DownloadThread (MultiThreadDownloader downloader, int index, long startPos, long endPos, RandomAccessFile file, CountDownLatch latch) {
        this.downloader = downloader;
        this.threadIndex = index;
        this.file = file;
        this.latch = latch;
        //上次下载文件记录 key
        this.startKey = downloader.fileName + "_thread" + index + "_start";
        this.endKey = downloader.fileName + "_thread" + index + "_end";

        //获取上次下载文件记录值， 默认使用方法参数所提供的位置值
        this.startPos = downloader.preferences.getLong(startKey, startPos);
        this.endPos = downloader.preferences.getLong(endKey, endPos);

        // Every thread restores the same saved total, so the shared counter resumes from the last
        // recorded size instead of zero.
        downloader.downloadedSize = downloader.preferences.getLong(downloader.totalReadKey, 0);
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) downloader.url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(5 * 60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setAllowUserInteraction(true);

            // The seek and the Range start use the same offset, so each received byte lands at its
            // place in the full file; the header has to be set before getInputStream opens the
            // connection.
            file.seek(startPos);
            connection.setRequestProperty("Range", "bytes=" + startPos  + "-" + endPos);
            InputStream inStream = new BufferedInputStream(connection.getInputStream(), downloader.bufferSize);

            byte[] buffer = new byte[downloader.bufferSize];
            int hasRead = 0;

            long readBufferSize = startPos;
            // The volatile cancel flag is checked before every read, so a failure in any thread
            // stops this loop after its current chunk.
            while (!downloader.cancelled && (hasRead = inStream.read(buffer)) != -1) {
                file.write(buffer, 0, hasRead);

                // Locked on the downloader because all range threads add to the same counter.
                synchronized (downloader) {
                    downloader.downloadedSize += hasRead;
                }

                //计算本次读取的当前线程的进度位置
                readBufferSize += hasRead;
                //记录上次下载进度
                downloader.preferences.edit().putLong(startKey, readBufferSize).commit();
                downloader.preferences.edit().putLong(endKey, endPos).commit();

                //记录下载总进度
                synchronized (downloader) {
                    downloader.preferences.edit().putLong(downloader.totalReadKey, downloader.downloadedSize).commit();
                }

            }

            // After a cancel the records are kept so the next run can resume; they are dropped
            // only once this range is fully read.
            if (!downloader.cancelled) {
                //下载完成 清除该线程下载进度记录
                downloader.preferences.edit().remove(startKey).commit();
                downloader.preferences.edit().remove(endKey).commit();
            }

            inStream.close();
            file.close();
            connection.disconnect();
            // Counted down whether or not the range finished, so the await in
            // MultiThreadDownloader.download returns once all pieces end.
            latch.countDown();//线程结束，线程数量-1
            GALBEVIAUtil.logError("当前线程数量 -> " + latch.getCount());
            if (latch.getCount() <= 0) {
                GALBEVIAUtil.logError("关闭 临时文件 -> randomAccessFile");
            }

        } catch (Exception e) {
            // The shared flag makes the other threads quit their loops and download() return
            // false; each failing thread reports its own onError.
            downloader.cancelled = true;
            e.printStackTrace();
            downloader.callback.onError(e, "");
            latch.countDown();
        }
    }
}
