package com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible;

import com.haima.hmcp.enums.StreamType;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;

/** What the settings need to know of the Haima player. */
public class HaiMaCompatible {
    private static final HaiMaCompatible instance = new HaiMaCompatible();

    public interface OnStreamListener {
        /** 0 RTMP, 1 WebRTC. */
        void setStreamType(int type);
    }

    public static HaiMaCompatible getInstance() {
        return instance;
    }

    /** Tells the listener which protocol the player streams with. */
    public void setStreamType(OnStreamListener listener) {
        listener.setStreamType(PlayerViewManager.getInstance().getStreamType() == StreamType.WEBRTC ? 1 : 0);
    }
}
