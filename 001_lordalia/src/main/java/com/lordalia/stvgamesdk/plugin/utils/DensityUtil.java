package com.lordalia.stvgamesdk.plugin.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {
    private static Boolean phone;

    /** A television UI mode makes the device a TV; anything else is a phone. */
    public static void initDeviceType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        phone = uiModeManager == null || uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPhone(Context context) {
        if (phone == null) initDeviceType(context);
        return phone;
    }
}
