/*
 * Saves and reads the user center's last menu item as a string in the preferences reached through
 * the launcher activity.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The user center's menu item to open next. */
public class UserCenterViewmodel {
    private static final String KEY = "user_center_last_item";

    public static void saveLastMenuItem(String item) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(KEY, item);
    }

    /**
     * Returns an empty string when nothing was saved, so callers must treat empty as no item.
     */
    public static String getLastMenuItem() {
        return PreferenceUitl.getInstance(Launcher.activity).getString(KEY, "");
    }
}
