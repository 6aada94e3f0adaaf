/*
 * Wraps one private SharedPreferences file with typed getters and setters, held in a single static
 * instance. getInstance ties that instance to the application context, so all callers in one app
 * share it. current lets code without a context, such as LOG, reach the instance once any caller
 * has made it. Writes use apply, so they take effect in memory at once and reach disk later.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one SharedPreferences file of the application.
 */
public class PreferenceUitl {
    private static final String NAME = "stv_game_sdk";
    /**
     * The instance is replaced when a different application context asks for it; otherwise it is
     * reused.
     */
    private static PreferenceUitl instance;
    private final Context context;
    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUitl getInstance(Context context) {
        // Normalising to the application context keeps an activity from being held by the static
        // field, and lets repeated calls compare equal.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PreferenceUitl(application);
        }
        return instance;
    }

    /** The instance made last, or null before any context gave one. */
    public static PreferenceUitl current() {
        return instance;
    }

    public String getString(String key, String def) {
        // The default comes back when the key is absent; a key stored with another type throws
        // ClassCastException.
        return sp.getString(key, def);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
