package com.lordalia.stvgamesdk.plugin.cloud.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores clicks closer than the interval to the last one it took. */
public abstract class AvoidDoubleClick implements View.OnClickListener {
    private final long interval;
    private long last = -1;

    public AvoidDoubleClick(long interval) {
        this.interval = interval;
    }

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (last >= 0 && now - last < interval) return;
        last = now;
        onNoDoubleClick(v);
    }
}
