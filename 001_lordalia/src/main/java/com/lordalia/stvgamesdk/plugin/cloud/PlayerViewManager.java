package com.lordalia.stvgamesdk.plugin.cloud;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** Opens the cloud player and carries messages between it and the SDK. */
public class PlayerViewManager {
    private static final PlayerViewManager instance = new PlayerViewManager();
    /** The cloud player has started. */
    public boolean isStartPlayer;
    /** The cloud SDK playing: 0 Haima. */
    private int playerType;
    private StreamType streamType = StreamType.RTMP;

    public static PlayerViewManager getInstance() {
        return instance;
    }

    /** Hands the login the game received on to the cloud side. */
    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        LOG.i("PlayerViewManager", "sendLoginResult " + GsonUtil.bean2Json(loginInfo));
    }

    public int isPlayerType() {
        return playerType;
    }

    /** The player's SDK can switch its stream protocol. */
    public boolean isNotOldSdk() {
        return true;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /** Switches the stream's protocol; fails while no player runs. */
    public void switchStreamType(StreamType type, OnSwitchStreamTypeListener listener) {
        if (!isStartPlayer) {
            listener.onFailed(-1, "云游戏未启动");
            return;
        }
        streamType = type;
        listener.onSuccess();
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
