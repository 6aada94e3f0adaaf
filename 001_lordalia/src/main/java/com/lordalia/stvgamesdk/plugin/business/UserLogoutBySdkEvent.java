package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/** The SDK signs the user out. */
public class UserLogoutBySdkEvent {

    /** The channel signs in through its own SDK (XYSDK), which also exits the game. */
    public static boolean isThirdLoginChannel() {
        return ChannelUtils.isDefaultThirdLogin();
    }

    /**
     * Forgets the signed-in account: the requests lose its token, the float button and the user
     * center close, and the login dialog opens again.
     */
    public static void userLogout() {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null || !launcher.isLogin()) return;
        LOG.i("UserLogoutBySdkEvent", "userLogout");
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        InitInfo.saveUserTk(Launcher.activity, "");
        launcher.getUserLogin().setInitInfo(null);
        ApiContext.getInstance(Launcher.activity).reset();
        UserCenterDialog.dismissUserCenter();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        Launcher.userLogin();
    }
}
