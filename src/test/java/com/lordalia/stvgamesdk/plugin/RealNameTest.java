/*
 * Tests the real-name check dialog, H5AddictionDialog. The first test replaces the visitor account
 * that the base setup gave a real-name record, so the check opens after login. It then times the
 * QR code's display, rechecks with the certificated button, and posts a record to the server
 * before the dialog can close. The second test logs in on a migu channel and sees no real-name
 * request or dialog.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.module.addication.H5AddictionDialog;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RealNameTest extends SdkTest {

    @Test
    public void unverifiedAccountGetsTheCheckAfterLoginUntilItsRecordIsPosted() throws Exception {
        // Replaces the "v1" account whose record SdkTest posted, so this login's account must meet
        // the check.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("visitor_xy_account", "");
        LoginTest.option(LoginTest.startToLogin("app_store"), "游客一键登录").performClick();
        await("real-name check", () -> ShadowDialog.getLatestDialog() instanceof H5AddictionDialog);
        H5AddictionDialog dialog = (H5AddictionDialog) ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable());
        View qr = dialog.findViewById(R.id.rl_qr_code_layout);
        // The QR layout is still visible at 7 s and gone by 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, qr.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, qr.getVisibility());

        // With no record posted yet, pressing certificated brings the QR back and the dialog stays
        // open.
        dialog.findViewById(R.id.btu_certificated).performClick();
        await("back to the QR", () -> qr.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());

        // Posts a record for the account now logged in; after 8 s of clock, the next press closes
        // the dialog.
        call("POST", "/__realname?xyAccount=" + YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount(),
                "{\"idcard\":\"110101********0011\",\"name\":\"张*\",\"checkStatus\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        dialog.findViewById(R.id.btu_certificated).performClick();
        await("certified", () -> !dialog.isShowing());
    }

    @Test
    public void miguChannelsHaveNoCheck() throws Exception {
        // Account login, not visitor login, on the migu_xiaoy channel.
        LoginTest.startToLogin("migu_xiaoy").getPresenter().loginByAccount();
        LoginTest.submit("player7", "secret");
        await("signed in", () -> Launcher.getInstance().isLogin() && kept("/sdk/notice").size() == 1);
        // The sleep and idle give any real-name request time to follow the notice request; none is
        // kept.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, kept("/sdk/user/realname").size());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof H5AddictionDialog));
    }
}
