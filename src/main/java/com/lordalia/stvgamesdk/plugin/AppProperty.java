package com.lordalia.stvgamesdk.plugin;

/**
 * Build-time properties of the app.
 */
public class AppProperty {
    /** The host type this build is fixed to; empty leaves it to the setup screen. */
    public static String DOMAIN = "";

    public static String initDomain() {
        return DOMAIN;
    }
}
