package com.light.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the cloud-play SDK's player, a streaming renderer that is not part of this build.
 * It renders nothing; it runs a session the way the SDK reports one, each callback posted to the
 * main thread: the init result (0 once a user id and ticket are given), prepared, and on play
 * status 2004 with the session's flow id, 2040 as play starts, then the stream's params each
 * second while it plays (all 0: nothing is decoded here). Each call is logged under "LightPlay".
 */
class LightPlay implements ILightPlay {
    private static final String TAG = "LightPlay";
    private static int sessions;
    /** A session plays: the message channel to the cloud game is open. */
    static boolean streaming;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private OnPreparedListener preparedListener;
    private OnPlayStatusListener statusListener;
    private OnStatusExListener statusExListener;
    private OnPlayReleasedListener releasedListener;
    private OnStreamParamsListener paramsListener;

    private final Runnable reportParams = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (paramsListener != null) {
                paramsListener.onParamsUpdate("{\"videoDecodeFrameRate\":0,\"actualClientFrameRate\":0,"
                        + "\"avgAudioDecodeTime\":0,\"avgVideoDecodeTime\":0,\"localRttLatency\":0,\"audioLossRate\":0}");
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void initSDKWithTicket(Context context, String userId, String accessKey, String ticket, String ticketNonce,
                                  long timestamp, OnInitListener listener) {
        Log.i(TAG, "init user " + userId);
        boolean valid = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ticket);
        handler.post(() -> listener.onResult(valid ? 0 : 1, valid ? "" : "invalid ticket"));
    }

    @Override
    public void prepare(String appId, String productData) {
        Log.i(TAG, "prepare " + appId + " " + productData);
        handler.post(() -> {
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    @Override
    public void startPlay(LightPlayView view, Activity activity) {
        Log.i(TAG, "startPlay");
        String flowSessionId = "flow" + (++sessions);
        handler.post(() -> status(2004, "{\"flowSessionId\":\"" + flowSessionId + "\"}"));
        handler.post(() -> {
            playing = streaming = true;
            status(2040, "");
            reportParams.run();
        });
    }

    private void status(int status, String params) {
        if (statusListener != null) statusListener.onStatus(status, 0, 0, 0, params);
        if (statusExListener != null) statusExListener.onStatusEx(status, 0, params);
    }

    @Override
    public void pauseStream() {
        Log.i(TAG, "pauseStream");
        playing = false;
    }

    @Override
    public void recoverStream() {
        Log.i(TAG, "recoverStream");
        if (!playing && streaming) {
            playing = true;
            reportParams.run();
        }
    }

    @Override
    public void release() {
        Log.i(TAG, "release");
        handler.removeCallbacksAndMessages(null);
        playing = streaming = false;
        handler.post(() -> {
            if (releasedListener != null) releasedListener.onReleased(0, 0, true, "released");
        });
    }

    @Override
    public void uninit() {
        Log.i(TAG, "uninit");
    }

    @Override
    public String getVersion() {
        return "1.0-standin";
    }

    @Override
    public void setBitRateEnum(PlayBitRate bitRate) {
        Log.i(TAG, "bitRate " + bitRate);
    }

    // Settings of the renderer, which renders nothing here.
    @Override
    public void setOrientation(PlayOrientation orientation) {
    }

    @Override
    public void setDevType(DevType devType) {
    }

    @Override
    public void setGameType(int gameType) {
    }

    @Override
    public void useSDKInputUi(boolean use) {
    }

    @Override
    public void enableNativeIME(boolean enable) {
    }

    @Override
    public void setKeyEventHandleInSDK(boolean inSdk) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void setOnStatusExListener(OnStatusExListener listener) {
        statusExListener = listener;
    }

    /** No session error arises here. */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnReleasedListener(OnPlayReleasedListener listener) {
        releasedListener = listener;
    }

    @Override
    public void setOnStreamParamsListener(OnStreamParamsListener listener) {
        paramsListener = listener;
    }
}
