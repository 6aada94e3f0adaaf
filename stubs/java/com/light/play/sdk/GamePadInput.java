package com.light.play.sdk;

import android.util.Log;

/** Stand-in for the cloud-play SDK's input channel to the cloud game: each input goes to the log. */
public class GamePadInput {

    /** action 3 presses the key, 4 lets it go. */
    public void sendKeyboardInput(short keyCode, byte action, byte flags) {
        Log.i("LightPlay", "key " + keyCode + " action " + action);
    }
}
