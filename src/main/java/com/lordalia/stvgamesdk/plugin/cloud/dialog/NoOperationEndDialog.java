package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.MessageDialog;

/** The cloud game has ended: the picture of why, and a button that closes it. */
public class NoOperationEndDialog extends MessageDialog {

    public NoOperationEndDialog(Activity activity, int imageRes) {
        super(activity, activity.getString(R.string.cloud_game_ended));
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        ((android.view.ViewGroup) tvMessage.getParent()).addView(image, 0);
        setCancelable(false);
        btnOk.setVisibility(View.VISIBLE);
    }
}
