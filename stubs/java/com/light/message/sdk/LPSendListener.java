package com.light.message.sdk;

/** Stand-in for the cloud-play message SDK's send result: sent or not, and the message's id. */
public interface LPSendListener {
    void onResult(boolean result, String mid);
}
