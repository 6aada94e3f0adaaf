/*
 * Reuses the phone sign-in dialog and its presenter unchanged, replacing only the layout resource
 * with the portrait form.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

/** The phone sign-in laid out for a portrait screen. */
public class LoginByPhonePortraitDialog extends LoginByPhoneDialog {

    public LoginByPhonePortraitDialog(Context context, LoginMainPresenter presenter) {
        super(context, presenter);
    }

    /**
     * Overrides the base dialog's layout choice with the layout the account portrait dialog also
     * uses.
     */
    @Override
    public int getLayout() {
        return R.layout.dialog_login_form_portrait;
    }
}
