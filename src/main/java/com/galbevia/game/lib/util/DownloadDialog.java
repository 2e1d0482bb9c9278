/*
 * Plain Dialog subclass, built with a theme resource id, that serves as the update progress
 * window.
 */
package com.galbevia.game.lib.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 下载Dialog
 */
public class DownloadDialog extends Dialog{

    public DownloadDialog(Context context, int themeResId){
        super(context, themeResId);
    }

}
