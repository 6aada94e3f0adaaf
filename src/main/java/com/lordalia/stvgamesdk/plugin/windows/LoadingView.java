/*
 * A transparent-backed dialog with only a spinner, shown and closed by BaseDialog's loading
 * methods.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A spinner over the screen while something loads. */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches cannot close it, so only an explicit dismiss removes
        // it.
        setCancelable(false);
    }
}
