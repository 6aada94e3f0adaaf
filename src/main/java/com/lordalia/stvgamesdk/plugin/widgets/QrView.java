package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

/**
 * The QR code that a phone scans to take over the account: the drainage address with the sync
 * event's id, kept up to date by QrViewManager while the view is started.
 */
public class QrView extends LinearLayout implements QrViewManager.QrViewManagerListener {
    private final ImageView qr;
    private final TextView tip;
    private boolean syncOpen;
    private int showPosition;

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        qr = new ImageView(context);
        qr.setBackgroundColor(Color.WHITE);
        addView(qr, new LayoutParams(360, 360));
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        addView(tip);
    }

    /** The code also syncs the account (it carries the sync event's id). */
    public void setSyncOpen() {
        syncOpen = true;
    }

    /** Where the code shows, for the statistics of the scans. */
    public void setShowPosition(int position) {
        showPosition = position;
    }

    public void start(int type) {
        QrViewManager.getInstance().start(type, this);
    }

    public void stop() {
        QrViewManager.getInstance().stop(this);
    }

    @Override
    public void showQrCodePic(String originalUrl, String eventId) {
        String url = QrViewManager.makeQrUrl(originalUrl, syncOpen ? eventId : null);
        LOG.i("QrView", "position " + showPosition + " shows " + url);
        if (TextUtils.isEmpty(url)) {
            tip.setText("二维码获取失败");
            return;
        }
        qr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(getContext(), url, null));
        qr.setContentDescription(url);
        tip.setText("手机扫码同步账号");
    }

    @Override
    public void setProgressDrawable(int resId) {
    }

    @Override
    public void setProgressByManager(int progress) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLoading() {
        tip.setText("加载中...");
    }

    @Override
    public void hideLoading() {
        tip.setText("");
    }
}
