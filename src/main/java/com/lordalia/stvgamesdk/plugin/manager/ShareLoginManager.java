/*
 * A singleton that stores three fields of a LoginResult (account, nickname and login type) as JSON
 * under one preference key and reads them back. Each save replaces the earlier entry.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The last login made through the SDK, kept in the settings for the setup screen.
 */
public class ShareLoginManager {
    private static final String KEY = "share_login";
    private static final ShareLoginManager instance = new ShareLoginManager();

    public static ShareLoginManager getInstance() {
        return instance;
    }

    /** The cached login, or null when none was made. */
    public ShareLogin getLoginInfo() {
        PreferenceUitl preference = PreferenceUitl.current();
        // When current() gives null, or the key holds nothing, the method returns null instead of
        // failing.
        String json = preference == null ? null : preference.getString(KEY, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ShareLogin.class);
    }

    public void saveLoginInfo(Context context, LoginResult login) {
        ShareLogin share = new ShareLogin();
        share.xyAccount = login.getXyAccount();
        share.nickName = login.getNickName();
        share.loginType = login.getLoginType();
        PreferenceUitl.getInstance(context).saveString(KEY, new Gson().toJson(share));
    }

    /**
     * The fields are package-private with no accessors; Gson writes and fills them directly by
     * reflection.
     */
    public static class ShareLogin {
        String xyAccount;
        String nickName;
        int loginType;
    }
}
