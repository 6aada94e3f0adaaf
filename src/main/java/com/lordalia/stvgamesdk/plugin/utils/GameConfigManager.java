package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The game's resource package (game zip) as installed. */
public class GameConfigManager {
    private static final GameConfigManager instance = new GameConfigManager();

    public static GameConfigManager getInstance() {
        return instance;
    }

    /** The installed game zip's version, 0 when none is. */
    public int getCurrentVersion() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("game_zip_version", 0);
    }
}
