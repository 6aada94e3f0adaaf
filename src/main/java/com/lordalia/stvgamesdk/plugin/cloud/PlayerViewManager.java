package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** Opens the cloud player and carries messages between it and the SDK. */
public class PlayerViewManager implements Application.ActivityLifecycleCallbacks {
    private static final PlayerViewManager instance = new PlayerViewManager();
    /** The cloud player has started. */
    public boolean isStartPlayer;
    /** The cloud SDK playing: 0 Haima. */
    private int playerType;
    private StreamType streamType = StreamType.RTMP;
    private BasePlayerWindow playerWindow;

    public static PlayerViewManager getInstance() {
        return instance;
    }

    /** Hands the login the game received on to the cloud side. */
    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        LOG.i("PlayerViewManager", "sendLoginResult " + GsonUtil.bean2Json(loginInfo));
        if (playerWindow != null) playerWindow.sendCloudMessage(GsonUtil.bean2Json(loginInfo));
    }

    public int getPlayerType() {
        return playerType;
    }

    /** The running player's SDK can switch its stream protocol. */
    public boolean isNotOldSdk() {
        return playerWindow != null && playerWindow.isNotOldSdk();
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /** Asks the player to switch the stream's protocol; fails while no player runs. */
    public void switchStreamType(final StreamType type, final OnSwitchStreamTypeListener listener) {
        if (!isStartPlayer || playerWindow == null) {
            listener.onFailed(-1, "云游戏未启动");
            return;
        }
        playerWindow.switchStreamType(type, new OnSwitchStreamTypeListener() {
            @Override
            public void onSuccess() {
                streamType = type;
                listener.onSuccess();
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                listener.onFailed(errorCode, reason);
            }
        });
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

    /**
     * Shows the cloud player over the game's activity, unless it shows there already; it pauses
     * and resumes with the activity.
     */
    public void showPlayer() {
        Activity activity = Launcher.activity;
        boolean sameActivity = playerWindow != null && playerWindow.getOwnerActivity() == activity;
        if (sameActivity && playerWindow.isShowing()) return;
        if (!sameActivity) activity.registerActivityLifecycleCallbacks(this);
        playerWindow = new YunTianPlayerWindow(activity);
        playerWindow.show();
        isStartPlayer = true;
    }

    /** Plays the cloud game in the player, while it shows. */
    public void playGame(String packageName) {
        if (playerWindow != null && playerWindow.isShowing()) playerWindow.playGame(packageName);
    }

    public void switchResolution(int index) {
        if (playerWindow != null) playerWindow.switchResolution(index);
    }

    public void stopPlayer() {
        if (playerWindow != null) playerWindow.dismiss();
        isStartPlayer = false;
    }

    /** A message from the cloud game. */
    public void analysisEvent(String payload) {
        LOG.i("PlayerViewManager", "analysisEvent " + payload);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (playerWindow != null) playerWindow.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (playerWindow != null) playerWindow.onResume();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
