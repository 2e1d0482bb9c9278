package com.galbevia.game.lib.config;

/**
 * 接口服务器地址
 */
public class ServerUrls {
    /**
     * 支付地址
     */
    public static String payUrl = "https://server.example/Pay";
    /**
     * 登陆地址
     */
    public static String loginUrl = "https://server.example/Login";
    /**
     * 渠道激活地址
     */
    public static String activateUrl = "https://server.example/Activate";
    /**
     * 游戏信息地址
     */
    public static String gameInfoUrl = "https://server.example/GameInfo";
    /**
     * 更新包地址
     */
    public static String versionUrl = "https://server.example/Version";
    /**
     * 版本检查地址
     */
    public static String versionCheckUrl = "https://server.example/Version";
    /**
     * 支付校验地址
     */
    public static String payOrderUrl = "https://server.example/OrderStatus/getPayOrder";
    /**
     * 支付汇率
     */
    public static String payOrderSwopUrl = "https://server.example/OrderStatus/getPayOrderSwop";
    /**
     * 公告地址
     */
    public static String announcementUrl = "https://server.example/Announcement";
    /**
     * 热更新地址
     */
    public static String hotUpdateUrl = "https://server.example/HotUpdate";
}
