/*
 * Snapshots a LoginResult's account fields into final fields when constructed, and keeps the cloud
 * username and user token in the settings store through PreferenceUitl under two fixed keys. The
 * instance fields never change, so a new login needs a new InitInfo. The static methods work apart
 * from any instance and take a Context only to reach the store.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The signed-in account as the SDK keeps it; the static methods keep its name and token in the
 * settings.
 */
public class InitInfo {
    /**
     * Settings keys; the read, save and delete methods must use the same key for the values to
     * match.
     */
    private static final String XY_CLOUD_USERNAME = "xy_cloud_username";
    private static final String USER_TK = "user_tk";
    private final String xyCloudUserName;
    private final String userName;
    private final String userNickName;
    private final String accessToken;
    private final int userType;
    private final int bindFlag;

    /**
     * The login must be non-null, since every one of its getters is called here.
     */
    public InitInfo(LoginResult login) {
        xyCloudUserName = login.getXyAccount();
        userName = login.getGameAccount();
        userNickName = login.getNickName();
        accessToken = login.getToken();
        userType = login.getUserType();
        bindFlag = login.getBindFlag();
    }

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getUserType() {
        return userType;
    }

    /** 1 when the account is bound to a phone number. */
    public int getBindFlag() {
        return bindFlag;
    }

    /**
     * Reads with an empty default, so this returns a string rather than null when nothing was
     * saved under the key.
     */
    public static String getXyCloudUsername(Context context) {
        return PreferenceUitl.getInstance(context).getString(XY_CLOUD_USERNAME, "");
    }

    public static void saveXyCloudUsername(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, name);
    }

    /**
     * Removes the key outright instead of saving a new value.
     */
    public static void deleteXyCloudUsername(Context context) {
        PreferenceUitl.getInstance(context).remove(XY_CLOUD_USERNAME);
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_TK, "");
    }

    /**
     * Overwrites the token kept under the fixed key; reading it back goes through getUserTk.
     */
    public static void saveUserTk(Context context, String token) {
        PreferenceUitl.getInstance(context).saveString(USER_TK, token);
    }
}
