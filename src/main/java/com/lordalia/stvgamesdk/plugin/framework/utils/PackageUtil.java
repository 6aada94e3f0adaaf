/*
 * Reports whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is not.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
