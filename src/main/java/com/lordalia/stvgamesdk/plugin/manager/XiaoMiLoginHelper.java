package com.lordalia.stvgamesdk.plugin.manager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * Xiaomi sign-in. The Xiaomi SDK is not part of this build: no Xiaomi login happens, and the
 * flag stays as the settings hold it.
 */
public class XiaoMiLoginHelper {
    private static final XiaoMiLoginHelper instance = new XiaoMiLoginHelper();

    public static XiaoMiLoginHelper getInstance() {
        return instance;
    }

    public boolean hasLoginByXiaoMi() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean("has_login_by_xiaomi", false);
    }
}
