package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;

/**
 * The SDK's log: writes to logcat, and to the CSV files of CsvFormatStrategy, while the "openLog"
 * setting is on.
 */
public class LOG {
    public static boolean DEBUG = com.lordalia.BuildConfig.DEBUG;

    public static boolean isOpen() {
        PreferenceUitl preference = PreferenceUitl.current();
        return DEBUG || preference != null && preference.getBoolean("openLog", false);
    }

    public static void i(String tag, String msg) {
        if (isOpen()) {
            Log.i(tag, String.valueOf(msg));
            CsvFormatStrategy.log("I", tag, msg);
        }
    }

    public static void i(String msg) {
        i("LOG", msg);
    }

    public static void d(String tag, String msg) {
        if (isOpen()) {
            Log.d(tag, String.valueOf(msg));
            CsvFormatStrategy.log("D", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isOpen()) {
            Log.e(tag, String.valueOf(msg));
            CsvFormatStrategy.log("E", tag, msg);
        }
    }

    /** Lines without a tag of their own. */
    public static void CC(String msg) {
        i("CC", msg);
    }

    public static void all(String msg) {
        i("all", msg);
    }
}
