/*
 * Reads device, memory, storage, network and screen facts as plain values. Most members are static
 * and read Build constants or system services on each call. Only getPhoneId needs an instance,
 * which get makes around a context. realMetrics is shared with DensityUtil, so both classes report
 * the same physical display size.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** What the SDK reads off the device. */
public class DeviceState {
    private final Context context;

    private DeviceState(Context context) {
        this.context = context;
    }

    public static DeviceState get(Context context) {
        // A new wrapper is made on every call; nothing is cached between calls.
        return new DeviceState(context);
    }

    public String getPhoneId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsCodeBuildVersionName() {
        return Build.DISPLAY;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    public static String getCpuString() {
        // SUPPORTED_ABIS lists ABIs in order of preference, so index 0 is the one the device
        // favours. The count is the number of processors available to the runtime.
        return Build.HARDWARE + " " + Build.SUPPORTED_ABIS[0] + " x" + Runtime.getRuntime().availableProcessors();
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // getMemoryInfo fills the object it is passed; totalMem and availMem are byte counts.
        return info;
    }

    public static String getTotalMemory(Context context) {
        // formatFileSize turns the byte count into short, locale-dependent text.
        return Formatter.formatFileSize(context, memory(context).totalMem);
    }

    /** The total memory as the ActivityManager gives it. */
    public static String getTotalMemoryManager(Context context) {
        return getTotalMemory(context);
    }

    /** The first IPv4 address of a network interface that is up, "" without one. */
    public static String getLocalIpAddress() {
        try {
            for (java.net.NetworkInterface network : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(network.getInetAddresses())) {
                    // Interfaces and their addresses are walked in the order the system lists
                    // them, and the first non-loopback IPv4 address found is returned.
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Any failure during the walk is logged, and the method falls through to the empty
            // string.
            LOG.e("DeviceState", "getLocalIpAddress: " + e);
        }
        return "";
    }

    public static String getFreeMemory(Context context) {
        return Formatter.formatFileSize(context, memory(context).availMem);
    }

    /** "totalSpace" or "availableSpace" of the internal storage, formatted. */
    public static String getInternalSpace(Context context, String type) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Any type other than exactly "totalSpace", null included, gives the available bytes.
        long bytes = "totalSpace".equals(type) ? stat.getTotalBytes() : stat.getAvailableBytes();
        return Formatter.formatFileSize(context, bytes);
    }

    static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** The diagonal of the screen in inches, to one decimal. */
    public static double getScreenInches(Context context) {
        // Multiplying by 10 before rounding keeps one decimal: 6.443 becomes 64.43, rounds to 64,
        // and divides back to 6.4.
        return Math.round(DensityUtil.getScreenSize(context) * 10) / 10.0;
    }

    /** The screen's aspect ratio, e.g. "16:9". */
    public static String getScreenScale(Context context) {
        DisplayMetrics m = realMetrics(context);
        int a = m.widthPixels, b = m.heightPixels;
        // Euclid's algorithm leaves the greatest common divisor in a: for 1920 and 1080, b runs
        // through 840, 240 and 120 before it reaches 0, so a ends as 120.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // Dividing both sides by the divisor gives the ratio, so 1920/120 and 1080/120 make
        // "16:9". a is 0 only when both sides are 0.
        return a == 0 ? "0:0" : m.widthPixels / a + ":" + m.heightPixels / a;
    }

    /** The configuration's orientation, e.g. Configuration.ORIENTATION_PORTRAIT. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String getAppName(Context context) {
        return Utils.getAPPName(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
