/*
 * Plain Dialog subclass with a theme resource id, used for the update prompt.
 */
package com.galbevia.game.lib.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义提示弹窗
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int themeResId){
        super(context, themeResId);
    }


}
