package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that reach the server stand-in: starts stubs/server once per run, points
 * api.host at it, and before each test forgets what it kept and the SDK's process-wide state.
 * The game activity runs in landscape, as the manifest fixes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class SdkTest {
    private static String host;

    @Before
    public void resetSdk() throws Exception {
        System.setProperty("api.host", startServer());
        call("POST", "/__reset", "");
        clearStatic("com.lordalia.stvgamesdk.plugin.net.ApiContext", "apiContext");
        clearStatic("com.lordalia.stvgamesdk.plugin.utils.DensityUtil", "phone");
        clearStatic("com.lordalia.stvgamesdk.plugin.net.SSLSocketFactoryManager", "client");
        clearStatic("com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog", "userCenterDialog");
        com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow.dismissFloatMenuBtn();
        org.robolectric.shadows.ShadowSystemProperties.reset();
        // The fast-click guard keeps times of the clock that each test starts anew.
        for (String name : new String[]{"lastClick", "lastClickDown"}) {
            Field field = com.lordalia.stvgamesdk.plugin.utils.ClickUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, -500);
        }
        renewStatic("com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager", "durationOfPlayManager");
        // The device's visitor account has its real-name record, so that the real-name check
        // (RealNameTest) does not open over the other jobs after a visitor login.
        com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .saveString("visitor_xy_account", "v1");
        call("POST", "/__realname?xyAccount=v1", "{\"idcard\":\"110101********0011\",\"name\":\"张*\",\"checkStatus\":1}");
    }

    /**
     * A launch the test started ends inside the test, so that its answers do not open the login
     * in the next test.
     */
    @After
    public void letTheLaunchEnd() throws InterruptedException {
        await("launch", () -> countLogs("Launcher", "changeRunType") >= countLogs("Launcher", "start "));
    }

    /** Puts a new instance, made by the private constructor, in the singleton field. */
    protected static void renewStatic(String className, String field) throws Exception {
        java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, constructor.newInstance());
    }

    /** Starts the server stand-in once, as README's start does, and gives its address. */
    public static synchronized String startServer() throws Exception {
        if (host == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            final Process process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port),
                    "stubs/server/data.json").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = out.readLine();
            assertTrue("server stand-in did not start: " + line, line != null && line.contains("listening"));
            host = "http://127.0.0.1:" + port;
        }
        return host;
    }

    protected static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Sends a request to the server stand-in and gives its answer's text. */
    public static String call(String method, String path, String body) {
        try {
            return send(method, path, body);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String send(String method, String path, String body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null && method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) text.append(line);
        }
        return text.toString();
    }

    /** Makes the stand-in answer path with this envelope. */
    protected static void answer(String path, String envelope) {
        call("POST", "/__set?path=" + path, envelope);
    }

    /** The requests the stand-in kept for path, oldest first. */
    protected static JsonArray kept(String path) {
        return JsonParser.parseString(call("GET", "/__kept?path=" + path, null)).getAsJsonArray();
    }

    protected static JsonObject lastKept(String path) {
        JsonArray requests = kept(path);
        assertTrue("no request to " + path, requests.size() > 0);
        return requests.get(requests.size() - 1).getAsJsonObject();
    }

    /** How many lines that tag logged begin with prefix. */
    protected static long countLogs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    /**
     * Every launch started since the log was last cleared has gone past the certificate check (the
     * log is on, as the setup screen sets it).
     */
    public static boolean launchWentOn() {
        long started = countLogs("Launcher", "start ");
        return started > 0 && countLogs("Launcher", "changeRunType") >= started;
    }

    /**
     * Runs the main looper, its clock going with real time, until condition holds; fails after
     * ten seconds.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
