package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** The stream app's side of cloud play. */
public class MainPresenter {
    private static final MainPresenter instance = new MainPresenter();
    private LoginInfo4Cloud loginInfo;

    public static MainPresenter getInstance() {
        return instance;
    }

    /** The login the cloud side last made, or null. */
    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /** Asks the cloud stream for the resolution of index (see Launcher.resolutionIndex). */
    public void switchResolution(int index) {
        LOG.i("MainPresenter", "switchResolution " + index);
    }
}
