package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;

/** The notice that a login option needs the network. */
public class LoginOfflineWindow extends MessageDialog {

    public LoginOfflineWindow(Context context) {
        super(context, "网络未连接，请检查网络后再登录。");
    }

    /** With no network, shows the notice and answers true. */
    public static boolean isOffline() {
        if (NetworkUtils.getNetworkState(Launcher.activity) != NetworkUtils.NetState.NONE) {
            return false;
        }
        new LoginOfflineWindow(Launcher.activity).show();
        return true;
    }
}
