/*
 * Reuses the debug text popup to show the current account, its token, the app id, the channel and
 * the id kept in UMIdManager. The text is rebuilt from InitInfo and from Launcher's static fields
 * on every showAtLocation, so a window that is shown again reflects anything that changed since it
 * was made.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.UMIdManager;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

/** The debug window of the signed-in user, read anew each time it shows. */
public class DebugUserInfoWindow extends DebugDatPopWindow {
    private final Context context;

    public DebugUserInfoWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The text is built before super shows the window. showAsDropDown is not overridden, so a
        // window shown that way keeps its earlier text.
        getTxtDatInfo().setText("账号: " + InitInfo.getXyCloudUsername(context) + "\n"
                + "token: " + InitInfo.getUserTk(context) + "\n"
                + "appId: " + Launcher.mAppId + "\n"
                + "渠道: " + Launcher.mChannel + "\n"
                + "udr: " + UMIdManager.umId);
        super.showAtLocation(parent, gravity, x, y);
    }
}
