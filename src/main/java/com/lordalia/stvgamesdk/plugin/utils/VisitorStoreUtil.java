package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The visitor account this device was given, so that it keeps getting the same one. */
public class VisitorStoreUtil {
    private static final VisitorStoreUtil instance = new VisitorStoreUtil();

    public static VisitorStoreUtil getInstance() {
        return instance;
    }

    public String getXyAccount() {
        return PreferenceUitl.getInstance(Launcher.activity).getString("visitor_xy_account", "");
    }

    public void saveXyAccount(String xyAccount) {
        PreferenceUitl.getInstance(Launcher.activity).saveString("visitor_xy_account", xyAccount);
    }
}
