package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/** The menu bar's guide, the hint of the menu key. No guide view is part of this build: hiding it is logged. */
public class MenubarManager {
    private static final MenubarManager instance = new MenubarManager();

    public static MenubarManager getInstance(Context context) {
        return instance;
    }

    public void hideGuide() {
        LOG.i("MenubarManager", "hideGuide");
    }
}
