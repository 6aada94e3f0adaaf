/*
 * One shared instance posts runnables to a Handler bound to the main looper, right away or after a
 * delay, so work sent from any thread runs on the main thread.
 */
package com.lordalia.stvgamesdk.plugin.framework.arch;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, now or after a delay. */
public class ArchTaskExecutor {
    private static final ArchTaskExecutor instance = new ArchTaskExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ArchTaskExecutor getInstance() {
        return instance;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToMainThreadDelay(Runnable runnable, long delayMillis) {
        // The runnable runs once, no sooner than delayMillis after this call.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
