package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The user's switches kept in the settings. */
public class APPSp {
    private static final String SWITCH_AUTO_LOGIN = "switch_auto_login";

    /** The auto-login switch, on until the user turns it off. */
    public static boolean getSwitchAutoLogin() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean(SWITCH_AUTO_LOGIN, true);
    }

    public static void setSwitchAutoLogin(boolean on) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(SWITCH_AUTO_LOGIN, on);
    }
}
