package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/** The stream app's side of cloud play. */
public class MainPresenter {
    private static final String TAG = "MainPresenter";
    private static final MainPresenter instance = new MainPresenter();
    private LoginInfo4Cloud loginInfo;
    private CloudGameConfig cloudGameConfig;

    public static MainPresenter getInstance() {
        return instance;
    }

    /** The login the cloud side last made, or null. */
    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /** The cloud game the stream plays, once the server has named it. */
    public CloudGameConfig getCloudGameConfig() {
        return cloudGameConfig;
    }

    /** The cloud SDK a record is tagged with: the one named, else the one that plays here. */
    public String getCloudSdkType(String sdkType) {
        return TextUtils.isEmpty(sdkType) ? "yty" : sdkType;
    }

    /**
     * Opens the cloud player and asks the server for the cloud game, which then plays in it; the
     * player asks again to reconnect.
     */
    public void getServerNumV3() {
        PlayerViewManager.getInstance().showPlayer();
        Api.getServerNumV3(new JsonCallback<CloudGameConfig>() {
            @Override
            public void onResponse(CloudGameConfig config) {
                cloudGameConfig = config;
                PlayerViewManager.getInstance().playGame(Launcher.activity.getPackageName());
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "getServerNumV3 " + e);
                ToastUtil.show(Launcher.activity, e.getMessage());
            }
        });
    }

    /** What the cloud player reports: play started, queue, the stream's figures, errors. */
    public void onMessageReceive(Bundle data) {
        LOG.i(TAG, "onMessageReceive " + data);
    }

    public void onMessageReceive(int type) {
        LOG.i(TAG, "onMessageReceive " + type);
    }

    /** When the player last gave input, for the stream's no-operation timer. */
    private long lastOperationTime;

    /** Input has come: the stream's no-operation timer starts again. */
    public void resetTimer() {
        lastOperationTime = SystemClock.elapsedRealtime();
    }

    /** 0 high, 1 middle, 2 low. */
    public void switchResolution(int index) {
        PlayerViewManager.getInstance().switchResolution(index);
    }

    /** Ends the stream: the player closes, which stops the game. */
    public void stopStream() {
        PlayerViewManager.getInstance().stopPlayer();
    }
}
