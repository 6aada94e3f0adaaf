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
}
