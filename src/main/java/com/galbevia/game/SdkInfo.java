package com.galbevia.game;

/**
 * SDK信息
 *
 */
public class SdkInfo {
	/* 版本号 */
    public static String version = "2.0.0";
    /* SDK包名，也用作热更资源的目录名 */
    public static String packageName = "com.galbevia.sdk";
}
