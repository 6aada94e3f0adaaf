package com.light.play.gamepad;

/** Stand-in for the cloud-play SDK's game-pad service. */
public interface IGamePadService {
    void onDestroy();
}
