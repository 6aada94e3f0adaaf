package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The debug log window's settings. */
public class LogWindow {

    /** The cloud player shows its stream's figures. */
    public static boolean isCloudFrame(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean("cloudFrame", false);
    }
}
