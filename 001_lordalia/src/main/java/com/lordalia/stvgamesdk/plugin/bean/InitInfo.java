package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The signed-in account and its token, kept in the settings. */
public class InitInfo {
    private static final String USER_NAME = "xy_cloud_username";
    private static final String USER_TK = "user_tk";

    public static String getXyCloudUsername(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_NAME, "");
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_TK, "");
    }
}
