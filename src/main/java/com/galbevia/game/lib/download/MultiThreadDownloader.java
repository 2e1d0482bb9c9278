/*
 * Downloads one URL into saveDir/fileName by splitting it into pieceCount byte ranges, with one
 * DownloadThread per range on a pool of five threads. download() first asks the server for the
 * size. It then either reports an already complete file, or starts the ranges and blocks until the
 * latch reaches zero. The progress of each range and the total are kept in a private
 * SharedPreferences file under keys built from fileName, so an interrupted or failed run resumes
 * where it stopped; success clears them. Results go both to the DownloadCallback and to the
 * returned boolean.
 */
package com.galbevia.game.lib.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbevia.game.GALBEVIAUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiThreadDownloader {
    /**
     * Set by download() and opened again by each DownloadThread for its own range.
     */
    URL url;
    private HttpURLConnection connection;
    DownloadCallback callback;
    private String downloadUrl;
    private String saveDir;
    String fileName;
    private int pieceCount;//将要下载的文件 分成的块数
    private File[] tempFiles;

     private long totalSize = 0;//下载文件的总大小
     long downloadedSize = 0;//已经下载的总大小

    private RandomAccessFile randomAccessFile;

    private ExecutorService executor;//线程池

    private final int poolSize = 5;//线程池中线程的最大数
    final int bufferSize = 1024*100;//每次read的大小

    /**
     * Written by any thread on failure and read by every thread's loop, so it is volatile.
     */
    volatile boolean cancelled = false;//下载已取消

    SharedPreferences preferences;
    //每个下载线程下载的大小 = 总大小 / 将要下载的块数 + 1
    private long blockSize;
    /**
     * Key under which the total downloaded byte count is saved, e.g. "game.apk_totalReadSize" for
     * fileName "game.apk".
     */
    String totalReadKey;


    /**
     * Only stores the settings and opens the preferences; no network work happens until
     * download().
     */
    public MultiThreadDownloader(Context context, String downloadUrl, String saveDir, String fileName, int pieceCount, DownloadCallback callback) {
        this.downloadUrl = downloadUrl;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.totalReadKey = fileName + "_totalReadSize";
        this.pieceCount = pieceCount;
        this.callback = callback;
        this.tempFiles = new File[pieceCount];
        preferences = context.getSharedPreferences("ycx_updata", Context.MODE_PRIVATE);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Blocks the caller through the size request and until every range thread ends. Returns true
     * when the file is complete or was already complete, and false on a non-200 reply, a cancel or
     * an exception.
     */
    public boolean download () {
        try {
            url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Any code other than 200 ends here with onError and a null exception.
            if (connection.getResponseCode() != 200) {
                callback.onError(null, "");
                return false;
            }

            //1.创建与 URL 一样的文件对象用于下载; URL 文件大小等于 下载文件大小
            totalSize = connection.getContentLength();

            File saveDirFile = new File(saveDir);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }

            // A file whose length already equals the reported size counts as done;
            // getContentLength gives -1 when the size is unknown, which never matches a file
            // length.
            File file = new File(saveDir + "/" + fileName);

            //如果文件的长度 != 下载的文件的长度，那就是文件没有完整下载，就需要重新下载
            if (totalSize != file.length()) {
                //文件不完整时  获取上次已下载的总长度
                long totalReadSize = preferences.getLong(totalReadKey, -1);
                // With no total record, a leftover file of the same name is deleted so the ranges
                // write into a fresh file. With a record but no file, all saved records are
                // dropped so the threads start from their computed bounds.
                if (totalReadSize == -1) {
                    //没有下载记录
                    if (file.exists()) {
                        //没有下载记录但是文件已经存在  --》删除重名文件
                        boolean delete = file.delete();
                        GALBEVIAUtil.logError("已有重名文件 total = " + totalReadSize + " -> 进行删除 -> " + delete);
                    }
                } else {
                    //已下载记录但是没有下载文件
                    if (!file.exists()) {
                        GALBEVIAUtil.logError("已有下载临时记录，但未发现文件");
                        //清除 thread 下载记录
                        preferences.edit().clear().commit();
                    }
                }

                // Adding one makes the blocks cover the whole size: for 1000 bytes in 3 pieces,
                // blockSize is 334 and the ranges are 0-333, 334-667 and 668-1001, the last
                // running past the final byte 999.
                blockSize = (totalSize / pieceCount) + 1 ;
                GALBEVIAUtil.logError("downloadFile -> filePath = " + saveDir + " fileName = " + fileName);

                //2.开启线程池进行下载
                executor = Executors.newFixedThreadPool(poolSize);

                //启动下载线程
                CountDownLatch countDownLatch = new CountDownLatch(pieceCount);

                // Each range gets its own RandomAccessFile in "rwd" mode, which writes content
                // synchronously to storage, and its thread closes it when the range ends normally.
                // Thread indexes start at 1 for the preference keys, and with more pieces than
                // five the extra ranges wait in the pool's queue.
                for (int i = 0; i < pieceCount; i++) {
                    long startPosition = i * blockSize;
                    long endPosition = (i + 1) * blockSize - 1;
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    executor.execute(new DownloadThread(this, i + 1, startPosition, endPosition, randomAccessFile, countDownLatch));
                }
                // Waits until every thread has counted down, whether it finished or failed.
                countDownLatch.await();
                // On cancel the records stay in place so a later call resumes.
                if (cancelled) {
                    executor.shutdown();
                    return false;
                }

                //下载完成后删除临时文件
                for (int i = 0; i < pieceCount; i++) {
                    if (tempFiles[i] != null && tempFiles[i].exists()) {
                        tempFiles[i].delete();
                    }
                }

                executor.shutdown();
                // A fresh download reports null, while an already complete file reports its size
                // as a Long, so callers can tell the two apart.
                callback.onSuccess(null);
                GALBEVIAUtil.logError("下载成功 -> Success");
            } else {
                GALBEVIAUtil.logError("文件存在,已下载完成");
                callback.onSuccess(totalSize);
            }
            //清除 thread 下载记录
            preferences.edit().clear().commit();
            // Both success paths get here after every key in the preferences file was cleared,
            // which also drops records kept for other file names.
            return true;
        } catch (Exception e) {
            // Also catches an InterruptedException from the await; the pool is shut down, but
            // saved records stay for a later resume.
            callback.onError(e, "");
            e.printStackTrace();
            GALBEVIAUtil.logError("下载失败 Exception -> " + e.toString());
            if (executor != null) {
                executor.shutdown();
            }
            executor = null;
            return false;
        } finally {
            // Only the size request's connection is closed here; each thread disconnects its own.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
