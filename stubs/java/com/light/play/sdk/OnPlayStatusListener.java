package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's status callback: each status of the session as it runs. */
public interface OnPlayStatusListener {
    void onStatus(int status, int value1, int value2, int reportCode, String params);
}
