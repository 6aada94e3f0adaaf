package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/** The SDK signs the user out. */
public class UserLogoutBySdkEvent {

    /** The channel signs in through its own SDK (XYSDK), which also exits the game. */
    public static boolean isThirdLoginChannel() {
        return ChannelUtils.isDefaultThirdLogin();
    }

    /**
     * Forgets the signed-in account: the requests lose its token, the user center closes, and the
     * logout ends as Launcher.logoutSuccess() ends it.
     */
    public static void userLogout() {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null || !launcher.isLogin()) return;
        LOG.i("UserLogoutBySdkEvent", "userLogout");
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        InitInfo.saveUserTk(Launcher.activity, "");
        UserCenterDialog.dismissUserCenter();
        launcher.logoutSuccess();
    }
}
