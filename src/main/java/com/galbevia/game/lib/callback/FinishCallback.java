/*
 * Gives a single notification that a game operation has finished, carrying no data.
 */
package com.galbevia.game.lib.callback;

/**
 * 游戏操作回调接口
 */
public interface FinishCallback {
    void onFinish();
}
