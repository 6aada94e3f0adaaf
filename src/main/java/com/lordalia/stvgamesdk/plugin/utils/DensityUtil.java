/*
 * Answers whether the device is a phone or a TV, and gives screen measurements. The device type is
 * worked out once from the UI mode and cached in a static field. The size and density getters read
 * the display's real metrics through DeviceState.realMetrics on every call. getScreenWidth and
 * getScreenHeight read the resources' metrics instead, and getStatusBarHeight and getScaleDensity
 * use the system resources.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class DensityUtil {
    /**
     * Null until the type is first worked out. After that isPhone never recomputes it; only a
     * direct call to initDeviceType does.
     */
    private static Boolean phone;

    /** A television UI mode makes the device a TV; anything else is a phone. */
    public static void initDeviceType(Context context) {
        // The mask keeps only the type bits of uiMode and drops the other mode bits.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        phone = uiMode != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Phone or TV, as found by initDeviceType; a null context asks the game's activity. */
    public static boolean isPhone(Context context) {
        if (phone == null) initDeviceType(context != null ? context : Launcher.activity);
        return phone;
    }

    public static int getRealScreenWidthOfPx(Activity activity) {
        return DeviceState.realMetrics(activity).widthPixels;
    }

    public static int getRealScreenHeightOfPx(Activity activity) {
        return DeviceState.realMetrics(activity).heightPixels;
    }

    /** The diagonal in inches. */
    public static float getScreenSize(Context context) {
        DisplayMetrics m = DeviceState.realMetrics(context);
        // Pixels divided by dots per inch give inches per side, and the hypotenuse is the
        // diagonal: 1080/400 = 2.7 and 2340/400 = 5.85 give about 6.44.
        return (float) Math.hypot(m.widthPixels / m.xdpi, m.heightPixels / m.ydpi);
    }

    public static float getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system has no such dimension, so the height is 0; otherwise the
        // value is in pixels.
        return id > 0 ? system.getDimension(id) : 0;
    }

    public static float getXDpi(Activity activity) {
        return DeviceState.realMetrics(activity).xdpi;
    }

    public static float getYDpi(Activity activity) {
        return DeviceState.realMetrics(activity).ydpi;
    }

    public static int getScreenDpi(Activity activity) {
        return DeviceState.realMetrics(activity).densityDpi;
    }

    public static float getDensity(Activity activity) {
        return DeviceState.realMetrics(activity).density;
    }

    public static float getScaleDensity() {
        return Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        // The resources' metrics describe the app's usable area, which can be smaller than the
        // real metrics the getters above read.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A TV (box or set), as isPhone tells. */
    public static boolean isTvOption(Context context) {
        return !isPhone(context);
    }
}
