/*
 * Notifies that a game operation has completed, either with no data or with one string.
 */
package com.galbevia.game.lib.callback;

/**
 * 游戏操作完成接口
 */
public interface CompleteCallback {
    void onComplete();

    void onComplete(String string);
}
