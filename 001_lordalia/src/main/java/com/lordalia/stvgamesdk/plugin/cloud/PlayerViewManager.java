package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** Opens the cloud player and carries messages between it and the SDK. */
public class PlayerViewManager {
    private static final PlayerViewManager instance = new PlayerViewManager();

    public static PlayerViewManager getInstance() {
        return instance;
    }

    /** Hands the login the game received on to the cloud side. */
    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        LOG.i("PlayerViewManager", "sendLoginResult " + GsonUtil.bean2Json(loginInfo));
    }

    /** The YunTian cloud-play SDK is in the build. */
    public static boolean hasYunTianCloudSdk() {
        try {
            Class.forName("com.light.play.sdk.APIFactory");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** A message from the cloud game. */
    public void analysisEvent(String payload) {
        LOG.i("PlayerViewManager", "analysisEvent " + payload);
    }
}
