package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The float box, the user center that the menu key opens, behind its online switch. */
public class FloatBoxManager {
    private static final FloatBoxManager ins = new FloatBoxManager();

    public static FloatBoxManager getIns() {
        return ins;
    }

    /** The online parameter "float_box" is on. */
    public boolean isFloatBoxOpen() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, "float_box");
    }
}
