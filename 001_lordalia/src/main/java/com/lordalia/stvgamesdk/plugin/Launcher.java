package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The SDK as the game starts it: one per game activity, reached by its callers through the
 * static fields and getInstance().
 */
public class Launcher {
    private static final String TAG = "Launcher";
    public static Launcher instance;
    public static Activity activity;
    public static int mAppId;
    public static String mChannel;
    public static int mDomainType;

    public Launcher(Activity activity, int appId, String channel, int domainType) {
        Launcher.instance = this;
        Launcher.activity = activity;
        mAppId = appId;
        mChannel = channel;
        mDomainType = domainType;
    }

    public static Launcher getInstance() {
        return instance;
    }

    public Context getContext() {
        return activity;
    }

    /** Sets the launch going. */
    public void start() {
        LOG.i(TAG, "start appid=" + mAppId + " channel=" + mChannel + " domainType=" + mDomainType);
    }
}
