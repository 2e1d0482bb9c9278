/*
 * Resolves resource ids by name and type in the calling context's own package at runtime, so
 * layouts, drawables, styles and view ids are found without a generated R class.
 */
package com.galbevia.game.lib.util;

import android.content.Context;

/**
 * 按名称查找资源id
 *
 */
public class ResourceHelper {

    /**
     * 获取资源包中的layout文件的id
     */
    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    /**
     * 获取资源包中的指定的drawable文件的id
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    /**
     * 获取资源包中的style文件的id
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    /**
     * 获取资源包中 id文件的id
     */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }


}
