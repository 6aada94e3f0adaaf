package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

/** The SDK's state while it runs: the account signed in now. */
public class YTSRuntime {
    private static final YTSRuntime instance = new YTSRuntime();
    private LoginResult currentLoginAccount;

    public static YTSRuntime getInstance() {
        return instance;
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void setCurrentLoginAccount(LoginResult account) {
        currentLoginAccount = account;
    }

    /** Runs work off the main thread. */
    public void run(Runnable work) {
        com.lordalia.stvgamesdk.plugin.manager.threadManager.ThreadManager.getInstance().getIOThreadPool().execute(work);
    }
}
