/*
 * Robolectric tests of starting a game as a cloud stream. With CloudUtil.PROP_CLOUD overridden,
 * the launch opens the cloud player window. Each test checks the outcome through the MainPresenter
 * and LightPlay log tags, the fake server's kept requests and the window's views.
 * Launcher.resolutionIndex is static, so the test that sets it puts it back to 0 at the end.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.Collectors;

public class CloudPlayTest extends SdkTest {

    /** Starts the game as a stream app and gives the cloud player that the launch opens. */
    private static YunTianPlayerWindow startStream() throws Exception {
        // The override makes the SDK start as a stream app; startGame then opens the player
        // asynchronously, hence the await.
        ShadowSystemProperties.override(CloudUtil.PROP_CLOUD, "stream");
        LaunchTest.startGame("leshi");
        await("player", () -> player() != null);
        return player();
    }

    private static YunTianPlayerWindow player() {
        // Only a showing player counts, so a dismissed window is skipped, and null means none is
        // open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof YunTianPlayerWindow && dialog.isShowing()) return (YunTianPlayerWindow) dialog;
        }
        return null;
    }

    private static String logs(String tag) {
        // All messages of one tag are joined by line breaks, so a test can search them or filter
        // their lines.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    private static JsonObject lastBody(String path) {
        // Kept requests store the body as a JSON string, which is parsed here a second time.
        return JsonParser.parseString(lastKept(path).get("body").getAsString()).getAsJsonObject();
    }

    @Test
    public void streamAppPlaysTheCloudGameThenReportsSuccessAndKeepsTheSessionId() throws Exception {
        YunTianPlayerWindow window = startStream();
        await("play started", () -> logs("MainPresenter").contains("type=12339"));
        assertTrue(logs("LightPlay"), logs("LightPlay").contains("prepare yty178266 appId=178266"));
        assertEquals(View.GONE, window.findViewById(R.id.fl_cover).getVisibility());
        assertEquals(View.VISIBLE, window.getPlayerBackGround().getVisibility());
        // No report has been sent yet, because the success report waits for time to pass on the
        // main looper.
        assertEquals(0, kept("/sdk/cloud/report").size());

        // Advancing the main looper clock by two seconds lets the delayed report run and hides the
        // player background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await("success report", () -> kept("/sdk/cloud/report").size() == 1);
        JsonObject report = lastBody("/sdk/cloud/report");
        assertTrue(report.get("success").getAsBoolean());
        assertEquals("yty", report.get("sdkType").getAsString());
        assertEquals(View.GONE, window.getPlayerBackGround().getVisibility());

        // Status 2004 kept the flow id and reported the device; the server's answer is the session id.
        String flowId = YunTianPlayerWindow.getFlowSessionId();
        assertTrue(flowId, flowId.startsWith("flow"));
        await("session id", () -> BasePlayerWindow.getCloudSessionId().startsWith("sn"));
        String cloudId = lastBody("/sdk/cloud/info").get("cloudId").getAsString();
        // cloudId starts with the flow id and a colon, and ends with the suffix asserted here.
        assertTrue(cloudId, cloudId.startsWith(flowId + ":") && cloudId.endsWith(":1.0-standinaly"));
        // A failed /sdk/cloud/info answer to a new device report empties the saved session id.
        answer("/sdk/cloud/info", "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        BasePlayerWindow.repCloudDevices();
        await("session id reset", () -> BasePlayerWindow.getCloudSessionId().isEmpty());
    }

    @Test
    public void nativeChosenStartsTheGameWithoutThePlayer() throws Exception {
        ShadowSystemProperties.override(CloudUtil.PROP_CLOUD, "sub_pack_stream");
        // With sub_pack_stream set and native saved as the local start type, the game starts
        // natively: no player opens and no /sdk/cloud/server/v3 request is made.
        PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString(FpsCheckManager.LOCAL_START_TYPE, "native");
        LoginTest.startToLogin("leshi");
        assertNull(player());
        assertEquals(0, kept("/sdk/cloud/server/v3").size());
    }

    @Test
    public void configErrorReachesPlayerErrorAndReportsFailure() throws Exception {
        // The config request fails with a 500, and the player shows that answer's message as a
        // toast.
        answer("/sdk/cloud/yty/config", "{\"code\":500,\"msg\":\"云配置缺失\",\"data\":null}");
        startStream();
        await("failure report", () -> kept("/sdk/cloud/report").size() == 1);
        JsonObject report = lastBody("/sdk/cloud/report");
        assertTrue(!report.get("success").getAsBoolean());
        // orderId names the step that failed, and LightPlay logs nothing because play never
        // prepared.
        assertEquals("获取云天云配置参数", report.get("orderId").getAsString());
        assertTrue(logs("MainPresenter"), logs("MainPresenter").contains("type=16384"));
        assertTrue(logs("MainPresenter"), logs("MainPresenter").contains("status=16"));
        assertEquals("云配置缺失", ShadowToast.getTextOfLatestToast());
        assertEquals("", logs("LightPlay"));
    }

    @Test
    public void resolutionIndexPicksTheBitRateAndSwitchingTakesOnlyKnownIndexes() throws Exception {
        // Traced through: index 1 starts at MIDDLE, switching to 0 logs HIGH, switching to 2 logs
        // LOW, and 5, an unknown index, logs nothing.
        Launcher.resolutionIndex = 1;
        startStream();
        await("play started", () -> logs("MainPresenter").contains("type=12339"));
        Launcher.presenter.switchResolution(0);
        Launcher.presenter.switchResolution(2);
        Launcher.presenter.switchResolution(5);
        assertEquals("bitRate MIDDLE\nbitRate HIGH\nbitRate LOW",
                logs("LightPlay").lines().filter(line -> line.startsWith("bitRate")).collect(Collectors.joining("\n")));
        Launcher.resolutionIndex = 0;
    }
}
