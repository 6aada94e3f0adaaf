/*
 * Abstract base for cloud-game player dialogs. Subclasses supply playback, stream switching and
 * lifecycle hooks, while this class adds back-key dismissal, result reporting through Api, and a
 * static step that builds a cloud device id from whichever cloud SDK currently reports a session.
 * repCloudDevices sends that id to the server, and its callback stores the returned sn in the
 * shared static cloudSessionId, which getCloudSessionId later returns. Until that callback runs,
 * readers see the previous value, which starts as an empty string.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.light.play.sdk.APIFactory;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.CloudCidBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public abstract class BasePlayerWindow extends BaseDialog {
    public static final int MSG_GET_USER_CONFIG_ERR = 17;
    public static final int MSG_GET_GAME_CONFIG_ERR = 16;
    public String cloudDeviceId;
    /**
     * Shared by every instance and overwritten by each repCloudDevices callback, including with an
     * empty string on error.
     */
    public static String cloudSessionId = "";

    public abstract PlayerBackgroundLayout getPlayerBackGround();

    public abstract void playGame(String gameId);

    public abstract boolean isNotOldSdk();

    public abstract void switchResolution(int resolution);

    public abstract void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener);

    public abstract void sendCloudMessage(String message);

    public abstract void onStarted();

    public abstract void stopGame();

    public abstract void onShowLoading();

    public abstract void onResume();

    public abstract void onRestart();

    @Override
    public abstract void onStop();

    public abstract void onPause();

    public abstract void onStreamStopBackground(boolean drawBg);

    public BasePlayerWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss is called explicitly after the superclass handling, so the dialog closes on back
        // either way.
        dismiss();
    }

    /**
     * Same as the three-argument overload with an empty order id.
     */
    public void report(Context context, boolean reportRet) {
        Api.report(context, reportRet, MainPresenter.getInstance().getCloudSdkType(""), "");
    }

    public void report(Context context, boolean reportRet, String orderId) {
        Api.report(context, reportRet, MainPresenter.getInstance().getCloudSdkType(""), orderId);
    }

    public static void repCloudDevices() {
        // When no source yields an id, the request is still sent with an empty string.
        String cloudId = getCloudDeviceId(Launcher.activity);
        Api.getCloudInfoReport(cloudId, new JsonCallback<CloudCidBean>() {
            @Override
            public void onError(Exception e) {
                // A failed request clears the session id instead of keeping an older one.
                saveCloudSessionId("");
            }

            @Override
            public void onResponse(CloudCidBean response) {
                saveCloudSessionId(response.getSn());
            }
        });
    }

    /**
     * Sources are tried in a fixed order: the Haima cloud id, then the stored cloud_phone_deviceId
     * preference, then the Alibaba game session, then the YunTian flow session. The first
     * non-empty one wins, and each result gets the getCloudSdkType suffix for its tag.
     */
    private static String getCloudDeviceId(Context context) {
        String cloudId = "";
        if (!StringUtil.isEmpty(HmcpManager.getInstance().getCloudId())) {
            cloudId = HmcpManager.getInstance().getCloudId() + MainPresenter.getInstance().getCloudSdkType("hmy");
        } else if (!StringUtil.isEmpty(PreferenceUitl.getInstance(context).getString("cloud_phone_deviceId", ""))) {
            cloudId = PreferenceUitl.getInstance(context).getString("cloud_phone_deviceId", "") + MainPresenter.getInstance().getCloudSdkType("bdy");
        } else if (isACGGamePaaSServiceExist() && !StringUtil.isEmpty(ACGGamePaaSService.getInteractManager().getGameSession())) {
            cloudId = ACGGamePaaSService.getInteractManager().getGameSession() + ":version:" + ACGGamePaaSService.getUtilManager().getVersion() + ":" + MainPresenter.getInstance().getCloudSdkType("aly");
        } else if (PlayerViewManager.hasYunTianCloudSdk()) {
            // Both the SDK version and the flow session must be non-empty, otherwise cloudId stays
            // empty even though the YunTian SDK exists.
            if (!StringUtil.isEmpty(APIFactory.createILightPlay().getVersion()) && !StringUtil.isEmpty(YunTianPlayerWindow.getFlowSessionId())) {
                String yunTianInfo = "";
                LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
                // With no logged-in account, the account segment and its colon are left out,
                // giving the session, then a colon, then the version and suffix.
                if (loginResult != null) {
                    yunTianInfo = loginResult.getXyAccount() + ":";
                }
                cloudId = YunTianPlayerWindow.getFlowSessionId() + ":" + yunTianInfo + APIFactory.createILightPlay().getVersion() + MainPresenter.getInstance().getCloudSdkType("aly");
            }
        }
        return cloudId;
    }

    /**
     * Probes by loading the class by name, so a missing SDK yields false instead of a failure on
     * first use.
     */
    public static boolean isACGGamePaaSServiceExist() {
        boolean ret = true;
        try {
            Class.forName("com.alibaba.cloudgame.ACGGamePaaSService");
        } catch (ClassNotFoundException e) {
            ret = false;
        }

        return ret;
    }

    public static String getCloudSessionId() {
        return cloudSessionId;
    }

    public static void saveCloudSessionId(String cloudSessionId) {
        BasePlayerWindow.cloudSessionId = cloudSessionId;
    }
}
