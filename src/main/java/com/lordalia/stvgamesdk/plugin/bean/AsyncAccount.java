package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The account synced between the TV and the phone, cached in the settings. */
public class AsyncAccount {
    private static final String KEY = "async_account";

    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).remove(KEY);
    }
}
