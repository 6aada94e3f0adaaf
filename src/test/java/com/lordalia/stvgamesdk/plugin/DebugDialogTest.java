/*
 * Checks the debug menu behind the game's debug button: its grid fills with six tiles, and each
 * tile opens its own popup, window or toast.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.LogcatWindow;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DebugDialogTest extends SdkTest {

    @Test
    public void debugMenuFillsItsSixTilesAndEachOpensItsWindow() throws Exception {
        LoginTest.startToLogin("leshi");
        Activity game = Launcher.activity;
        game.findViewById(R.id.btn_debug).performClick();
        // Other dialogs may be shown at the same time, so the DebugDialog is picked out by type.
        DebugDialog dialog = (DebugDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof DebugDialog).findFirst().get();
        GridView grid = dialog.findViewById(R.id.debugDialog_gridView);
        // The tiles arrive asynchronously, so the count is awaited.
        await("tiles", () -> grid.getAdapter().getCount() == 6);
        assertEquals("WebSocket调试", ((TextView) grid.getAdapter().getView(3, null, grid)).getText().toString());

        click(grid, 0);
        // Tiles 0 to 2 show text popups, and each check reads the newest popup.
        assertTrue(text(latestPopup()).contains("appId: 178266"));
        click(grid, 1);
        assertTrue(text(latestPopup()).startsWith("插件版本: 1.0.9.2 (1092)"));
        click(grid, 2);
        String device = text(latestPopup());
        assertTrue(device, device.startsWith("品牌: ") && device.contains("分辨率: ") && device.contains("SD卡: "));
        click(grid, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebSocketWindow);
        click(grid, 4);
        // In this launch mode, tile 4 only shows a toast.
        assertEquals("当前是不壳启动方式，无法进入", ShadowToast.getTextOfLatestToast());
        click(grid, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogcatWindow && ShadowDialog.getLatestDialog().isShowing());
    }

    private static void click(GridView grid, int position) {
        // A fresh row view from the adapter stands in for the clicked child, and the position is
        // reused as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idling runs the work the click posted, so the popup or dialog exists before the
        // assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    /** The text lines a debug popup shows, one per line. */
    private static String text(PopupWindow window) {
        // Reuses UserCenterTest.text to collect the text of the popup's views.
        return UserCenterTest.text(window.getContentView());
    }
}
