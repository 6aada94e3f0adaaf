package com.haima.hmcp.listeners;

/** Stand-in for the Haima cloud-play SDK's callback of a stream format switch. */
public interface OnSwitchStreamTypeListener {
}
