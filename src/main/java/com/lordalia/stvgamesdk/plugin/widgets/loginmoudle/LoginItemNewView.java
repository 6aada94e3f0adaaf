package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;

/** The newer style of login option. */
public class LoginItemNewView extends LoginItem {

    public LoginItemNewView(Context context) {
        super(context);
    }
}
