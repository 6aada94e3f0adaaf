package com.haima.hmcp.listeners;

/** Stand-in for the Haima cloud-play SDK (not part of this build): the result of a protocol switch. */
public interface OnSwitchStreamTypeListener {
    void onSuccess();

    void onFailed(int errorCode, String reason);
}
