package com.light.play.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the cloud-play SDK's player (a streaming renderer, not part of this build): the
 * calls the cloud play window makes. APIFactory gives the one implementation, LightPlay.
 */
public interface ILightPlay {

    interface OnInitListener {
        void onResult(int code, String msg);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStatusExListener {
        void onStatusEx(int status, int reportCode, String params);
    }

    interface OnErrorListener {
        void onError(int code, int reportCode, String msg);
    }

    interface OnStreamParamsListener {
        void onParamsUpdate(String params);
    }

    void initSDKWithTicket(Context context, String userId, String accessKey, String ticket, String ticketNonce,
                           long timestamp, OnInitListener listener);

    void prepare(String appId, String productData);

    void startPlay(LightPlayView view, Activity activity);

    void pauseStream();

    void recoverStream();

    void release();

    void uninit();

    String getVersion();

    void setOrientation(PlayOrientation orientation);

    void setDevType(DevType devType);

    void setGameType(int gameType);

    void setBitRateEnum(PlayBitRate bitRate);

    void useSDKInputUi(boolean use);

    void enableNativeIME(boolean enable);

    void setKeyEventHandleInSDK(boolean inSdk);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);

    void setOnStatusExListener(OnStatusExListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnReleasedListener(OnPlayReleasedListener listener);

    void setOnStreamParamsListener(OnStreamParamsListener listener);
}
