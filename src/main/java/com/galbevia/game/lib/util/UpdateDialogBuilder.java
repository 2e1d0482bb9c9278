/*
 * Builds the non-cancelable download progress dialog from the galbevia_down_dialog layout and
 * exposes its progress row, bar and text as public fields. These fields are set only inside build,
 * so callers must call build before reading them, as ConfirmClickListener does before handing
 * progressBar and progressText to UpdateManager.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 版本检测更新更新进度条对话框
 *
 */
public class UpdateDialogBuilder {
    private Context context;
    public ProgressBar progressBar;//更新进度
    public TextView progressText;//进度文本
    public LinearLayout layoutProgress;

    public UpdateDialogBuilder(Context context){
        this.context =context;
    }

    public DownloadDialog build(){
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DownloadDialog progressDialog = new DownloadDialog(context, ResourceHelper.getStyleId(context,"galbevia_style_Dialog"));
        // Back presses and outside taps cannot close it, so it stays until code dismisses it or
        // the OK button exits.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // 加载布局文件
        View view = inflater.inflate(ResourceHelper.getLayoutId(context,"galbevia_down_dialog"), null);

        progressDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //确定按钮
        View btnOk = view.findViewById(ResourceHelper.getViewId(context,"galbevia_btn_oneok"));
        // The OK button dismisses the dialog and then ends the process.
        btnOk.setOnClickListener(new UpdateExitListener(this, progressDialog));

        //进度条提示
        layoutProgress = (LinearLayout)view.findViewById(ResourceHelper.getViewId(context,"galbevia_lv_update_progress"));
        progressBar = (ProgressBar) view.findViewById(ResourceHelper.getViewId(context,"galbevia_update_progress"));//更新进度
        progressText = (TextView)view.findViewById(ResourceHelper.getViewId(context,"galbevia_update_progress_text"));//进度描述

        return progressDialog;
    }
}
