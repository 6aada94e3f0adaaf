package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.windows.MessageDialog;

/** A tip over the cloud game, with a button that closes it. */
public class TipsDialog extends MessageDialog {

    public TipsDialog(Context context, TIPS_TYPE type) {
        super(context, context.getString(type.text));
    }
}
