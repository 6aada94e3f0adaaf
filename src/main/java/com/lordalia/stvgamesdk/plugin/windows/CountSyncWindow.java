package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/** On the TV, the reminder that the account can be synced to the phone to play on there. */
public class CountSyncWindow extends MessageDialog {

    public CountSyncWindow(Context context) {
        super(context, "账号可同步到手机：在个人中心扫码同步后，在手机上继续游戏。");
    }
}
