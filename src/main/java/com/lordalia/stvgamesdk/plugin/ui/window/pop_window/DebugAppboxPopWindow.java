package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import com.lordalia.stvgamesdk.plugin.Launcher;

/** The debug window of the box (the shell app) that launched the game. */
public class DebugAppboxPopWindow extends DebugDatPopWindow {

    public DebugAppboxPopWindow(Context context) {
        super(context);
        Context box = getBoxContext();
        PackageInfo info = getAppBoxVersion(box, box.getApplicationInfo().sourceDir).second;
        getTxtDatInfo().setText("宝盒包名: " + box.getPackageName() + "\n宝盒版本: "
                + (info == null ? "" : info.versionName + " (" + info.versionCode + ")"));
    }

    /** The context the box gave the game's activity. */
    public static Context getBoxContext() {
        return Launcher.activity.getBaseContext();
    }

    /** The version name and package info of the apk at apkPath (null ones when unreadable). */
    public static Pair<String, PackageInfo> getAppBoxVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return new Pair<>(info == null ? null : info.versionName, info);
    }
}
