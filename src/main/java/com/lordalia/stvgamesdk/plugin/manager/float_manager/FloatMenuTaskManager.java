package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

/** The float menu's work once nothing (no notice) stands before the user center. */
public class FloatMenuTaskManager {
    private static final FloatMenuTaskManager instance = new FloatMenuTaskManager();

    public static FloatMenuTaskManager getInstance() {
        return instance;
    }

    /** The user center may show now: its float button comes up, when it is not up already. */
    public void onUserCenterShow() {
        FloatMenuBtnWindow.showFloatMenuBtn(Launcher.activity);
    }
}
