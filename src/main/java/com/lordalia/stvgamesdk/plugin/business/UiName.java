package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The game's screens by the names it gives them (see AdControl.getCurrentUIName()). */
public class UiName {

    /** The game shows the screen of that name. */
    public static boolean isThisUi(String name) {
        Launcher launcher = Launcher.getInstance();
        return launcher != null && name.equals(launcher.getAdControl().getCurrentUIName());
    }
}
