package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's configuration for this SDK: the host type it talks to and the platform of its
 * package.
 */
public class DatConfigManager {
    private static final DatConfigManager instance = new DatConfigManager();
    private int imType;
    private int domainType;
    private String platform;

    public static DatConfigManager getInstance() {
        return instance;
    }

    /** Takes the saved host type and the platform of the app's assets. */
    public void init(Context context, int domainType) {
        this.domainType = domainType;
        this.platform = getPlatformWithAsset(context);
    }

    /** The "platform" entry of assets/xyconfig.properties, null when it has none. */
    public static String getPlatformWithAsset(Context context) {
        try (InputStream in = context.getAssets().open("xyconfig.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty("platform");
        } catch (Exception e) {
            return null;
        }
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public int getDomainType() {
        return domainType;
    }

    public String getPlatform() {
        return platform;
    }
}
