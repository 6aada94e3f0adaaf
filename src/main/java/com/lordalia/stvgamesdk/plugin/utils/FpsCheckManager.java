package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * How the game starts, cloud or native: forced by the online parameters ("forced_type" 1, or
 * "cloud_default_forced"), else the user's own choice, which CloudUtil.switchLauncherType keeps.
 */
public class FpsCheckManager {
    public static final String LOCAL_START_TYPE = "local_start_type";
    private static final FpsCheckManager instance = new FpsCheckManager();

    public static FpsCheckManager getInstance() {
        return instance;
    }

    public int getForcedType() {
        String value = MainConfigManager.getIns().getValue(Launcher.activity, "forced_type");
        return "1".equals(value) ? 1 : 0;
    }

    public boolean isCloudDefaultForced() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, "cloud_default_forced");
    }

    /** "cloud", "native", or "" before the user chose. */
    public String getLocalStartType() {
        return PreferenceUitl.getInstance(Launcher.activity).getString(LOCAL_START_TYPE, "");
    }

    /** The game starts natively: the user chose so, and the online parameters force no type. */
    public boolean isNativeChosen() {
        return getForcedType() != 1 && !isCloudDefaultForced() && "native".equals(getLocalStartType());
    }
}
