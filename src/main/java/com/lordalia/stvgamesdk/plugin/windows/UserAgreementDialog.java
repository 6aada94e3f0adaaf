/*
 * Shows the user agreement, read from the app's string resources, in a message dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/** The user agreement. */
public class UserAgreementDialog extends MessageDialog {

    public UserAgreementDialog(Context context) {
        super(context, context.getString(R.string.user_agreement));
    }
}
