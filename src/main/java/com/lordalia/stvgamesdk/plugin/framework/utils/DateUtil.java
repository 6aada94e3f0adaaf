package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

public class DateUtil {

    /**
     * The time in milliseconds since the previous call on this device (0 the first time); the
     * current time is saved for the next call.
     */
    public static long getDifferenceTime(Context context) {
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        long now = System.currentTimeMillis();
        long last = preference.getLong("last_start_time", now);
        preference.saveLong("last_start_time", now);
        LOG.i("DateUtil", "getDifferenceTime: " + (now - last));
        return now - last;
    }
}
