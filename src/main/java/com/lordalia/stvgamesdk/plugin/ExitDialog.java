/*
 * A confirm dialog whose OK button closes the SDK's windows and then ends the game, and whose
 * extra button only dismisses it.
 */
package com.lordalia.stvgamesdk.plugin;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.windows.MessageDialog;

/** Asks before the game exits: type 0 to leave the game, 2 to withdraw the privacy consent. */
public class ExitDialog extends MessageDialog {

    public ExitDialog(Context context, int type, boolean cancelable) {
        // Any type other than 2, such as 0, gets the exit-game text.
        super(context, context.getString(type == 2 ? R.string.exit_withdraw_privacy : R.string.exit_game));
        setCancelable(cancelable);
        btnOk.setOnClickListener(v -> {
            dismiss();
            Launcher.getInstance().onExit();
            // Comes after onExit(), because it kills the process and nothing after it runs.
            Launcher.getInstance().exitSystem();
        });
        btnOther.setText(R.string.cancel);
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setOnClickListener(v -> dismiss());
    }
}
