/*
 * Tests how the full-screen image dialog handles remote-control keys. Each image is fetched from
 * the stub server under the api.host property. The test compares the ZoomImageView's image matrix
 * before and after key events sent to the focusHide view. OK zooms the tall image by 1.5 but not
 * the wide or small ones. Down and up shift the vertical translation by 50, back dismisses the
 * dialog, and a key pressed while loading leaves the dialog open.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.module.im.netease.ZoomImageView;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.ImageFullShowDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class ImageViewerTest extends SdkTest {

    private static ImageFullShowDialog open(Activity game, String file) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ImageFullShowDialog.show(game, System.getProperty("api.host") + "/files/" + file);
        // show() opens the dialog itself, so the newest dialog Robolectric has seen is the one
        // just shown.
        ImageFullShowDialog dialog = (ImageFullShowDialog) ShadowDialog.getLatestDialog();
        ZoomImageView image = dialog.findViewById(R.id.image);
        // The image view turning visible is taken as the sign that the download finished and the
        // matrix is ready to read.
        await("image " + file, () -> image.getVisibility() == View.VISIBLE);
        return dialog;
    }

    /**
     * Copies the nine affine values of the image matrix. MSCALE_X is the horizontal scale and
     * MTRANS_Y the vertical translation.
     */
    private static float[] matrix(ImageFullShowDialog dialog) {
        float[] values = new float[9];
        ((ZoomImageView) dialog.findViewById(R.id.image)).getImageMatrix().getValues(values);
        return values;
    }

    private static void key(ImageFullShowDialog dialog, int code) {
        // Keys go to the focusHide view rather than the dialog window, and only a key-down event
        // is sent.
        dialog.findViewById(R.id.focusHide).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void okZoomsTallImagesOnlyAndUpDownMoveAndBackCloses() throws Exception {
        Activity game = LaunchTest.startGame("app_store");
        ImageFullShowDialog tall = open(game, "tall.png");
        float scale = matrix(tall)[Matrix.MSCALE_X];
        key(tall, KeyEvent.KEYCODE_DPAD_CENTER);
        // One OK multiplies the current scale by 1.5; a fitted scale of 0.4, for example, becomes
        // 0.6.
        assertEquals(scale * 1.5f, matrix(tall)[Matrix.MSCALE_X], 0.001);
        float y = matrix(tall)[Matrix.MTRANS_Y];
        key(tall, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down lowers the vertical translation by 50, moving the image up, and up returns it to
        // the exact earlier value.
        assertEquals(y - 50, matrix(tall)[Matrix.MTRANS_Y], 0.001);
        key(tall, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(y, matrix(tall)[Matrix.MTRANS_Y], 0.001);
        key(tall, KeyEvent.KEYCODE_BACK);
        assertFalse(tall.isShowing());

        // ENTER is used here instead of DPAD_CENTER. For the wide and small images it leaves the
        // scale unchanged and the dialog still showing.
        for (String file : new String[]{"wide.png", "small.png"}) {
            ImageFullShowDialog dialog = open(game, file);
            float before = matrix(dialog)[Matrix.MSCALE_X];
            key(dialog, KeyEvent.KEYCODE_ENTER);
            assertEquals(file, before, matrix(dialog)[Matrix.MSCALE_X], 0.001);
            assertTrue(dialog.isShowing());
        }

        // OK before the image has loaded is taken and changes nothing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ImageFullShowDialog.show(game, System.getProperty("api.host") + "/files/none.png");
        ImageFullShowDialog loading = (ImageFullShowDialog) ShadowDialog.getLatestDialog();
        key(loading, KeyEvent.KEYCODE_ENTER);
        assertTrue(loading.isShowing());
    }
}
