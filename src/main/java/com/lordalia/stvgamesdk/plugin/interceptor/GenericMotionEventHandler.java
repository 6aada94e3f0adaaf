package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** Sees the pads' and mice's motion events before the cloud game; it lets each one through. */
public class GenericMotionEventHandler {

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        LOG.d("GenericMotionEventHandler", "motion " + event);
        return false;
    }
}
