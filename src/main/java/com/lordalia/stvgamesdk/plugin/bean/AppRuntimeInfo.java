package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;

/** What the plugin runs with, for the request headers and the debug menu. */
public class AppRuntimeInfo {

    /** The version of the app that hosts the plugin. */
    public static String getYTSHostVersion() {
        return Launcher.activity == null ? "" : Utils.appVersionName(Launcher.activity);
    }

    public static String getRuntimeInfo() {
        return "插件版本: " + Launcher.getVersion() + " (" + Launcher.getVersionInt() + ")\n"
                + "宿主版本: " + getYTSHostVersion() + "\n"
                + "包名: " + Launcher.activity.getPackageName() + "\n"
                + "appId: " + Launcher.mAppId + "\n"
                + "渠道: " + Launcher.mChannel + "\n"
                + "域名类型: " + DatConfigManager.getInstance().getDomainType() + "\n"
                + "云类型: " + CloudUtil.getCloudType() + "\n"
                + "壳启动: " + DebugDialog.isBox();
    }
}
