package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * Stands as the game: starts the SDK with the settings saved on the setup screen.
 */
public class MainActivity extends Activity {
    protected Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceUitl preference = PreferenceUitl.getInstance(this);
        launcher = new Launcher(this, preference.getInt("initAppid", 0),
                preference.getString("initChannel", ""), preference.getInt("domainType", 0));
        launcher.start();
    }
}
