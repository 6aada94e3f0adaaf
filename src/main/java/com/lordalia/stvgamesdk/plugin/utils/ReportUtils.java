package com.lordalia.stvgamesdk.plugin.utils;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;

/** Reports to the analytics which input device the player uses: a gamepad or the remote. */
public class ReportUtils {
    private static final ReportUtils instance = new ReportUtils();
    private String lastType;

    public static ReportUtils getInstance() {
        return instance;
    }

    /** Reports the device of a pressed key when it is not the one reported last. */
    public void inputDeviceTypeReport(int keyCode) {
        String type = KeyEvent.isGamepadButton(keyCode) ? "gamepad" : "remote";
        if (type.equals(lastType)) return;
        lastType = type;
        UMEvent.onEvent(Launcher.activity, "INPUT_DEVICE_TYPE", type);
    }
}
