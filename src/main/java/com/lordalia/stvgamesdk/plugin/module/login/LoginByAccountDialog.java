/*
 * Signs in with an account name and password on a layout it shares with LoginByPhoneDialog. The
 * button's click goes through the overridable login(), so subclasses can swap the request. Every
 * request ends in loginCallBack, which hands the result to Launcher.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonLoginCallBack;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/** Sign-in with an account and its password. */
public class LoginByAccountDialog extends BaseDialog {
    /**
     * May be null; the callback checks it before calling onComplete.
     */
    protected final LoginMainPresenter presenter;
    /**
     * Protected so LoginByPhoneDialog can rebind the same fields to phone and code.
     */
    protected EditText etName;
    protected EditText etSecret;
    protected Button btnCode;

    public LoginByAccountDialog(Context context, LoginMainPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_login_form;
    }

    @Override
    public void initView(View view) {
        etName = view.findViewById(R.id.et_name);
        etSecret = view.findViewById(R.id.et_secret);
        btnCode = view.findViewById(R.id.btn_code);
        etName.setHint("账号");
        etSecret.setHint("密码");
        etSecret.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The code button is only for the phone subclass, which shows it again.
        btnCode.setVisibility(View.GONE);
        // The click calls the overridable login(), so a subclass's version runs.
        view.findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    protected void login() {
        String account = etName.getText().toString().trim();
        // The password is not trimmed, unlike the account, so spaces at its ends are sent as
        // typed.
        String password = etSecret.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.show(mContext, "请输入账号和密码");
            return;
        }
        Api.loginByAccount(account, password, loginCallBack());
    }

    /** Ends a sign-in: the SDK keeps the account, this dialog and the login dialog close. */
    protected JsonLoginCallBack<LoginResult> loginCallBack() {
        return new JsonLoginCallBack<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // The account goes to Launcher before the dismiss, so the SDK has it before
                // onComplete runs.
                Launcher.getInstance().callNativeLogin(result);
                dismiss();
                if (presenter != null) presenter.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // A failure leaves the dialog open, with what was typed, for another try.
                ToastUtil.show(mContext, "登录失败: " + e.getMessage());
            }
        };
    }
}
