package com.lordalia.stvgamesdk.plugin.utils;

import java.util.Observable;

/** Tells its observers that the user has logged out. */
public class UserLogoutObservable extends Observable {
    private static final UserLogoutObservable instance = new UserLogoutObservable();

    public static UserLogoutObservable getInstance() {
        return instance;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
