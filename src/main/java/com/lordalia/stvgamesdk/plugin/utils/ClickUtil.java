package com.lordalia.stvgamesdk.plugin.utils;

import android.os.SystemClock;

/**
 * The fast-click guard: a click (or key press) that comes within MIN_INTERVAL of the last one
 * that was let through is a fast one. Key downs keep their own time.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;
    private static long lastClickDown = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) return true;
        lastClick = now;
        return false;
    }

    public static synchronized boolean isFastClickDown() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickDown < MIN_INTERVAL) return true;
        lastClickDown = now;
        return false;
    }
}
