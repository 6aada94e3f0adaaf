package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * How the app runs, read from the system properties that a cloud device or a stream package
 * sets: the cloud type and channel, the cloud property ("stream" or "sub_pack_stream" for an app
 * that plays the game as a stream) and the box's cloud property.
 */
public class CloudUtil {
    public static final String PROP_CLOUD_TYPE = "persist.sys.cloud.type";
    public static final String PROP_BOX_CLOUD = "persist.sys.box.cloud";
    public static final String PROP_CLOUD = "persist.sys.cloud.prop";
    public static final String PROP_CLOUD_CHANNEL = "persist.sys.cloud.channel";

    public static String getCloudType() {
        return SystemProperties.get(PROP_CLOUD_TYPE, "");
    }

    public static String getBoxCloudProp() {
        return SystemProperties.get(PROP_BOX_CLOUD, "");
    }

    public static String getCloudProperty() {
        return SystemProperties.get(PROP_CLOUD, "");
    }

    /** The cloud platform's channel. */
    public static String getChannelName(Context context) {
        return SystemProperties.get(PROP_CLOUD_CHANNEL, "");
    }

    /** The app plays the game as a stream from the cloud. */
    public static boolean isStreamApp() {
        return "stream".equalsIgnoreCase(getCloudProperty()) || "sub_pack_stream".equalsIgnoreCase(getCloudProperty());
    }

    /** Keeps the user's choice of how the game starts: 1 in the cloud, 0 natively. */
    public static void switchLauncherType(int type) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(FpsCheckManager.LOCAL_START_TYPE, type == 1 ? "cloud" : "native");
    }

    /** Runs on a cloud device. */
    public static boolean isCloud() {
        return !getCloudType().isEmpty();
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
