/*
 * Tests the key and touch events the game activity dispatches to the SDK. MENU and R1 open the
 * user center, gated by the fast-click guard and the float_box online parameter. Back either asks
 * before exiting or goes to the channel's SDK, a D-pad sequence opens the log window, and TAB
 * toggles the focus panel. Taps handle the enter button and the float button. press sends a
 * down-up key pair and touch a 50 ms tap, both idling the main looper so posted work runs;
 * floatBox sets the server's float_box answer and reloads the online params.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatingPanelManager;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The game activity's keys and touches as the SDK's interceptors take them. */
public class RemoteKeyTest extends SdkTest {

    /** The fast-click guard's times and the float button of an earlier test's game outlive that test. */
    private static void press(Activity game, int keyCode) {
        // A full down-up pair, then an idle so anything the key posted runs before the test
        // checks.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(Activity game, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime; the up comes 50 ms later, with metaState 0.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean userCenterShows() {
        return UserCenterDialog.getUserCenterDialog() != null && UserCenterDialog.getUserCenterDialog().isShowing();
    }

    private static void floatBox(String on) throws Exception {
        answer("/sdk/online/params", "{\"code\":0,\"data\":{\"float_box\":\"" + on + "\"}}");
        // A one-element array so the load callback's lambda can set the flag.
        boolean[] loaded = {false};
        MainConfigManager.getIns().load(Launcher.activity, () -> loaded[0] = true);
        await("online params", () -> loaded[0]);
    }

    @Test
    public void menuKeyOpensTheUserCenterBehindTheFastClickGuardAndTheOnlineSwitch() throws Exception {
        Activity game = LoginTest.loginAsVisitor("app_store");
        // SdkTest set the guard's last click times to -500, so this first MENU passes.
        press(game, KeyEvent.KEYCODE_MENU);
        assertTrue(userCenterShows());
        UserCenterDialog.dismissUserCenter();
        // An immediate second MENU falls inside the fast-click guard and opens nothing.
        press(game, KeyEvent.KEYCODE_MENU);
        assertFalse(userCenterShows());

        // 500 ms clears the guard, so the next failure comes from float_box "0" alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        floatBox("0");
        press(game, KeyEvent.KEYCODE_MENU);
        assertFalse(userCenterShows());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        floatBox("1");
        // With float_box "1" and the guard cleared again, R1 opens the user center too.
        press(game, KeyEvent.KEYCODE_BUTTON_R1);
        assertTrue(userCenterShows());
    }

    @Test
    public void backOnAPhoneAsksBeforeExitingOrLeavesItToTheChannelsSdk() throws Exception {
        Activity game = LaunchTest.startGame("app_store");
        await("launch", SdkTest::launchWentOn);
        // On channel "xiaomi", back goes to the channel SDK's exit, logged as "exit" under
        // "XYSDK", with no ExitDialog.
        Launcher.mChannel = "xiaomi";
        press(game, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowLog.getLogsForTag("XYSDK").stream().anyMatch(log -> "exit".equals(log.msg)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);

        Launcher.mChannel = "app_store";
        press(game, KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // Confirming the ExitDialog finishes the game activity.
        exit.findViewById(R.id.btn_ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void keySequenceOpensTheLogWindowAnUpStartsItOverAndTabTogglesTheFocusPanel() throws Exception {
        Activity game = LaunchTest.startGame("app_store");
        await("launch", SdkTest::launchWentOn);
        int left = KeyEvent.KEYCODE_DPAD_LEFT, down = KeyEvent.KEYCODE_DPAD_DOWN, up = KeyEvent.KEYCODE_DPAD_UP;
        // The nine-key D-pad sequence that opens the log window.
        int[] sequence = {left, left, left, down, down, down, left, left, left};
        // An up, the first eight keys of the sequence and another up, then left: the up starts the
        // sequence over, so no window opens.
        press(game, up);
        for (int i = 0; i < 8; i++) press(game, sequence[i]);
        press(game, up);
        press(game, left);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LogWindow);
        // The whole sequence pressed uninterrupted opens LogWindow.
        for (int code : sequence) press(game, code);
        Dialog logWindow = ShadowDialog.getLatestDialog();
        assertTrue(logWindow instanceof LogWindow);

        // TAB shows nothing until the log window root's second child is clicked; after that, each
        // TAB flips the panel.
        press(game, KeyEvent.KEYCODE_TAB);
        assertFalse(FloatingPanelManager.getInstance().isShowing());
        ViewGroup root = (ViewGroup) ((ViewGroup) logWindow.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        press(game, KeyEvent.KEYCODE_TAB);
        assertTrue(FloatingPanelManager.getInstance().isShowing());
        press(game, KeyEvent.KEYCODE_TAB);
        assertFalse(FloatingPanelManager.getInstance().isShowing());
    }

    @Test
    public void enterButtonTappedAwayStaysAway() throws Exception {
        // A fresh EnterIntoGame, with the game config answering useXYEnterbtn true.
        EnterIntoGame.enterIntoGame = new EnterIntoGame();
        answer("/sdk/game/config", "{\"code\":0,\"data\":{\"appName\":\"新斗罗大陆\",\"useXYEnterbtn\":true}}");
        Activity game = LoginTest.loginAsVisitor("app_store");
        ViewGroup content = game.findViewById(android.R.id.content);
        // The first touch adds the "进入游戏" button as the content view's last child.
        touch(game, 10, 10);
        View enter = content.getChildAt(content.getChildCount() - 1);
        assertTrue(enter instanceof Button && ((Button) enter).getText().toString().equals("进入游戏"));
        enter.performClick();
        int children = content.getChildCount();
        touch(game, 10, 10);
        // After the button is clicked, a further touch adds no view.
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void pressInsideTheFloatButtonOpensTheUserCenterAndOutsideItDoesNot() throws Exception {
        Activity game = LoginTest.loginAsVisitor("app_store");
        ViewGroup content = game.findViewById(android.R.id.content);
        View button = content.getChildAt(content.getChildCount() - 1);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button's centre in screen coordinates; the content's centre, touched first, lies
        // outside it.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;

        touch(game, content.getWidth() / 2f, content.getHeight() / 2f);
        assertFalse(userCenterShows());
        // Held off by a scene change, the press on the button opens nothing; the next one does.
        OnSceneChangeEvent.dynamicTouchEvent = false;
        touch(game, x, y);
        assertFalse(userCenterShows());
        touch(game, x, y);
        assertTrue(userCenterShows());
    }
}
