package com.lordalia.stvgamesdk.plugin.module.login;

public class YGameToken {
    /** The game was started by the Y game box client. */
    public static boolean isYGame;
}
