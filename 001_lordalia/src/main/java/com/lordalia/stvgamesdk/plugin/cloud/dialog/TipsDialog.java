package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/** A tip over the cloud game, with a button that closes it. */
public class TipsDialog extends BaseDialog {
    private TextView tvMessage;

    public TipsDialog(Context context, TIPS_TYPE type) {
        super(context);
        tvMessage.setText(type.text);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_message;
    }

    @Override
    public void initView(View view) {
        tvMessage = view.findViewById(R.id.tv_message);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }
}
