/*
 * Receives the SDK's outcome notifications, one method per result: init success or failure with a
 * message, login success with a user token, login failure or cancel, logout, payment success,
 * failure or cancel, and game exit.
 */
package com.galbevia.game.lib.callback;

/**
 * SDK状态接口
 */
public interface GALBEVIAListener {
    /**
     * 初始化操作 如果初始化将会在callBack中返回初始化之后的信息，或者初始化失败的信息
     */
    void onInitFail(String str);

    void onInitSuccess();

    /**
     * 登陆操作，如果登陆成功或状态将会在callBack中返回登陆之后的信息，否者返回不同的错误信息
     */

    void onLoginSuccess(String userToken);

    void onLoginFail();

    void onLoginCancel();

    /**
     * 拥有游戏内切换账号
     */
    void onLogoutSuccess();

    /**
     * 支付操作，返回支付的结果信息
     */
    void onPaySuccess();

    void onPayFail();

    void onPayCancel();

    /**
     * 退出游戏
     */
    void onExitGame();
}
