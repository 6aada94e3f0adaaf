package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** The play-time limit of the signed-in account, which ends when the account leaves this device. */
public class PostStateThread {
    private static final PostStateThread instance = new PostStateThread();

    public static PostStateThread getInstance() {
        return instance;
    }

    public void stopLoginLimit() {
        LOG.i("PostStateThread", "stopLoginLimit");
    }
}
