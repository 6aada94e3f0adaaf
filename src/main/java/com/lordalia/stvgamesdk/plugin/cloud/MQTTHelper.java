/*
 * Reads the device's Android ID through the game activity's content resolver, so Launcher.activity
 * must already be set.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.provider.Settings;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class MQTTHelper {

    public static String getAndroidId() {
        return Settings.Secure.getString(Launcher.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
