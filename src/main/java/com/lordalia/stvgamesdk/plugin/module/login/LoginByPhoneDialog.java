/*
 * Reuses the account dialog's layout and callback, turning its fields into phone number and code.
 * It shows the send-code button, which asks the server to text a code. It overrides login() to
 * send the phone and code.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/** Sign-in with a phone number and the code the server texts to it. */
public class LoginByPhoneDialog extends LoginByAccountDialog {

    public LoginByPhoneDialog(Context context, LoginMainPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public void initView(View view) {
        // The parent binds the fields and the login click first; the settings below then replace
        // its hints and input types.
        super.initView(view);
        etName.setHint("手机号");
        etName.setInputType(InputType.TYPE_CLASS_PHONE);
        etSecret.setHint("验证码");
        etSecret.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnCode.setVisibility(View.VISIBLE);
        // The code is requested with the number as typed, trimmed, and with no check here that it
        // is filled in.
        btnCode.setOnClickListener(v -> Api.sendSmsCode(phone(), new JsonCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                ToastUtil.show(mContext, "验证码已发送");
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "验证码发送失败: " + e.getMessage());
            }
        }));
    }

    private String phone() {
        return etName.getText().toString().trim();
    }

    @Override
    protected void login() {
        // The code is trimmed, so spaces typed around it do not fail the sign-in.
        String code = etSecret.getText().toString().trim();
        if (phone().isEmpty() || code.isEmpty()) {
            ToastUtil.show(mContext, "请输入手机号和验证码");
            return;
        }
        // The number is kept for the fast phone login of the next time.
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", phone());
        // The number is saved before the request, so it is kept even when the sign-in fails.
        Api.loginByPhone(phone(), code, loginCallBack());
    }
}
