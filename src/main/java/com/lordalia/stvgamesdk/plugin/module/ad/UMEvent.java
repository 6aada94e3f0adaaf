package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Analytics events. The analytics service is not part of this build: each event goes to the
 * log.
 */
public class UMEvent {

    public static void onEvent(Context context, String event) {
        LOG.i("UMEvent", event);
    }

    public static void onEvent(Context context, String event, Object value) {
        LOG.i("UMEvent", event + " " + value);
    }
}
