package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's callback once a session is released. */
public interface OnPlayReleasedListener {
    void onReleased(int code, int reportCode, boolean byUser, String msg);
}
