/*
 * Reuses the account sign-in dialog and its presenter unchanged, replacing only the layout
 * resource with the portrait form.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

/** The account sign-in laid out for a portrait screen. */
public class LoginByAccountPortraitDialog extends LoginByAccountDialog {

    public LoginByAccountPortraitDialog(Context context, LoginMainPresenter presenter) {
        super(context, presenter);
    }

    /**
     * The phone portrait dialog returns this same layout, so a change to it affects both portrait
     * forms.
     */
    @Override
    public int getLayout() {
        return R.layout.dialog_login_form_portrait;
    }
}
