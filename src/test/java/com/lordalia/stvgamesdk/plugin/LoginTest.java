/*
 * Tests the login flow built on LaunchTest.startGame. startToLogin waits for the LoginMainDialog
 * the launch opens, option finds one of its entries by title, and submit fills and sends whichever
 * form opened last. Tests check that visitor, account, phone and QR logins end with the expected
 * account in YTSRuntime. They also cover how the login button list saved by UserLoginEvent depends
 * on channel, device and visitor status, when the fast phone dialog is chosen, and that an option
 * checking the network shows the offline window when there is none.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginTest extends SdkTest {

    /** Starts the game and waits for the login dialog the launch opens. */
    static LoginMainDialog startToLogin(String channel) throws Exception {
        LaunchTest.startGame(channel);
        await("login dialog", () -> launchWentOn() && ShadowDialog.getLatestDialog() instanceof LoginMainDialog);
        // The cast relies on the login dialog still being the newest one, as it was when the wait
        // ended.
        return (LoginMainDialog) ShadowDialog.getLatestDialog();
    }

    /** The login dialog that shows. */
    static LoginMainDialog showingLogin() {
        // When several login dialogs are showing the first is taken; get() throws
        // NoSuchElementException when none is.
        return (LoginMainDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoginMainDialog && d.isShowing()).findFirst().get();
    }

    static boolean showingLoginDialog() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginMainDialog && d.isShowing());
    }

    /**
     * Entries are matched by their displayed title, and a title not found fails with the
     * AssertionError below instead of returning null.
     */
    static LoginItem option(LoginMainDialog dialog, String title) {
        LinearLayout items = dialog.findViewById(R.id.ll_login_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child of ll_login_items is cast to LoginItem, so any other view type there
            // throws ClassCastException.
            LoginItem item = (LoginItem) items.getChildAt(i);
            if (item.getTitle().equals(title)) return item;
        }
        throw new AssertionError("no login option " + title);
    }

    /** Signs in as a visitor from the start, as the user would. */
    static Activity loginAsVisitor(String channel) throws Exception {
        LoginMainDialog dialog = startToLogin(channel);
        option(dialog, "游客一键登录").performClick();
        // The visitor login counts as finished once the bind hint dialog is the newest dialog.
        await("visitor login", () -> ShadowDialog.getLatestDialog() instanceof VisitorBindHintDialog);
        return Launcher.activity;
    }

    @Test
    public void visitorLoginReachesTheGameAndShowsTheFloatButton() throws Exception {
        Activity game = loginAsVisitor("app_store");
        assertFalse(showingLoginDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String account = YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount();
        String shown = ((TextView) game.findViewById(R.id.tv_login)).getText().toString();
        // After a visitor login the status text starts with the shown prefix and "g" and ends with
        // login type 4.
        assertTrue(shown, shown.startsWith("已登录: g") && shown.endsWith("(登录方式 4)"));
        assertTrue(Launcher.getInstance().isLogin());
        assertEquals(account, Launcher.getInstance().getInitInfo().getXyCloudUserName());
        assertTrue(FloatMenuBtnWindow.isFloatShowing());

        // The device keeps its visitor account on the next visitor login.
        new LoginMainDialog(game).getPresenter().loginByVisitor();
        await("second visitor login", () -> kept("/sdk/login/visitor").size() == 2);
        assertTrue(lastKept("/sdk/login/visitor").get("query").getAsString().contains("xyAccount=" + account));
    }

    /**
     * Returns null when nobody is signed in, so the equals checks in the awaits keep waiting
     * instead of throwing.
     */
    private static String account() {
        return YTSRuntime.getInstance().getCurrentLoginAccount() == null ? null
                : YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount();
    }

    /** Types name and secret into the form that opened last and signs in with them. */
    static void submit(String name, String secret) {
        // The account and phone forms both use the et_name, et_secret and btn_login ids, which is
        // why one helper serves both.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_secret)).setText(secret);
        form.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void formsAndTheQrSignInTheAccountTheyName() throws Exception {
        option(startToLogin("app_store"), "账号登录").performClick();
        submit("player7", "secret");
        await("account login", () -> "player7".equals(account()));
        new LoginMainDialog(Launcher.activity).getPresenter().loginByPhone();
        submit("13800005678", "1234");
        await("phone login", () -> "13800005678".equals(account()));

        new LoginMainDialog(Launcher.activity).getPresenter().loginByWeChat();
        Dialog qr = ShadowDialog.getLatestDialog();
        // The QR dialog polls /sdk/login/qr/query, and the first poll's query has the form
        // "ticket=value".
        await("QR polled", () -> kept("/sdk/login/qr/query").size() == 1);
        String ticket = lastKept("/sdk/login/qr/query").get("query").getAsString();
        assertTrue(qr.isShowing());
        // After the polled query is posted to /__qr, the test expects the account named by the
        // ticket value to be signed in and the QR dialog to close.
        call("POST", "/__qr?" + ticket, "");
        await("QR login", () -> ticket.equals("ticket=" + account()) && !qr.isShowing());
    }

    /**
     * Sets the channel directly and runs UserLoginEvent on the test thread. It then decodes the
     * LoginInfo JSON saved under USER_LOGIN_BTN_DATA into the ordered login types.
     */
    private static List<Integer> buttons(String channel) {
        Launcher.mChannel = channel;
        new UserLoginEvent().run();
        String saved = PreferenceUitl.getInstance(Launcher.activity).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        List<Integer> types = new ArrayList<>();
        for (LoginBtnItem item : new Gson().fromJson(saved, LoginInfo.class).getLoginBtnItems()) types.add(item.getLoginType());
        return types;
    }

    /**
     * Changes the Robolectric device qualifiers and clears DensityUtil's static phone field, so a
     * value from the earlier configuration is not carried over.
     */
    private static void device(String qualifiers) throws Exception {
        RuntimeEnvironment.setQualifiers(qualifiers);
        clearStatic("com.lordalia.stvgamesdk.plugin.utils.DensityUtil", "phone");
    }

    @Test
    public void buttonListsFollowChannelDeviceAndVisitorStatus() throws Exception {
        startToLogin("app_store");
        // Each channel has its own set and order of types; for example leshi gets 0, 1, 2 and
        // iqiyi gets only 3.
        assertEquals(Arrays.asList(0, 1, 2), buttons("leshi"));
        assertEquals(Arrays.asList(3), buttons("iqiyi"));
        assertEquals(Arrays.asList(1, 2, 0, 4, 5, 7), buttons("xielv"));
        // With visitor status set, xielv's list loses type 4 and keeps the rest in the same order.
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        assertEquals(Arrays.asList(1, 2, 0, 5, 7), buttons("xielv"));
        RecordStatusUtil.getInstance().setVisitorStatus(false);
        assertEquals(Arrays.asList(4, 0, 2, 1, 5, 7), buttons("xiaomi"));
        assertEquals(Arrays.asList(3, 0, 2, 1, 5), buttons("migu_xiaoy"));
        // startToLogin runs again after each qualifier change so the game starts under the new
        // configuration. On a television device, xiaomi gets 0, 1, 2, 3 instead of its default
        // list.
        device("+television");
        startToLogin("app_store");
        assertEquals(Arrays.asList(0, 1, 2, 3), buttons("xiaomi"));
        device("port");
        startToLogin("app_store");
        // In portrait, app_store's list is 0, 2, 1, 5, 7.
        assertEquals(Arrays.asList(0, 2, 1, 5, 7), buttons("app_store"));
    }

    @Test
    public void fastPhoneDialogOpensOnlyWhenItsConditionsHold() throws Exception {
        LoginMainPresenter presenter = startToLogin("app_store").getPresenter();
        // The fast phone dialog opens only with a saved SMS number, phone as the cached last login
        // type, auto login switched on and a channel other than "XIELV". The calls below remove
        // one condition at a time and get the normal phone form.
        PreferenceUitl.getInstance(Launcher.activity).saveString("LoginSmsWindowNumber", "13800001234");
        LoginMainPresenter.saveLoginTypeCache(UserLoginEvent.PHONE_TYPE);
        presenter.loginByPhone();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPhoneFastDialog);
        APPSp.setSwitchAutoLogin(false);
        presenter.loginByPhone();
        assertEquals(LoginByPhoneDialog.class, ShadowDialog.getLatestDialog().getClass());
        APPSp.setSwitchAutoLogin(true);
        Launcher.mChannel = "XIELV";
        presenter.loginByPhone();
        assertEquals(LoginByPhoneDialog.class, ShadowDialog.getLatestDialog().getClass());
        device("port");
        startToLogin("app_store").getPresenter().loginByPhone();
        // In portrait the conditions still hold, so the fast dialog opens, and its btn_other leads
        // to the portrait phone form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_other).performClick();
        assertEquals(LoginByPhonePortraitDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void offlineStopsAnOptionThatChecksIt() throws Exception {
        LoginMainDialog dialog = startToLogin("app_store");
        ConnectivityManager connectivity = (ConnectivityManager) Launcher.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the account option shows LoginOfflineWindow. The main dialog
        // stays open and no account form is ever shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        option(dialog, "账号登录").performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof LoginOfflineWindow);
        assertTrue(dialog.isShowing());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginByAccountDialog));
    }
}
