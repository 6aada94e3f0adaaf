package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

/** Sign-in by scanning a QR code with the QQ app. */
public class LoginByQQDialog extends LoginByWeChatDialog {

    public LoginByQQDialog(Context context, LoginMainPresenter presenter) {
        super(context, presenter, "qq");
    }
}
