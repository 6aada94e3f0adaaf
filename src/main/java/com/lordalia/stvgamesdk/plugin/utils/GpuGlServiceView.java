package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;

public class GpuGlServiceView {

    /** The highest OpenGL ES version the device supports, e.g. "3.2". */
    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }
}
