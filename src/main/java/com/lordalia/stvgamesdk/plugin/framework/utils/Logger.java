package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** The SDK's log under one tag. */
public class Logger {
    private static final String TAG = "Logger";

    public static void i(String msg) {
        LOG.i(TAG, msg);
    }
}
