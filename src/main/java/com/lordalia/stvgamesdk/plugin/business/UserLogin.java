package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;

/** The game's login session: the signed-in account once a login has completed. */
public class UserLogin {
    private InitInfo initInfo;

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public boolean isLoginComplete() {
        return initInfo != null;
    }

    /** Whether the user lets the SDK sign in again without asking. */
    public boolean autoLogin() {
        return APPSp.getSwitchAutoLogin();
    }
}
