package com.light.play.sdk;

/** Stand-in for the cloud-play SDK's entry point. */
public class APIFactory {

    public static ILightPlay createILightPlay() {
        return new LightPlay();
    }

    public static GamePadInput createGamePadInput() {
        return new GamePadInput();
    }

    /** A play session streams; the message channel to the cloud game is open while it does. */
    public static boolean isStreaming() {
        return LightPlay.streaming;
    }
}
