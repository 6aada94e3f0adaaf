package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/** The guide to the user center. */
public class UserCenterGuideWindow {

    /** Tells the TV user that the user center takes the game over to the phone. */
    public static void phoneGuidanceSwitch() {
        ToastUtil.show(Launcher.activity, "按【菜单】键打开个人中心，扫码到手机上继续玩");
    }
}
