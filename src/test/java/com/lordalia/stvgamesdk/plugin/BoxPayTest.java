/*
 * Robolectric tests of the route through the external game box app: the login and payment handed
 * to it, the results it broadcasts back, and the dialog that offers to download or start it.
 * installBox fakes the app in the shadow package manager and fromBox sends its result broadcasts,
 * so a test can switch the box from missing to present midway. Server requests and answers go
 * through SdkTest's kept, lastKept and answer helpers, and asynchronous work is waited on with
 * await.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;
import com.lordalia.stvgamesdk.plugin.windows.InstallBoxDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public class BoxPayTest extends SdkTest {
    static final String BOX = "com.xy51.xygamebox";

    /** Installs the game box app with an activity for its launch and its remote actions. */
    static void installBox() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = BOX;
        pm.installPackage(info);
        ComponentName remote = new ComponentName(BOX, BOX + ".Remote");
        // The same activity gets three filters: the launch action, so the box can be started, and
        // the two remote actions the SDK starts for login and payment. The default category lets
        // implicit intents resolve to it.
        for (String action : new String[]{Intent.ACTION_MAIN, BOX + ".remote.WXLogin", BOX + ".remote.Pay"}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // addActivityIfNotPresent adds the activity only on the first pass; the later passes
            // just add filters to it.
            pm.addActivityIfNotPresent(remote);
            pm.addIntentFilterForActivity(remote, filter);
        }
    }

    /** Sends a result as the game box does, for this game or another. */
    private static void fromBox(String what, String game, String key, Object value) {
        // The action is BOX plus ".", what and "_RESULT_RECEIVER", so what PAY gives BOX +
        // ".PAY_RESULT_RECEIVER". packageName says which game the result is for, and the fixed
        // message "m" reappears in the game's text.
        Intent intent = new Intent(BOX + "." + what + "_RESULT_RECEIVER").putExtra("packageName", game).putExtra("message", "m");
        // An Integer value goes in as an int extra (the pay code); anything else is cast to a
        // String extra (the login code).
        Launcher.activity.sendBroadcast(value instanceof Integer ? intent.putExtra(key, (int) value) : intent.putExtra(key, (String) value));
    }

    private static String gameShows() {
        return ((TextView) Launcher.activity.findViewById(R.id.tv_login)).getText().toString();
    }

    @Test
    public void boxLoginAndPayStartTheBoxOrAskToInstallItAndItsLoginSignsIn() throws Exception {
        LoginTest.startToLogin("app_store");
        Activity game = Launcher.activity;
        RemotePayLoginManager manager = RemotePayLoginManager.getInstance(game);
        manager.loginByWechat();
        // Without the box installed, login shows the install dialog instead of starting an
        // activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallBoxDialog);
        installBox();
        manager.loginByWechat();
        assertEquals(BOX + ".remote.WXLogin", shadowOf(game).getNextStartedActivity().getAction());

        // The login result c1 for this game signs the player in: it reaches /sdk/login/wx/app as
        // the code, with the platform field set, and the login dialog is gone.
        fromBox("LOGIN", game.getPackageName(), "loginResult", "c1");
        await("signed in", () -> Launcher.getInstance().isLogin() && gameShows().startsWith("已登录: g"));
        String body = lastKept("/sdk/login/wx/app").get("body").getAsString();
        assertTrue(body, body.contains("\"code\":\"c1\"") && body.contains("\"platform\":\"xygamebox\""));
        assertTrue(YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount().startsWith("w"));
        assertFalse(LoginTest.showingLoginDialog());

        manager.payByGameBox(new Gson().fromJson("{\"orderId\":\"o1\",\"totalFee\":9.6}", StvPayInfo.class));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(BOX + ".remote.Pay", pay.getAction());
        JsonObject info = JsonParser.parseString(pay.getStringExtra("payInfo")).getAsJsonObject();
        // The totalFee of 9.6 from the game arrives in payInfo as 960, that is, in hundredths of
        // the unit.
        assertEquals(960, info.get("totalFee").getAsInt());
        // poxyAccount carries the signed-in account's xyAccount.
        assertEquals(YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount(), info.get("poxyAccount").getAsString());
    }

    @Test
    public void payResultCodesReachTheGame() throws Exception {
        LaunchTest.startGame("app_store");
        await("launch", SdkTest::launchWentOn);
        List<String> events = new ArrayList<>();
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(e -> events.add(e.event));
        String me = Launcher.activity.getPackageName();
        // Box codes map to the game's results as 1 to -2, 2 to -1 and 0 to 0, each shown together
        // with the message m.
        fromBox("PAY", me, "code", 1);
        await("cancel", () -> gameShows().equals("支付结果: -2 m"));
        fromBox("PAY", me, "code", 2);
        await("failure", () -> gameShows().equals("支付结果: -1 m"));
        // Cancel and failure post no EventCloudVipRecharge; only the success below posts
        // stv_payment_success.
        assertTrue(events.isEmpty());
        fromBox("PAY", me, "code", 0);
        await("success", () -> gameShows().equals("支付结果: 0 m"));
        assertEquals("[stv_payment_success]", events.toString());
    }

    private static String text(Dialog box) {
        return ((TextView) box.findViewById(R.id.tv_ok)).getText().toString();
    }

    @Test
    public void boxDialogShowsTheNoticesQrThenDownloadsOrStartsTheBox() throws Exception {
        Activity game = LoginTest.loginAsVisitor("app_store");
        // The dialog's QR code and button depend on the notices, so the test waits for them first.
        await("notices", () -> NoticeManager.getInstance().canShowQrBox());
        DownloadBoxDialog.showDownloadBox(game);
        Dialog box = ShadowDialog.getLatestDialog();
        await("box dialog", () -> text(box).equals("安卓下载"));
        assertNotNull(((ImageView) box.findViewById(R.id.iv_download_qr)).getDrawable());
        // With no box installed, the button reads 安卓下载, dismisses the dialog and opens the
        // download page under the api.host system property.
        box.findViewById(R.id.tv_ok).performClick();
        assertFalse(box.isShowing());
        String page = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith(System.getProperty("api.host") + "/box/download?from="));

        installBox();
        DownloadBoxDialog.showDownloadBox(game);
        Dialog again = ShadowDialog.getLatestDialog();
        // Once the box is installed, the same dialog reads 启动 and its button starts the box
        // package.
        await("box installed", () -> text(again).equals("启动"));
        again.findViewById(R.id.tv_ok).performClick();
        assertEquals(BOX, shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void whenTheNoticesFailTheBoxDialogHearsItAndItsButtonOpensNothing() throws Exception {
        Activity game = LoginTest.loginAsVisitor("app_store");
        await("notices", () -> NoticeManager.getInstance().canShowQrBox());
        answer("/sdk/notice", "{\"code\":500,\"msg\":\"down\"}");
        // Another account: the box dialog asks for the notices again, and they fail.
        YTSRuntime.getInstance().setCurrentLoginAccount(new Gson().fromJson("{\"xyAccount\":\"a9\"}", LoginResult.class));
        DownloadBoxDialog.showDownloadBox(game);
        Dialog box = ShadowDialog.getLatestDialog();
        // Cleared so that the null check below sees only what the click starts.
        shadowOf(game).clearNextStartedActivities();
        box.findViewById(R.id.tv_ok).performClick();
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        await("notices asked again", () -> kept("/sdk/notice").size() == 2);

        boolean[] answered = {false};
        // After the failure, checkGameNoticeResult answers its callback with null.
        NoticeManager.getInstance().checkGameNoticeResult(result -> answered[0] = result == null);
        await("failure answered", () -> answered[0]);
    }
}
