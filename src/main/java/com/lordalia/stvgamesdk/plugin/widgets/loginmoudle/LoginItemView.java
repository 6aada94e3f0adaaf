package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The TV's login option, which can carry the visitor hint under its title. */
public class LoginItemView extends LoginItem {

    public LoginItemView(Context context) {
        super(context);
    }

    public void showVisitorHint() {
        TextView hint = new TextView(getContext());
        hint.setText("无需注册，一键进入");
        hint.setTextColor(Color.parseColor("#FFD54F"));
        hint.setTextSize(11);
        addView(hint);
    }
}
