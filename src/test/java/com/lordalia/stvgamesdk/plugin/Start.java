/*
 * Drives the app from start to sign-in under Robolectric. It builds HomeActivity and clicks its
 * landscape button, then builds MainActivity from the intent that click recorded. It waits for the
 * login dialog, picks the visitor option and waits until Launcher reports a login. After each
 * stage, save draws the window and every showing dialog into a PNG, giving 1_setup, 2_login and
 * 3_logged_in in that order. Progress goes to standard output, including how many certificate and
 * key requests were kept.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (README's start command; not a test, it asserts
 * nothing): starts the server stand-in, boots the setup screen, presses its landscape button and
 * saves each screen reached as a PNG in target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Start extends SdkTest {

    @Test
    public void run() throws Exception {
        System.out.println("Start: server stand-in at " + System.getProperty("api.host"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Work posted during onCreate and onResume runs only when the paused main looper is idled,
        // so without this the first screenshot could miss it.
        idle();
        save(home, "1_setup");
        System.out.println("Start: setup screen shown, pressing landscape");
        home.findViewById(R.id.btn_landscape).performClick();
        // Robolectric does not launch the next activity by itself. The click only records the
        // intent, which is taken here and handed to buildActivity. If nothing was started this is
        // null, and getComponent() on the next line would throw.
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("Start: setup opened " + next.getComponent().getShortClassName());
        Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The login dialog shows up asynchronously, after the certificate requests counted below,
        // so the test polls the latest dialog's type instead of idling once.
        await("login dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginMainDialog);
        System.out.println("Start: certificate check asked " + kept("/sdk/cert/info").size() + " time(s), downloads "
                + kept("/files/client.crt").size() + " certificate, " + kept("/files/client.pk8").size() + " key");
        save(game, "2_login");
        System.out.println("Start: login dialog shown, choosing the visitor login");
        // The visitor option is found by its visible label, so changing that string breaks this
        // step.
        LoginTest.option((LoginMainDialog) ShadowDialog.getLatestDialog(), "游客一键登录").performClick();
        await("visitor login", () -> Launcher.getInstance().isLogin());
        System.out.println("Start: signed in as " + YTSRuntime.getInstance().getCurrentLoginAccount());
        save(game, "3_logged_in");
    }

    /**
     * Runs the main-looper tasks that are due now; delayed tasks that are not yet due stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the activity with the dialogs showing over it. */
    static void save(Activity activity, String name) throws Exception {
        // The decor view's size comes from the class's qualifiers. At 640x360dp and mdpi, one dp
        // is one pixel, so the bitmap is 640x360.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Each dialog has its own window, so it is drawn over the activity in the order
        // ShadowDialog recorded it. Each one is drawn at the canvas origin, and dismissed dialogs
        // are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.getWindow().getDecorView().draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run, relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: saved " + file.getPath());
    }
}
