package com.haima.hmcp;

/**
 * Stand-in for the Haima cloud-play SDK (not part of this build). No Haima session runs here, so
 * it has no cloud id.
 */
public class HmcpManager {
    private static final HmcpManager instance = new HmcpManager();

    public static HmcpManager getInstance() {
        return instance;
    }

    public String getCloudId() {
        return "";
    }
}
