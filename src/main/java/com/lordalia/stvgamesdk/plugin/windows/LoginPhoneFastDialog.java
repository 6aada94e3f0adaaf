/*
 * A message dialog offering a one-tap login with the phone number saved from the last phone login.
 * Its second button switches to the full phone login dialog. On success the result goes to the
 * launcher's native login, the dialog closes and the presenter is told the flow is complete. On
 * failure a toast appears and the dialog stays open.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonLoginCallBack;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/** Signs in again with the phone number of the last phone login, or opens the phone login. */
public class LoginPhoneFastDialog extends MessageDialog {

    public LoginPhoneFastDialog(final Context context, final LoginMainPresenter presenter) {
        super(context, "");
        // Read once at construction; an empty default means no number was saved.
        final String number = PreferenceUitl.getInstance(context).getString("LoginSmsWindowNumber", "");
        // Numbers longer than seven characters show the first three, then ****, then the rest from
        // the eighth. For example, 13812345678 becomes 138****5678. Shorter numbers are shown
        // whole.
        tvMessage.setText("使用手机号 " + (number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number) + " 登录");
        btnOk.setText("一键登录");
        // Sends the number captured above, so a number saved later is not used by this dialog.
        btnOk.setOnClickListener(v -> Api.phoneFastLogin(number, new JsonLoginCallBack<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // Order here: hand the result to native login, close the dialog, then notify the
                // presenter.
                Launcher.getInstance().callNativeLogin(result);
                dismiss();
                presenter.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // The dialog stays open, so the user can retry or choose another number.
                ToastUtil.show(context, "登录失败: " + e.getMessage());
            }
        }));
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setText("其他手机号");
        btnOther.setOnClickListener(v -> {
            dismiss();
            // Picks the portrait or landscape phone login to match the current screen orientation.
            if (DeviceState.isPortrait(context)) {
                new LoginByPhonePortraitDialog(context, presenter).show();
            } else {
                new LoginByPhoneDialog(context, presenter).show();
            }
        });
    }
}
