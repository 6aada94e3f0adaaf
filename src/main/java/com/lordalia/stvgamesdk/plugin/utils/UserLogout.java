package com.lordalia.stvgamesdk.plugin.utils;

/** Hears that the user has logged out. */
public interface UserLogout {
    void userLogout();
}
