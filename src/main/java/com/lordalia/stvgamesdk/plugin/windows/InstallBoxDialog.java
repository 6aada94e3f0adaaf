package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/** Tells that a feature needs the game box app, which is not installed. */
public class InstallBoxDialog extends MessageDialog {

    public InstallBoxDialog(Context context) {
        super(context, "");
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
