package com.lordalia.stvgamesdk.plugin.module.ad;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The ad side: the screen the game shows, by the name it gives, and the remote's presses on it.
 * The ad service is not part of this build: the presses go to the log.
 */
public class AdControl {
    private String currentUIName;
    private int clicks;

    public String getCurrentUIName() {
        return currentUIName;
    }

    /** The game names the screen it shows now. */
    public void setCurrentUIName(String name) {
        currentUIName = name;
        clicks = 0;
    }

    /** A D-pad or OK press on the current screen. */
    public void clickManyTimes() {
        clicks++;
        LOG.i("AdControl", "presses on " + currentUIName + ": " + clicks);
    }
}
