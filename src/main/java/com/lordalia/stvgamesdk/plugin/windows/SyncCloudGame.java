/*
 * Shows a QR code for the drainage URL, with a caption, in the top right of the launcher's
 * activity. The code's center image comes from the current theme. After 15 seconds the panel
 * removes itself. Each call adds a new panel.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/** The TV's offer to go on playing on the phone: the drainage QR in the game's top corner for a while. */
public class SyncCloudGame {
    /**
     * How long the panel stays, in milliseconds.
     */
    private static final long SHOW_MS = 15000;

    public static void showSyncView() {
        String url = QrViewManager.getInstance().getDrainageUrl();
        // With no drainage URL, nothing is shown.
        if (TextUtils.isEmpty(url)) return;
        // The panel attaches to the launcher's current activity, so that activity must be set
        // before this call.
        Activity activity = Launcher.activity;
        final LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(Color.parseColor("#B3000000"));
        ImageView qr = new ImageView(activity);
        // Puts the theme's center image into the generated QR bitmap.
        qr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(activity, url,
                BitmapUtil.createBitmapFromResource(activity, SubjectManager.getInstance().getQrCenterImg())));
        // The QR is drawn at 200 by 200 px.
        view.addView(qr, new LinearLayout.LayoutParams(200, 200));
        TextView text = new TextView(activity);
        text.setText("扫码同步，手机上继续玩");
        text.setTextColor(Color.WHITE);
        view.addView(text);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Posted on the panel itself, so removal runs on the UI thread after SHOW_MS.
        view.postDelayed(() -> {
            // Checks the parent first in case the panel was already detached, for example with its
            // activity.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        }, SHOW_MS);
    }
}
