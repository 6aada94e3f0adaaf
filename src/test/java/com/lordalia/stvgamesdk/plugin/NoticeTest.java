/*
 * Tests the notices shown after a visitor login, with /sdk/notice answered by fixed JSON holding
 * one drainage notice and two regular ones. next waits for each new GameNoticeWindow and reads its
 * private currentGameNotice by reflection. notToday ticks the checkbox, backs out and returns the
 * saved id list. Tests cover the request's query, the QR image, both link kinds, the 24-hour
 * not-today window, and a new request when another account logs in.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.ad.GameNoticeWindow;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class NoticeTest extends SdkTest {

    /** Signs in as a visitor with three notices to show: the drainage one with its QR, one opening the VIP page, one a web page. */
    static Activity login() throws Exception {
        answer("/sdk/notice", "{\"code\":0,\"data\":{\"showQr\":true,\"drainage\":{\"id\":\"d1\",\"noticeDisplay\":1,"
                + "\"imageUrl\":\"${host}/files/notice_drainage.png\",\"qrCodeUrl\":\"${host}/play\",\"qrCodeX\":\"1300\"},"
                + "\"notices\":[{\"id\":\"n1\",\"imageUrl\":\"${host}/files/notice_vip.png\",\"noticeLinkUrl\":\"cloudVip\"},"
                + "{\"id\":\"n2\",\"imageUrl\":\"${host}/files/notice_vip.png\",\"noticeLinkUrl\":\"to_externalLinkUrl\","
                + "\"externalLinkUrl\":\"${host}/event\"}]}}");
        // The answer is set before login so the notice request made after the visitor login gets
        // this JSON.
        LoginTest.option(LoginTest.startToLogin("app_store"), "游客一键登录").performClick();
        return Launcher.activity;
    }

    /** Waits for a notice window other than last to show its image; gives the id of its notice. */
    static String next(Dialog last) throws Exception {
        // A window counts as shown once ll_cb_box is visible. Comparing with last keeps the wait
        // from returning the window just closed.
        await("notice", () -> ShadowDialog.getLatestDialog() instanceof GameNoticeWindow && ShadowDialog.getLatestDialog() != last
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_cb_box).getVisibility() == View.VISIBLE);
        // Because currentGameNotice is private, it is read by reflection; renaming the field fails
        // here with NoSuchFieldException.
        Field notice = GameNoticeWindow.class.getDeclaredField("currentGameNotice");
        notice.setAccessible(true);
        return ((GameNotice) notice.get(ShadowDialog.getLatestDialog())).getId();
    }

    /** Ticks "not today" on the notice shown, closes it with back and gives the ids kept. */
    static String notToday() {
        Dialog window = ShadowDialog.getLatestDialog();
        ((CheckBox) window.findViewById(R.id.guide_check_box)).setChecked(true);
        window.onBackPressed();
        return PreferenceUitl.getInstance(window.getContext()).getString("no_show_today_ids", "");
    }

    @Test
    public void noticesFollowLoginWithTheirImageQrAndLinks() throws Exception {
        Activity game = login();
        assertEquals("d1", next(null));
        String query = lastKept("/sdk/notice").get("query").getAsString();
        // The query carries the appId, channel, deviceType=2 and the visitor account v1.
        for (String param : new String[]{"appId=178266", "channel=app_store", "deviceType=2", "xyAccount=v1"}) {
            assertTrue(query, query.contains(param));
        }
        Dialog drainage = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) drainage.findViewById(R.id.notice_qr)).getDrawable());

        // Closing the drainage notice with its close view brings up the next notice, n1.
        drainage.findViewById(R.id.close).performClick();
        assertEquals("n1", next(drainage));
        Dialog vip = ShadowDialog.getLatestDialog();
        // Waits 1.1 seconds of real time before the tap; the OK press further down waits the same
        // way.
        Thread.sleep(1100);
        // A touch-up on the image of n1, whose link is cloudVip, opens the VIP item in
        // UserCenterDialog and moves on to n2.
        vip.findViewById(R.id.iv_notice).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("n2", next(vip));
        Dialog event = ShadowDialog.getLatestDialog();
        await("VIP page", () -> UserCenterDialog.getUserCenterDialog() != null
                && UserCenterDialog.getUserCenterDialog().findViewById(R.id.ll_vip_item) != null);

        Thread.sleep(1100);
        // OK on n2 starts an ACTION_VIEW intent for its external link, with appId=178266 appended
        // as a query.
        event.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().endsWith("/event?appId=178266"));
    }

    @Test
    public void notTodayIdsLastA24HourWindowAndANewAccountRefetches() throws Exception {
        // n1 is stored as dismissed before login, so only d1 and n2 show at first.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("no_show_today_ids", "n1");
        login();
        assertEquals("d1", next(null));
        Dialog d1 = ShadowDialog.getLatestDialog();
        assertEquals("d1", notToday());
        assertEquals("n2", next(d1));
        Dialog n2 = ShadowDialog.getLatestDialog();
        // Ids are appended in the order they were ticked, separated by commas.
        assertEquals("d1,n2", notToday());
        await("closed", () -> !n2.isShowing());

        // Backdating the saved time by 25 hours puts it outside the 24-hour window. checkNotice
        // then shows n1 again and the list restarts with only n1. The request count stays at 1, so
        // this uses notices already fetched.
        PreferenceUitl.getInstance(n2.getContext()).saveLong("no_show_today_ids_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        NoticeManager.getInstance().checkNotice();
        assertEquals("n1", next(n2));
        assertEquals("n1", notToday());
        assertEquals(1, kept("/sdk/notice").size());

        // A native login with a different account, a9, triggers a second /sdk/notice request that
        // carries xyAccount=a9.
        Launcher.getInstance().callNativeLogin(new Gson().fromJson("{\"xyAccount\":\"a9\"}", LoginResult.class));
        await("refetch", () -> kept("/sdk/notice").size() == 2);
        assertTrue(lastKept("/sdk/notice").get("query").getAsString().contains("xyAccount=a9"));
    }
}
