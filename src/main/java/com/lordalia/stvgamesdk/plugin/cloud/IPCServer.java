package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Stand-in for the channel to the cloud host's agent (a host program, not part of this build):
 * each message goes to the log.
 */
public class IPCServer {
    private static final IPCServer instance = new IPCServer();

    public static IPCServer getInstance() {
        return instance;
    }

    public void sendMessage(String json) {
        LOG.i("IPCServer", "sendMessage " + json);
    }

    /** The Alibaba cloud host takes its messages through its own call. */
    public void sendLoginMessageByAli(String json) {
        LOG.i("IPCServer", "sendLoginMessageByAli " + json);
    }
}
