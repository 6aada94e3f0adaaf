package com.lordalia.stvgamesdk.plugin.manager;

/** Waits for the code of a WeChat sign-in that was handed to WeChat. */
public interface WxLoginListener {
    void onSuccess(String code);
}
