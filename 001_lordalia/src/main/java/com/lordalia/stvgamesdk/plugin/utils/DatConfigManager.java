package com.lordalia.stvgamesdk.plugin.utils;

/**
 * The game's configuration for this SDK.
 */
public class DatConfigManager {
    private static final DatConfigManager instance = new DatConfigManager();
    private int imType;

    public static DatConfigManager getInstance() {
        return instance;
    }

    public void setImType(int imType) {
        this.imType = imType;
    }
}
