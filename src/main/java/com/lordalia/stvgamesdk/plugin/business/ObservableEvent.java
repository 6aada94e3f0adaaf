package com.lordalia.stvgamesdk.plugin.business;

/** A step of the SDK's flow that the launch runs. */
public abstract class ObservableEvent implements Runnable {
}
