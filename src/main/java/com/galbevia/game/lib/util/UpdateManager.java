/*
 * Runs the in-app update: it shows a prompt, downloads the new package in the background and
 * reports progress. The expected order is configure, then showing the dialog from
 * createUpdateDialog. Its confirm button calls init, starts the download thread and schedules the
 * progress timer. The manager holds the state every helper shares: the downloader, dialog,
 * progress views, timer, paths and the message codes that DownloadHandler dispatches on.
 */
package com.galbevia.game.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbevia.game.lib.download.DownloadCallback;
import com.galbevia.game.lib.download.MultiThreadDownloader;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateManager {
    Context context;
    MultiThreadDownloader downloader;
    ProgressBar progressBar;//更新进度
    DownloadDialog progressDialog;
    Timer timer;
    TimerTask timerTask;

    String url="" ;
    String savePath;//文件存放路径
    String fileName;
    private boolean doubleButton;
    private String title;
    private String message;
    String totalSizeText;
    String downloadedSizeText;
    TextView progressText;
    DownloadCallback downloadListener = new DownloadListenerImpl(this);

    /**
     * These message codes are shared by ProgressTimerTask, DownloadListenerImpl and
     * DownloadHandler, and they must stay distinct.
     */
    final int msgProgress = 1;
    final int msgFinished = 2;
    final int msgFailed = 3;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread creating this object,
     * so it must be built on a thread with a Looper for handleMessage to touch views.
     */
    Handler handler = new DownloadHandler(this);

    public UpdateManager(Context context){
        this.context = context;
    }

    /**
     * 附加参数（是否双按钮，更新信息，下载地址）
     *
     * @param isDouble
     */
    public UpdateManager configure(boolean isDouble, String title, String msg, String updateUrl){
        this.doubleButton = isDouble;
        this.title = title;
        this.message = msg;
        this.url = updateUrl;
        return this;
    }

    /**
     * Returns the text after the last slash: a/b/game.apk gives game.apk, a URL ending in a slash
     * gives an empty name, and a URL with no slash comes back whole.
     */
    public String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);

    }
    /**
     * Sets what the download thread and timer need, so it must run before either of them starts.
     * Each call makes a fresh Timer and task.
     */
    protected void init(){

        // Files are saved to an Update folder under external storage, which needs the write
        // permission requested in createUpdateDialog.
        savePath = Environment.getExternalStorageDirectory() + "/Update";
        fileName =getFileName(url);
        timer  = new Timer();
        timerTask = new ProgressTimerTask(this);
    }

    /**
     * 创建更新提示弹窗
     *
     */
    public PromptDialog createUpdateDialog(){
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        PromptDialog updateDialog = new PromptDialog(context, ResourceHelper.getStyleId(context,"galbevia_style_Dialog"));
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        // 加载布局文件
        View view = inflater.inflate(ResourceHelper.getLayoutId(context,"galbevia_init_dialog"), null);

        updateDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //取消、确定按钮
        View btnOk = view.findViewById(ResourceHelper.getViewId(context,"galbevia_btn_cancel"));
        // All three buttons are wired whether shown or not. Cancel and the single OK both exit the
        // process, and only confirm starts the download.
        btnOk.setOnClickListener(new CancelExitListener(this, updateDialog));

        btnOk = view.findViewById(ResourceHelper.getViewId(context,"galbevia_btn_ok"));
        btnOk.setOnClickListener(new ConfirmClickListener(this, updateDialog));

        //确定单个按钮
        btnOk = view.findViewById(ResourceHelper.getViewId(context,"galbevia_btn_oneok"));
        btnOk.setOnClickListener(new ExitOnClickListener(this, updateDialog));


        TextView titleTextView = (TextView)view.findViewById(ResourceHelper.getViewId(context,"galbevia_title"));
        titleTextView.setText(title);

        TextView messageTextView = (TextView)view.findViewById(ResourceHelper.getViewId(context,"galbevia_msg"));
        messageTextView.setText(message);

        // doubleButton picks the visible button row, and the other row is set GONE so it takes no
        // space.
        if(doubleButton){
            view.findViewById(ResourceHelper.getViewId(context,"galbevia_double_btn")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceHelper.getViewId(context,"galbevia_single_btn")).setVisibility(View.GONE);
        }else{
            view.findViewById(ResourceHelper.getViewId(context,"galbevia_single_btn")).setVisibility(View.VISIBLE);
            view.findViewById(ResourceHelper.getViewId(context,"galbevia_double_btn")).setVisibility(View.GONE);
        }

        //6.0及以上版本 要动态获取权限
        if(Build.VERSION.SDK_INT >= 23 ){
            Log.e("GameSdk", "Build.VERSION.SDK_INT = "+Build.VERSION.SDK_INT);
            if(((Activity)context).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ((Activity)context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

        }

        return updateDialog;
    }
}
