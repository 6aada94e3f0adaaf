/*
 * Tests SDK start-up against the stub server. startGame writes the preferences the setup screen
 * would write, launches MainActivity and renews two singletons; LoginTest, ImageViewerTest and
 * NoticeTest reuse it. During launch the SDK asks /sdk/cert/info and downloads the client
 * certificate or key when its stored version is lower than the server's. Requests are read back
 * with kept and lastKept to count downloads and inspect each request's head and udr fields.
 * Capture records whichever JsonCallback method fires, so a test can await either outcome.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.bean.CertInfoBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LaunchTest extends SdkTest {

    private PreferenceUitl preference() {
        return PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Saves what the setup screen saves and starts the game activity. */
    static Activity startGame(String channel) throws Exception {
        // Appid 178266, domainType 0 and openLog true are fixed for every caller; only the channel
        // varies.
        PreferenceUitl preference = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        preference.saveInt("initAppid", 178266);
        preference.saveString("initChannel", channel);
        preference.saveInt("domainType", 0);
        preference.saveBoolean("openLog", true);
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notices' and the sync QR's singletons keep the activity they were made with: new ones
        // for this game, the old sync QR's polling stopped.
        renewStatic("com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager", "noticeManager");
        // stopSync runs on the old instance before renewStatic replaces it, so the earlier game's
        // sync polling does not continue alongside the new one.
        com.lordalia.stvgamesdk.plugin.module.login.QrViewManager.getInstance().stopSync();
        renewStatic("com.lordalia.stvgamesdk.plugin.module.login.QrViewManager", "qrViewManager");
        return game;
    }

    /**
     * Counts requests for one path under /files/, so a result of 1 means exactly one download
     * attempt.
     */
    private static int downloads(String file) throws Exception {
        return kept("/files/" + file).size();
    }

    /**
     * Writes one-byte cert and key files into the app's files directory and records their
     * versions. The next launch then finds local copies at exactly those versions.
     */
    private void keepLocalFiles(int certVersion, int keyVersion) throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(files, "client_cert_updated.crt").toPath(), new byte[]{1});
        Files.write(new File(files, "client_key_updated.pk8").toPath(), new byte[]{2});
        preference().saveInt("cert_version", certVersion);
        preference().saveInt("key_version", keyVersion);
    }

    @Test
    public void sdkStartFetchesTheMissingCertificateAndKeyThenGoesOn() throws Exception {
        Activity game = startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        // Starting with no local files, both versions end at 2, and the key file on disk equals
        // the server's client.pk8 byte for byte.
        assertEquals(2, preference().getInt("cert_version", 0));
        assertEquals(2, preference().getInt("key_version", 0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/client.pk8")),
                Files.readAllBytes(new File(game.getFilesDir(), "client_key_updated.pk8").toPath()));
        assertEquals(1, downloads("client.crt"));
    }

    @Test
    public void certificateCheckFetchesOnlyWhatIsOlderAndKeepsVersionsOnFailure() throws Exception {
        // Case one: local versions 2 and 2 match what the server reports, so neither file is
        // downloaded.
        keepLocalFiles(2, 2);
        startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        assertEquals(0, downloads("client.crt") + downloads("client.pk8"));

        // The log is cleared before each relaunch, so entries from the earlier launch are gone
        // before waiting on the next one.
        ShadowLog.clear();
        // Case two: the key at version 1 is older than the server's 2, so only client.pk8 is
        // fetched and key_version rises to 2.
        keepLocalFiles(2, 1);
        startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        assertEquals(0, downloads("client.crt"));
        assertEquals(1, downloads("client.pk8"));
        assertEquals(2, preference().getInt("key_version", 0));

        ShadowLog.clear();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        new File(files, "client_cert_updated.crt").delete();
        preference().saveInt("cert_version", 0);
        preference().saveInt("key_version", 0);
        // Case three: the server now reports version 3 for both, with the key at gone.pk8. The key
        // download is attempted once, and both stored versions stay at 0 afterwards.
        answer("/sdk/cert/info", "{\"code\":0,\"data\":{\"crtVer\":3,\"keyVer\":3,\"certPath\":\"${host}/files/client.crt\","
                + "\"keyPath\":\"${host}/files/gone.pk8\"}}");
        startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        assertEquals(1, downloads("gone.pk8"));
        assertEquals(0, preference().getInt("cert_version", -1));
        assertEquals(0, preference().getInt("key_version", -1));
    }

    @Test
    public void everyRequestCarriesTheHeadValueAndUdr() throws Exception {
        startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        JsonObject request = lastKept("/sdk/cert/info");
        String head = request.get("head").getAsString();
        assertTrue(head, head.startsWith("{os=android&"));
        assertTrue(head, head.contains("&channel=leshi&"));
        assertTrue(head, head.contains("&appId=178266&"));
        assertTrue("non-ASCII escaped: " + head, head.contains("appName=\\u6e38\\u620fSDK&"));
        assertTrue(head, head.endsWith("&sdkId=2}"));
        assertTrue(head, !head.contains("token="));
        // udr is sent as a separate field holding UMIdManager.umId.
        assertEquals(UMIdManager.umId, request.get("udr").getAsString());

        preference().saveString("user_tk", "tk1");
        // reset() comes after the token is saved, and the next request's head carries it as both
        // token and userTk.
        ApiContext.getInstance(Launcher.activity).reset();
        Api.getCertInfo(new Capture<CertInfoBean>());
        await("second request", () -> kept("/sdk/cert/info").size() == 2);
        String again = lastKept("/sdk/cert/info").get("head").getAsString();
        assertTrue(again, again.contains("&token=tk1&userTk=tk1&sdkId=2}"));
        // Everything before deviceType= is identical in both heads, so the token changes only the
        // tail of the string.
        assertEquals(head.substring(0, head.indexOf("deviceType=")), again.substring(0, again.indexOf("deviceType=")));

        // An app that declares no meta-data has plugin id 0.
        org.robolectric.Shadows.shadowOf(Launcher.activity.getPackageManager())
                .getInternalMutablePackageInfo(Launcher.activity.getPackageName()).applicationInfo.metaData = null;
        // reset() is called again so the head is rebuilt from the package info whose metaData was
        // just removed; the new head ends with sdkId=0.
        ApiContext.getInstance(Launcher.activity).reset();
        Api.getCertInfo(new Capture<CertInfoBean>());
        await("third request", () -> kept("/sdk/cert/info").size() == 3);
        assertTrue(lastKept("/sdk/cert/info").get("head").getAsString().endsWith("&sdkId=0}"));
    }

    @Test
    public void nonZeroCodeReachesOnErrorAsResultException() throws Exception {
        startGame("leshi");
        await("launch", SdkTest::launchWentOn);
        // A non-zero code reaches onError as a ResultException whose message is the response's
        // msg. onResponse is never called, so response stays null.
        answer("/sdk/cert/info", "{\"code\":401,\"msg\":\"证书不可用\",\"data\":null}");
        Capture<CertInfoBean> capture = new Capture<>();
        Api.getCertInfo(capture);
        await("error", () -> capture.error != null);
        assertTrue(capture.error instanceof ResultException);
        assertEquals("证书不可用", capture.error.getMessage());
        assertEquals(null, capture.response);
    }

    /**
     * Stores the last result or error delivered. The tests await one of these fields turning
     * non-null before asserting.
     */
    static class Capture<T> extends JsonCallback<T> {
        T response;
        Exception error;

        @Override
        public void onResponse(T response) {
            this.response = response;
        }

        @Override
        public void onError(Exception e) {
            Log.i("Capture", "error " + e);
            this.error = e;
        }
    }
}
