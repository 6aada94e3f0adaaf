package com.lordalia.stvgamesdk.plugin.windows;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** The tip beside the float button. No tip view is part of this build: back's touch on it is logged. */
public class FloatTipsWiew {

    public static void executeTouchOnBack() {
        LOG.i("FloatTipsWiew", "executeTouchOnBack");
    }
}
