package com.lordalia.stvgamesdk.plugin.module.login;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/** Asks the server whether the account's token, which the requests carry, still holds. */
public class CheckTokenManager {
    private static final CheckTokenManager instance = new CheckTokenManager();

    public static CheckTokenManager getInstance() {
        return instance;
    }

    /** Checks once, after delayMillis; a token the server refuses shows its reason. */
    public void startCheck(long delayMillis) {
        ArchTaskExecutor.getInstance().postToMainThreadDelay(() -> Api.checkToken(new JsonCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                LOG.i("CheckTokenManager", "token holds");
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) ToastUtil.show(Launcher.activity, e.getMessage());
            }
        }), delayMillis);
    }
}
