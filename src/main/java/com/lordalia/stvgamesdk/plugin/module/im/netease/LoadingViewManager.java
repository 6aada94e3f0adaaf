/*
 * Keeps one loading view over Launcher.activity for the chat pages; hideLoadingView dismisses it.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

/** The one loading view of the chat pages, over the game's activity. */
public class LoadingViewManager {
    private static final LoadingViewManager instance = new LoadingViewManager();
    private LoadingView loadingView;

    public static LoadingViewManager getInstance() {
        return instance;
    }

    public void showLoadingView() {
        // A new view is made only when none exists or the last one is gone, so a second show while
        // one is up does nothing.
        if (loadingView == null || !loadingView.isShowing()) {
            loadingView = new LoadingView(Launcher.activity);
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) loadingView.dismiss();
    }
}
