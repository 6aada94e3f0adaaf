/*
 * Tests the user center's settings, resolution and cloud VIP pages through their real views after
 * a visitor login. Each test opens the dialog on a page with open, clicks views by id and reads
 * every text under a view with text(). It then checks the resulting state in APPSp,
 * FpsCheckManager, Launcher.resolutionIndex and the requests kept for each path. view and click
 * look ids up in UserCenterDialog.getUserCenterDialog(), so open must come first. Steps that wait
 * on a server answer use await instead of a single idle.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipActivityDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipTipsDialog;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.module.setting.SettingFragment;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;
import com.lordalia.stvgamesdk.plugin.windows.ResolutionSelectDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

public class UserCenterTest extends SdkTest {

    /** Signs in as a visitor and opens the user center on the item key. */
    static UserCenterDialog open(String key) throws Exception {
        // The login has to come before showSelectItem. "app_store" is the channel that the device
        // info page later shows as 渠道：app_store.
        LoginTest.loginAsVisitor("app_store");
        UserCenterDialog.showSelectItem(key, true);
        // The dialog's page is built by posted work, so it exists only after the looper is idled.
        idle();
        return UserCenterDialog.getUserCenterDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generic return lets callers assign to any view type without a cast; a wrong type fails
     * at the caller's assignment. An id that is not found gives null, and
     * gameVersionRowOpensDeviceInfoAndBackReturns relies on that for sc_view.
     */
    static <T extends View> T view(int id) {
        return UserCenterDialog.getUserCenterDialog().findViewById(id);
    }

    static void click(int id) {
        view(id).performClick();
        idle();
    }

    /** All the texts under a view, one per line. */
    static String text(View view) {
        // Walks the tree depth-first: a view's own text comes first, then its children in child
        // order, each text followed by a newline. For example, a layout holding TextViews "A" and
        // "B" gives "A\nB\n". Buttons are TextViews, so their labels are included too.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void member(boolean member) {
        // userType is 1 for a member and 0 otherwise. The same expireDate is sent in both cases.
        answer("/sdk/vip/info", "{\"code\":0,\"data\":{\"userType\":" + (member ? 1 : 0) + ",\"expireDate\":1893456000000}}");
    }

    @Test
    public void settingsPageSwitchesAutoLoginLaunchTypeAndOpensItsDialogs() throws Exception {
        ShadowSystemProperties.override(CloudUtil.PROP_CLOUD, "sub_pack_stream");
        open(UserCenterDialog.SETTING);
        assertTrue(text(view(R.id.um_logout)).contains("客服-800000001"));
        assertEquals(View.VISIBLE, view(R.id.rl_switch).getVisibility());
        // Clicking the row turns auto login off and checks rb_close. Checking rb_open directly,
        // with no click, still writes APPSp, so a change listener on the radio does the storing.
        click(R.id.rl_switch);
        assertFalse(APPSp.getSwitchAutoLogin());
        assertTrue(((RadioButton) view(R.id.rb_close)).isChecked());
        ((RadioButton) view(R.id.rb_open)).setChecked(true);
        assertTrue(APPSp.getSwitchAutoLogin());

        assertEquals(View.VISIBLE, view(R.id.ll_launch_setting).getVisibility());
        // Each click flips the local start type: the first gives "cloud", the second gives
        // "native" again.
        click(R.id.ll_launch_setting);
        assertEquals("cloud", FpsCheckManager.getInstance().getLocalStartType());
        click(R.id.ll_launch_setting);
        assertEquals("native", FpsCheckManager.getInstance().getLocalStartType());

        click(R.id.tv_privacy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog);
        click(R.id.unPrivacy);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("撤回隐私授权"));
        click(R.id.rl_exit_app);
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        // Confirming finishes the launcher's activity; it does more than dismiss the dialog.
        exit.findViewById(R.id.btn_ok).performClick();
        assertTrue(Launcher.activity.isFinishing());
    }

    @Test
    public void qualityCyclesAndHighNeedsMembership() throws Exception {
        ShadowSystemProperties.override(CloudUtil.PROP_CLOUD, "stream");
        // Trace of the quality cycle from index 1: a click gives 2 (fluent). The next click would
        // give 0 (high), but for a non-member it shows DurationHintSingleDialog and keeps 2. Its
        // btn_other then sets 1. As a member, two clicks go 1 to 2 to 0.
        Launcher.resolutionIndex = 1;
        open(UserCenterDialog.SETTING);
        View quality = view(R.id.rl_quality_switch);
        assertEquals(View.VISIBLE, quality.getVisibility());
        quality.performClick();
        assertEquals(2, Launcher.resolutionIndex);
        assertTrue(view(R.id.rbQualityFluent).isSelected());
        quality.performClick();
        // Membership is checked with a server request, so the dialog is awaited.
        await("membership check", () -> ShadowDialog.getLatestDialog() instanceof DurationHintSingleDialog);
        assertEquals(2, Launcher.resolutionIndex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_other).performClick();
        assertEquals(1, Launcher.resolutionIndex);

        member(true);
        quality.performClick();
        quality.performClick();
        await("high quality", () -> Launcher.resolutionIndex == 0);
        assertTrue(view(R.id.rbQualityHeight).isSelected());
    }

    @Test
    public void fiveQuickVersionClicksUploadTheNewestLogAtMostEveryTenSeconds() throws Exception {
        open(UserCenterDialog.SETTING);
        View version = view(R.id.rl_version);
        // Four quick clicks upload nothing; the fifth sends one upload, whose body names
        // logs_0.csv.
        for (int i = 0; i < 4; i++) version.performClick();
        assertEquals(0, kept("/sdk/log/upload").size());
        version.performClick();
        await("upload", () -> kept("/sdk/log/upload").size() == 1);
        assertTrue(lastKept("/sdk/log/upload").get("body").getAsString().contains("filename=\"logs_0.csv\""));

        for (int i = 0; i < 4; i++) version.performClick();
        // The sleep and idle give any upload the clicks started time to reach the server before
        // the count is checked, so a count of one here means none was sent.
        Thread.sleep(300);
        idle();
        assertEquals(1, kept("/sdk/log/upload").size());
        // Ten seconds after the first upload, the next five clicks upload again.
        Field manager = UserCenterDialog.class.getDeclaredField("fragmentManager");
        manager.setAccessible(true);
        Object page = ((YTSFragmentManager) manager.get(UserCenterDialog.getUserCenterDialog())).getYTSFragment(SettingFragment.class);
        Field uploaded = SettingFragment.class.getDeclaredField("lastUploadTime");
        uploaded.setAccessible(true);
        // Moves the stored time back 10000 ms instead of sleeping: a stored T becomes T-10000, so
        // the ten-second wait is over and four more clicks upload again.
        uploaded.setLong(page, uploaded.getLong(page) - 10000);
        for (int i = 0; i < 4; i++) version.performClick();
        await("second upload", () -> kept("/sdk/log/upload").size() == 2);
    }

    @Test
    public void gameVersionRowOpensDeviceInfoAndBackReturns() throws Exception {
        open(UserCenterDialog.SETTING);
        click(R.id.rl_game_version);
        // The device info page replaces the settings list. After back, the list is visible again
        // and sc_view is gone, so view() gives null.
        assertEquals(View.GONE, view(R.id.settingRFV).getVisibility());
        String info = text(view(R.id.sc_view));
        // Passing info as the message prints the whole page text if the check fails.
        assertTrue(info, info.contains("游戏版本：1.0.0.0") && info.contains("渠道：app_store") && info.contains("插件版本：1.0.9.2")
                && info.contains("屏幕分辨率：") && info.contains("当前app运行位数："));
        ((ScoreTopBarLayout) view(R.id.top_back)).getFirstFocusView().performClick();
        assertEquals(View.VISIBLE, view(R.id.settingRFV).getVisibility());
        assertEquals(null, view(R.id.sc_view));
    }

    @Test
    public void resolutionPageAndDialogSetTheIndexWithTheMembershipCheck() throws Exception {
        Launcher.resolutionIndex = 1;
        ShadowSystemProperties.override(CloudUtil.PROP_CLOUD, "stream");
        open(UserCenterDialog.RESOLUTION);
        // Same rule as the quality row: 320p sets index 2, while 720p for a non-member shows the
        // membership dialog and keeps 2.
        click(R.id.btu_320p);
        assertEquals(2, Launcher.resolutionIndex);
        assertTrue(view(R.id.cb_320p).isSelected());
        click(R.id.btu_720p);
        await("membership check", () -> ShadowDialog.getLatestDialog() instanceof DurationHintSingleDialog);
        assertEquals(2, Launcher.resolutionIndex);

        member(true);
        // This dialog is built directly on Launcher.activity, outside the user center. For a
        // member, 720p sets index 0 and closes the dialog.
        ResolutionSelectDialog dialog = new ResolutionSelectDialog(Launcher.activity);
        dialog.show();
        dialog.findViewById(R.id.btu_720p).performClick();
        await("720p", () -> Launcher.resolutionIndex == 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipPageOrdersAProductThatTheTestThenPays() throws Exception {
        open(UserCenterDialog.CLOUD_VIP);
        ViewGroup goods = view(R.id.ll_vip_item);
        // The goods arrive from the server, so the three items are awaited.
        await("goods", () -> goods.getChildCount() == 3);
        assertTrue(text(view(R.id.tv_vip_duration)).contains("未开通"));
        assertEquals(View.VISIBLE, view(R.id.ll_activity).getVisibility());
        // Matches a one-hour countdown read 0 to 10 seconds after it started, either 01:00:00 or
        // 00:59:50 through 00:59:59.
        assertTrue(text(view(R.id.ll_countdown)).matches("00:59:5\\d\n|01:00:00\n"));
        click(R.id.ll_vip_desc);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudVipTipsDialog);
        click(R.id.ll_activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudVipActivityDialog);

        goods.getChildAt(1).performClick();
        await("unpaid order checked", () -> kept("/sdk/vip/order/query").size() >= 1);
        // The second item (index 1) orders vip_quarter. Its order stays unpaid, so the page still
        // shows 未开通.
        assertTrue(lastKept("/sdk/vip/order").get("body").getAsString().contains("\"productId\":\"vip_quarter\""));
        assertTrue(text(view(R.id.tv_vip_duration)).contains("未开通"));

        // The goods are rebuilt after the purchase while one of them has the focus: the page stays.
        goods.getChildAt(1).requestFocusFromTouch();
        // Reuses the query string of the last order check, so the payment refers to the order the
        // page is polling.
        call("POST", "/__pay?" + lastKept("/sdk/vip/order/query").get("query").getAsString(), "");
        await("paid", () -> text(view(R.id.tv_vip_duration)).contains("到期"));
        // The goods are rebuilt while item 1 holds focus; afterwards none holds focus and the last
        // menu item is still CLOUD_VIP.
        await("goods rebuilt", () -> goods.getChildCount() == 3 && !goods.hasFocus());
        assertEquals(UserCenterDialog.CLOUD_VIP, UserCenterViewmodel.getLastMenuItem());
        int checks = kept("/sdk/vip/order/query").size();
        // Advances the looper clock three seconds. An unchanged query count shows that order
        // polling stopped once the order was paid.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Thread.sleep(300);
        assertEquals(checks, kept("/sdk/vip/order/query").size());

        // Once closed, the page no longer hears the membership posted on the bus.
        TextView duration = view(R.id.tv_vip_duration);
        // The view is fetched before dismissing because it is read directly afterwards. Its text
        // keeps 到期 after a non-member VipInfo is posted, showing the page no longer listens to
        // RxBus.
        UserCenterDialog.dismissUserCenter();
        RxBus.getDefault().post(new Gson().fromJson("{\"userType\":0}", VipInfo.class));
        assertTrue(text(duration).contains("到期"));
    }
}
