package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's screen orientations. */
public enum PlayOrientation {
    LANDSCAPE
}
