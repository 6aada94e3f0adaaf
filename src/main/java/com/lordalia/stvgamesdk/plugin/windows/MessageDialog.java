/*
 * A dialog showing a text and an OK button that closes it, using the dialog_message layout.
 * initView runs inside BaseDialog's constructor and binds the three views. Subclasses use the
 * protected fields to change text, buttons and listeners.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/** A message with a button that closes it. */
public class MessageDialog extends BaseDialog {
    protected TextView tvMessage;
    protected Button btnOk;
    protected Button btnOther;

    public MessageDialog(Context context, String message) {
        super(context);
        // Safe to use tvMessage here because super has already called initView.
        tvMessage.setText(message);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView(View view) {
        tvMessage = view.findViewById(R.id.tv_message);
        btnOk = view.findViewById(R.id.btn_ok);
        btnOther = view.findViewById(R.id.btn_other);
        // The default action; subclasses replace it by setting their own listener on btnOk.
        btnOk.setOnClickListener(v -> dismiss());
    }
}
