package com.lordalia.stvgamesdk.plugin.cloud.comment;

import java.util.Timer;

/** The stream's background timer, which ends with the stream. */
public class ThreadUtils {
    private static final ThreadUtils instance = new ThreadUtils();
    private Timer timer;

    public static ThreadUtils getInstance() {
        return instance;
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
