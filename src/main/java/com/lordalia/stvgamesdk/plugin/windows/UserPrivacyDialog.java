/*
 * Shows the privacy policy, read from the app's string resources, in a message dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/** The privacy policy. */
public class UserPrivacyDialog extends MessageDialog {

    public UserPrivacyDialog(Context context) {
        super(context, context.getString(R.string.user_privacy));
    }
}
