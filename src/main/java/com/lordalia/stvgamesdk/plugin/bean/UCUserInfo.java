package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The user center's cached view of the signed-in user. */
public class UCUserInfo {
    private static final String KEY = "uc_user_info";

    /** Keeps the info, or forgets it when null. */
    public static void saveCache(Context context, UCUserInfo info) {
        if (info == null) {
            PreferenceUitl.getInstance(context).remove(KEY);
        } else {
            PreferenceUitl.getInstance(context).saveString(KEY, new Gson().toJson(info));
        }
    }
}
