/*
 * Reuses the message dialog's layout with an empty message, and lets the caller fill in the text
 * and configure both buttons. The left button is btnOk and the right one is btnOther.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A hint with up to two buttons, left and right, that the caller labels and handles. */
public class DurationHintSingleDialog extends MessageDialog {

    public DurationHintSingleDialog(Context context) {
        super(context, "");
    }

    /** Sets the hint's text. */
    public void setHintText(String hint) {
        // The message text view inherited from MessageDialog, which is set up by initView during
        // construction.
        tvMessage.setText(hint);
    }

    public void setContentCenter(boolean center) {
        // Centers the text in both directions when true, and aligns it to the start edge
        // otherwise.
        tvMessage.setGravity(center ? Gravity.CENTER : Gravity.START);
    }

    public void setLeftClick(View.OnClickListener listener) {
        // Replaces MessageDialog's default listener, which dismisses the dialog. After this call
        // the caller's listener must dismiss if the dialog should close.
        btnOk.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        btnOther.setOnClickListener(listener);
    }

    public void setBtn_left_text(String text) {
        btnOk.setText(text);
    }

    public void setBtn_right_text(String text) {
        btnOther.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        btnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        btnOther.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
