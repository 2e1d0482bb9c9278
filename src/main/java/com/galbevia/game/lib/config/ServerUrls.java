package com.galbevia.game.lib.config;

/**
 * 接口服务器地址
 */
public class ServerUrls {
    /**
     * 支付地址
     */
    public static String payUrl = "http://server.example/Pay";
    /**
     * 登陆地址
     */
    public static String loginUrl = "http://server.example/Login";
    /**
     * 渠道激活地址
     */
    public static String activateUrl = "http://server.example/Activate";
    /**
     * 游戏信息地址
     */
    public static String gameInfoUrl = "http://server.example/GameInfo";
    /**
     * 更新包地址
     */
    public static String versionUrl = "http://server.example/Version";
    /**
     * 版本检查地址
     */
    public static String versionCheckUrl = "http://server.example/Version";
    /**
     * 支付校验地址
     */
    public static String payOrderUrl = "http://server.example/OrderStatus/getPayOrder";
    /**
     * 支付汇率
     */
    public static String payOrderSwopUrl = "http://server.example/OrderStatus/getPayOrderSwop";
    /**
     * 公告地址
     */
    public static String announcementUrl = "http://server.example/Announcement";
    /**
     * 热更新地址
     */
    public static String hotUpdateUrl = "http://server.example/HotUpdate";
}
