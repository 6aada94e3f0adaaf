package com.lordalia.stvgamesdk.plugin;

/** What the game hands the SDK to hear back from it. */
public interface SdkInterface {

    /** A login has completed: the account's login type, name and token; code 0 is success. */
    void loginCompleted(int loginType, String userName, String accessToken, int code, int userType);
}
