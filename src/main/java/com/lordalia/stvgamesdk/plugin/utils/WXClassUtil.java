/*
 * Checks by reflection whether the app package holds a class named
 * <package>.wxapi.WXPayEntryActivity, and returns false when class loading finds none.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

public class WXClassUtil {

    /** The app has the WeChat entry activity (<package>.wxapi.WXPayEntryActivity). */
    public static boolean isCheckWXPayEntryExist(Context context) {
        try {
            Class.forName(context.getPackageName() + ".wxapi.WXPayEntryActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
