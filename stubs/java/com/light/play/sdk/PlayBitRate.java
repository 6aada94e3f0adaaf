package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's stream qualities. */
public enum PlayBitRate {
    HIGH, MIDDLE, LOW
}
