package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.module.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Sign-in with the remote control: the account and password typed with its keys; the keys the
 * dialog does not use go on to the game through the callback.
 */
public class LoginTvDialog extends LoginByAccountDialog {
    private final TvDialogCallback callback;

    /** The login options, as the analytics name them. */
    public enum LoginType {
        Synch, Other, WeiXin, SMS, Guest
    }

    public interface LoginCompleteListener {
        void onComplete();
    }

    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    public LoginTvDialog(Context context, TvDialogCallback callback, int loginType) {
        super(context, null);
        this.callback = callback;
        LOG.i("LoginTvDialog", "open for login type " + loginType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (super.onKeyDown(keyCode, event)) return true;
        callback.onDispatchKeyEvent(keyCode, event);
        return false;
    }
}
