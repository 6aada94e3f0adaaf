package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/** Whether the game may start natively at all: the "start_native" online parameter. */
public class StartNativeManager {
    private static final StartNativeManager instance = new StartNativeManager();

    public static StartNativeManager getInstance() {
        return instance;
    }

    public boolean getIsStartNativeStatus() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, "start_native");
    }
}
