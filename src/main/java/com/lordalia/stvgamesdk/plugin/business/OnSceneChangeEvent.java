package com.lordalia.stvgamesdk.plugin.business;

/** The game's scene changes, as far as the touch interceptor follows them. */
public class OnSceneChangeEvent {
    /**
     * A press on the float button opens the user center. A scene change may turn it off for the
     * touch that follows; the touch interceptor turns it on again after each touch.
     */
    public static boolean dynamicTouchEvent = true;
}
