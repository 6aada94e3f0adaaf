package com.light.play.gamepad;

import android.util.Log;

/** Stand-in for the cloud-play SDK's game-pad service; no pad is attached in this build. */
public class GamePadServiceImpl implements IGamePadService {

    @Override
    public void onDestroy() {
        Log.i("LightPlay", "gamepad service destroyed");
    }
}
