package com.lordalia.stvgamesdk.plugin.module.setting;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The focus shift mode of the remote control (operation type 1 or 2), kept in the settings and
 * pushed to the game's native library, which is not part of this build (the push is logged).
 */
public class LibSoManager {
    private static final LibSoManager instance = new LibSoManager();

    public static LibSoManager getInstance() {
        return instance;
    }

    public int getOperationTypeStatus() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("operation_type", 1);
    }

    public void pushOperationType(int type) {
        PreferenceUitl.getInstance(Launcher.activity).saveInt("operation_type", type);
        LOG.i("LibSoManager", "pushOperationType " + type);
    }
}
