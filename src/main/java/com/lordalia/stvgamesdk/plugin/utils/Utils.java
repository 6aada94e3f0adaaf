package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

public class Utils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int appVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String appVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /** The name of the mobile network operator, empty when there is none. */
    public static String getOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    /** The unified pay is on when the online parameter "unify_pay" is open. */
    public static boolean useUnifyPay() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, "unify_pay");
    }

    /** A random id made on first use and kept in the settings. */
    public static String getDeviceUUID(Context context) {
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        String uuid = preference.getString("device_uuid", "");
        if (uuid.isEmpty()) {
            uuid = java.util.UUID.randomUUID().toString();
            preference.saveString("device_uuid", uuid);
        }
        return uuid;
    }

    /** The app's name, as its launcher shows it. */
    public static String getAPPName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
