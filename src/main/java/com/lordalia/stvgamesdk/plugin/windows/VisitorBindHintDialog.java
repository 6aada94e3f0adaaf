package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/** After a visitor sign-in: the hint to bind a phone number so the account is not lost. */
public class VisitorBindHintDialog extends MessageDialog {

    public VisitorBindHintDialog(Context context) {
        super(context, "游客账号只保存在本设备上，建议在个人中心绑定手机号，以免账号丢失。");
    }
}
