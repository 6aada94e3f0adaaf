package com.haima.hmcp.enums;

/** Stand-in for the Haima cloud-play SDK (not part of this build): the stream protocols. */
public enum StreamType {
    RTMP, WEBRTC
}
