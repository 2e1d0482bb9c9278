/*
 * Turns download messages into UI changes for the update flow, running on the handler's thread.
 * Progress ticks from the timer read the downloader's byte counts and refresh the bar and size
 * text. A finish message shows the final size, launches the package installer, tears down the
 * timer and dialog, and finishes the host activity. A failure message does the same teardown and
 * shows a toast. All state lives on the owning UpdateManager, which this handler and the download
 * listener share.
 */
package com.galbevia.game.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

class DownloadHandler extends Handler {
    final UpdateManager owner;

    DownloadHandler(UpdateManager owner) {
        this.owner = owner;
    }

    /**
     * 调用系统安装程序
     *
     */
    private void installApk() {
        // The installer starts only if a file exists at savePath/fileName, the same path given to
        // the downloader.
        File apkfile = new File(this.owner.savePath + "/" + this.owner.fileName);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            this.owner.context.startActivity(i);
        }
    }

    /**
     * 停止进度定时器并关闭进度对话框
     */
    private void stopProgress() {
        // Both fields are set to null after cancelling, so later calls skip this block.
        if (this.owner.timer != null && this.owner.timerTask != null) {
            this.owner.timer.cancel();
            this.owner.timerTask.cancel();
            this.owner.timer = null;
            this.owner.timerTask = null;
        }
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }
    }

    public void handleMessage(Message msg) {
        DecimalFormat df;
        if (msg.what == this.owner.msgProgress) {
            long totalSize = this.owner.downloader.getTotalSize();
            long downloadedSize = this.owner.downloader.getDownloadedSize();
            // Nothing updates until the first bytes arrive. For example, 5242880 of 10485760 bytes
            // sets the bar to 50 and the text to 5.00MB/10.00MB.
            if (downloadedSize > 0) {
                df = new DecimalFormat("0.00");
                this.owner.progressBar.setProgress((int) ((100.0f * ((float) downloadedSize)) / ((float) totalSize)));

                this.owner.totalSizeText = df.format((((float) totalSize) / 1024.0f) / 1024.0f) + "MB";
                this.owner.downloadedSizeText = df.format((((float) downloadedSize) / 1024.0f) / 1024.0f) + "MB";
                this.owner.progressText.setText(this.owner.downloadedSizeText + "/" + this.owner.totalSizeText);
            }
        } else if (msg.what == this.owner.msgFinished) {
            this.owner.progressBar.setProgress(100);
            // -- 单位是byte转换为MB  --------------------------
            try {
                df = new DecimalFormat("0.00");
                // msg.obj must be a Long byte count. Any other value is caught and printed, and
                // installation still follows.
                long size = ((Long) msg.obj).longValue();
                String sizeText = df.format((((float) size) / 1024.0f) / 1024.0f) + "MB";
                this.owner.progressText.setText(sizeText + "/" + sizeText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            installApk();
            stopProgress();

            ((Activity) this.owner.context).finish();
        } else if (msg.what == this.owner.msgFailed) {
            stopProgress();
            Toast.makeText(this.owner.context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
