package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.view.Window;

public class SystemUiVisibilityUtils {

    /** Hides the navigation and status bars; they come back for a while on a swipe. */
    public static void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
