/*
 * Tests how DurationOfPlayManager keeps play time in preferences and uploads it to
 * /sdk/play/duration. Records are seeded under "DurationOfPlayKey" (a list) and
 * "DurationOfPlayKeyOne" (one record) before login, and login uploads them. The looper clock is
 * then advanced so time accrues, stop() writes the session into the kept list, and logout uploads
 * that list. sent(index) parses the body of the index-th kept upload.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class PlayTimeTest extends SdkTest {

    private static JsonArray sent(int index) {
        // The kept request's body is JSON text holding the array of records, so it is parsed
        // again.
        return JsonParser.parseString(kept("/sdk/play/duration").get(index).getAsJsonObject().get("body").getAsString()).getAsJsonArray();
    }

    @Test
    public void keptPlayTimeGoesUpAfterLoginThenIsCountedKeptOnStopAndSentOnLogout() throws Exception {
        PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("DurationOfPlayKey", "[{\"xyAccount\":\"old\",\"duration2\":60}]");
        prefs.saveString("DurationOfPlayKeyOne", "{\"xyAccount\":\"old\",\"startTime\":200,\"duration2\":5}");
        LoginTest.loginAsVisitor("app_store");
        await("kept play time sent", () -> kept("/sdk/play/duration").size() == 1);
        // The one upload carries both seeded records, the single one second with its startTime of
        // 200.
        assertEquals(2, sent(0).size());
        assertEquals(200, sent(0).get(1).getAsJsonObject().get("startTime").getAsInt());

        // Ten seconds of looper time and then stop() save a record whose duration2 is 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DurationOfPlayManager.getInstance().stop();
        List<DurationOfPlay> kept = GsonUtil.getInstance().json2ListModel(prefs.getString("DurationOfPlayKey", ""), DurationOfPlay.class);
        // Only the new record remains, so the uploaded seeds were dropped after the successful
        // upload.
        assertEquals(1, kept.size());
        assertEquals(10, kept.get(0).getDuration2());

        // The account is read before logout so it can be compared with the uploaded record.
        String account = YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount();
        UserLogoutBySdkEvent.userLogout();
        await("play time sent on logout", () -> kept("/sdk/play/duration").size() == 2);
        assertEquals(1, sent(1).size());
        JsonObject play = sent(1).get(0).getAsJsonObject();
        assertEquals(10, play.get("duration2").getAsInt());
        assertEquals(account, play.get("xyAccount").getAsString());
        // Each record carries appId and channel alongside the account.
        assertEquals("178266 app_store", play.get("appId").getAsString() + " " + play.get("channel").getAsString());

        // The next login counts again, with no new start of the activity.
        LoginTest.option(LoginTest.showingLogin(), "游客一键登录").performClick();
        await("signed in again", () -> Launcher.getInstance().isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DurationOfPlayManager.getInstance().stop();
        kept = GsonUtil.getInstance().json2ListModel(prefs.getString("DurationOfPlayKey", ""), DurationOfPlay.class);
        // Reads the last record, the one this second session's stop() wrote.
        assertEquals(10, kept.get(kept.size() - 1).getDuration2());
    }

    @Test
    public void aFailedUploadKeepsThePlayTimeForTheNextOne() throws Exception {
        PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveString("DurationOfPlayKey", "[{\"xyAccount\":\"old\",\"duration2\":60}]");
        // Every upload is answered with code 500 from here on.
        answer("/sdk/play/duration", "{\"code\":500,\"msg\":\"down\"}");
        LoginTest.loginAsVisitor("app_store");
        await("kept play time sent", () -> kept("/sdk/play/duration").size() == 1);
        // Waits until the old record is back in preferences before time accrues, so stop() adds to
        // it.
        await("kept again", () -> prefs.getString("DurationOfPlayKey", "").contains("\"old\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DurationOfPlayManager.getInstance().stop();
        List<DurationOfPlay> kept = GsonUtil.getInstance().json2ListModel(prefs.getString("DurationOfPlayKey", ""), DurationOfPlay.class);
        // The failed upload lost nothing: the old 60 comes first and the new session follows it.
        assertEquals(2, kept.size());
        assertEquals(60, kept.get(0).getDuration2());
    }
}
