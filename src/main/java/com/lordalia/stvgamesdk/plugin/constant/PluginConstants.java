package com.lordalia.stvgamesdk.plugin.constant;

/**
 * 插件层的常量
 */
public class PluginConstants {

    /** 插件层SDK版本名称*/
    public static String SDK_VERSION_NAME = "1.0.9.2";
    /** 插件层SDK版本号*/
    public static int SDK_VERSION_CODE = 1092;
}
