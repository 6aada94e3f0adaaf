package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** Flags of the login flow: visitor mode, normal mode, whether the login cache was deleted. */
public class RecordStatusUtil {
    private static final RecordStatusUtil instance = new RecordStatusUtil();
    private boolean visitor;
    private boolean normal;

    public static RecordStatusUtil getInstance() {
        return instance;
    }

    /** Visitor mode: the visitor button is hidden once a visitor account has been made. */
    public boolean getVisitorStatus() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean("visitor_status", false);
    }

    public void setVisitorStatus(boolean status) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean("visitor_status", status);
    }

    public boolean isDeleteCache() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean("delete_cache", false);
    }

    /** The QQ SDK is part of the app. */
    public boolean isExistQQSdk() {
        try {
            Class.forName("com.tencent.tauth.Tencent");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }
}
