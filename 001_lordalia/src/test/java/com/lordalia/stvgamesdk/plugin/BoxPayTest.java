package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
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
        pm.addActivityIfNotPresent(remote);
        for (String action : new String[]{Intent.ACTION_MAIN, BOX + ".remote.WXLogin", BOX + ".remote.Pay"}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(remote, filter);
        }
    }

    /** Sends a result as the game box does. */
    private static void fromBox(String what, Intent intent) {
        Launcher.activity.sendBroadcast(intent.setAction(BOX + "." + what + "_RESULT_RECEIVER"));
    }

    private static String gameShows() {
        return ((TextView) Launcher.activity.findViewById(R.id.tv_login)).getText().toString();
    }

    @Test
    public void weChatLoginAndPayStartTheBoxOrAskToInstallIt() throws Exception {
        Activity game = LoginTest.loginAsVisitor("app_store");
        RemotePayLoginManager manager = RemotePayLoginManager.getInstance(game);
        manager.loginByWechat();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallBoxDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        installBox();
        manager.loginByWechat();
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals(BOX + ".remote.WXLogin", login.getAction());
        assertEquals(game.getPackageName(), login.getStringExtra("packageName"));

        manager.payByGameBox(new Gson().fromJson("{\"orderId\":\"o1\",\"goodsId\":\"d60\",\"totalFee\":9.6,"
                + "\"notifyUrl\":\"http://game/notify\",\"attach\":\"a1\",\"body\":\"60钻石\"}", StvPayInfo.class));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(BOX + ".remote.Pay", pay.getAction());
        JsonObject info = JsonParser.parseString(pay.getStringExtra("payInfo")).getAsJsonObject();
        assertEquals(960, info.get("totalFee").getAsInt());
        assertEquals("o1", info.get("orderId").getAsString());
        assertEquals("http://game/notify", info.get("notifyUrl").getAsString());
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        assertEquals(account.getXyAccount(), info.get("poxyAccount").getAsString());
        assertEquals(account.getGameAccount(), info.getAsJsonObject("gameAccount").get("gameAccount").getAsString());
    }

    @Test
    public void boxLoginResultSignsInAtTheServerAndIsBroadcast() throws Exception {
        LaunchTest.startGame("app_store");
        await("launch", SdkTest::launchWentOn);
        fromBox("LOGIN", new Intent().putExtra("packageName", "other.game").putExtra("loginResult", "c0"));
        fromBox("LOGIN", new Intent().putExtra("packageName", Launcher.activity.getPackageName()).putExtra("loginResult", "c1"));
        await("login sent", () -> kept("/sdk/login/wx/app").size() == 1);
        JsonObject body = JsonParser.parseString(lastKept("/sdk/login/wx/app").get("body").getAsString()).getAsJsonObject();
        assertEquals("c1", body.get("code").getAsString());
        assertEquals("xygamebox", body.get("platform").getAsString());
        assertEquals("新斗罗大陆", body.get("appName").getAsString());
        await("login broadcast", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lordalia.remote.wx.login.received".equals(i.getAction())
                        && ((LoginResult) i.getSerializableExtra("wx_login_info")).getXyAccount().startsWith("w")));
    }

    @Test
    public void payResultCodesReachTheGame() throws Exception {
        LaunchTest.startGame("app_store");
        await("launch", SdkTest::launchWentOn);
        List<String> events = new ArrayList<>();
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(e -> events.add(e.event));
        String me = Launcher.activity.getPackageName();
        fromBox("PAY", new Intent().putExtra("packageName", me).putExtra("code", 1).putExtra("message", "取消"));
        await("cancel", () -> gameShows().equals("支付结果: -2 取消"));
        fromBox("PAY", new Intent().putExtra("packageName", me).putExtra("code", 2).putExtra("message", "失败"));
        await("failure", () -> gameShows().equals("支付结果: -1 失败"));
        assertTrue(events.isEmpty());
        fromBox("PAY", new Intent().putExtra("packageName", me).putExtra("code", 0).putExtra("message", "成功"));
        await("success", () -> gameShows().equals("支付结果: 0 成功"));
        assertEquals(1, events.size());
        assertEquals("stv_payment_success", events.get(0));
    }
}
