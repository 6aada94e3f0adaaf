package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's device kinds. */
public enum DevType {
    TELEVISION
}
