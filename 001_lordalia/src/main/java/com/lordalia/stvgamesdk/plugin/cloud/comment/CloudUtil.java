package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.SystemProperties;

/**
 * How the app runs, read from the system properties that a cloud device sets: the cloud type,
 * and the box's cloud property.
 */
public class CloudUtil {
    public static final String PROP_CLOUD_TYPE = "persist.sys.cloud.type";
    public static final String PROP_BOX_CLOUD = "persist.sys.box.cloud";

    public static String getCloudType() {
        return SystemProperties.get(PROP_CLOUD_TYPE, "");
    }

    public static String getBoxCloudProp() {
        return SystemProperties.get(PROP_BOX_CLOUD, "");
    }

    /** Runs on a cloud device. */
    public static boolean isCloud() {
        return !getCloudType().isEmpty();
    }
}
