package com.lordalia.stvgamesdk.plugin;

/** What the game hands the SDK to hear back from it. */
public interface SdkInterface {

    /** A login has completed: the account's login type, name and token; code 0 is success. */
    void loginCompleted(int loginType, String userName, String accessToken, int code, int userType);

    /** A pay has ended: code 0 paid, -1 failed, -2 cancelled. */
    void payCompleted(int type, int code, String message);
}
