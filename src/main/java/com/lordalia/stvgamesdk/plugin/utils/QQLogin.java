package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

/**
 * QQ sign-in in the QQ app. The QQ SDK is not part of this build: the request is logged and the
 * user told.
 */
public class QQLogin {
    private final Context context;

    public QQLogin(Context context, LoginMainPresenter presenter) {
        this.context = context;
    }

    public void login() {
        LOG.i("QQLogin", "QQ SDK not in this build");
        ToastUtil.show(context, "QQ登录暂不可用");
    }
}
