/*
 * Signs in by QR code. show asks the server for a code's address and a ticket, draws the code, and
 * then polls with the ticket every POLL_MS until the status is 1 with an account. That account
 * goes to Launcher, and the dialog closes. Dismissing the dialog removes every pending poll, and
 * poll also returns at once when the dialog is no longer showing. The type field, "wx" by default,
 * is sent to the server and picks the tip text.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Sign-in by scanning a QR code with WeChat: the server gives the code's address and a ticket,
 * and the ticket is asked every two seconds until the phone has signed in.
 */
public class LoginByWeChatDialog extends BaseDialog {
    private static final long POLL_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LoginMainPresenter presenter;
    /**
     * Sent to getLoginQr; "qq" picks the QQ tip, and any other value picks WeChat's.
     */
    private final String type;
    private ImageView ivQr;
    private TextView tvTip;
    private String ticket;

    public LoginByWeChatDialog(Context context, LoginMainPresenter presenter) {
        this(context, presenter, "wx");
    }

    /**
     * Protected so a subclass can pass a different type.
     */
    protected LoginByWeChatDialog(Context context, LoginMainPresenter presenter, String type) {
        super(context);
        this.presenter = presenter;
        this.type = type;
        // Removes every message and callback on this handler, which ends the polling loop on
        // dismissal.
        setOnDismissListener(d -> handler.removeCallbacksAndMessages(null));
    }

    /** The WeChat app QR mode, in which WeChat is the only login. */
    public static boolean isWxAppQr() {
        return MainConfigManager.getIns().isConfigOpen(Launcher.activity, "wx_app_qr");
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_login_qr;
    }

    @Override
    public void initView(View view) {
        ivQr = view.findViewById(R.id.iv_qr);
        tvTip = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void show() {
        super.show();
        tvTip.setText("qq".equals(type) ? "请使用手机QQ扫码登录" : "请使用微信扫码登录");
        Api.getLoginQr(type, new JsonCallback<QrTicket>() {
            @Override
            public void onResponse(QrTicket response) {
                // The ticket is stored before polling starts, because poll sends it.
                ticket = response.ticket;
                ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, response.url, null));
                // Polling starts only once a ticket exists. If the QR request fails, no poll is
                // ever posted, and the dialog shows just the error.
                handler.postDelayed(LoginByWeChatDialog.this::poll, POLL_MS);
            }

            @Override
            public void onError(Exception e) {
                tvTip.setText("二维码获取失败: " + e.getMessage());
            }
        });
    }

    private void poll() {
        // A response that arrives after dismissal posts one more poll, and that poll stops here.
        if (!isShowing()) return;
        Api.queryLoginQr(ticket, new JsonCallback<QrState>() {
            @Override
            public void onResponse(QrState state) {
                // Status 1 without an account counts as not yet signed in, and the ticket is asked
                // again.
                if (state != null && state.status == 1 && state.login != null) {
                    Launcher.getInstance().callNativeLogin(state.login);
                    dismiss();
                    if (presenter != null) presenter.onComplete();
                } else {
                    handler.postDelayed(LoginByWeChatDialog.this::poll, POLL_MS);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors retry without limit while the dialog is showing.
                handler.postDelayed(LoginByWeChatDialog.this::poll, POLL_MS);
            }
        });
    }

    /** The QR code the server made for a sign-in. */
    public static class QrTicket {
        /**
         * ticket is what poll sends; url is the text drawn into the QR code.
         */
        String ticket;
        String url;
    }

    /** A sign-in's state: 1 once the phone has signed in, with the account. */
    public static class QrState {
        int status;
        LoginResult login;
    }
}
