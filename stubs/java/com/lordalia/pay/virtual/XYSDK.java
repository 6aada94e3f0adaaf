package com.lordalia.pay.virtual;

import android.util.Log;

/**
 * Stand-in for the game shell's SDK (outside code, not part of this build): the channel's own
 * sign-in and exit. Each call is logged; no channel UI exists here.
 */
public class XYSDK {
    private static final XYSDK instance = new XYSDK();

    public static XYSDK getInstance() {
        return instance;
    }

    public void login() {
        Log.i("XYSDK", "login");
    }

    public void exit() {
        Log.i("XYSDK", "exit");
    }
}
