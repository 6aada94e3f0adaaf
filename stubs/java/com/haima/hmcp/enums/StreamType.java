package com.haima.hmcp.enums;

/** Stand-in for the Haima cloud-play SDK's stream formats. */
public enum StreamType {
}
