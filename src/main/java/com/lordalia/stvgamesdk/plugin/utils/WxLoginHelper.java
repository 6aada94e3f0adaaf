package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.manager.WxLoginListener;

/**
 * WeChat sign-in in the WeChat app. The WeChat SDK is not part of this build: the request is
 * logged and not handed to WeChat.
 */
public class WxLoginHelper {
    private static final WxLoginHelper instance = new WxLoginHelper();

    public static WxLoginHelper getInstance() {
        return instance;
    }

    public boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Drops the synced account, so the WeChat login's account takes its place. */
    public void resetAsyncAccount() {
        AsyncAccount.removeCache(Launcher.activity);
    }

    /** Asks WeChat to sign in; true when the request went to WeChat. */
    public boolean regToWeChat(Context context, String wxAppId) {
        LOG.i("WxLoginHelper", "WeChat SDK not in this build, sign-in request for " + wxAppId + " not sent");
        return false;
    }

    /** The listener of a sign-in handed to WeChat: none, as no request reaches WeChat in this build. */
    public WxLoginListener getWxLoginListener() {
        return null;
    }
}
