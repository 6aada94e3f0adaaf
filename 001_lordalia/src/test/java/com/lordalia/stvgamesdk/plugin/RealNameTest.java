package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.module.addication.H5AddictionDialog;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RealNameTest extends SdkTest {

    /** Lets the QR show its 8 seconds, then asks for the result and waits for the request. */
    private static void check(H5AddictionDialog dialog) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_btu_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_qr_code_layout).getVisibility());
        int asked = kept("/sdk/user/realname").size();
        dialog.findViewById(R.id.btu_certificated).performClick();
        await("record", () -> kept("/sdk/user/realname").size() > asked);
    }

    @Test
    public void qrTurnsToTheCheckAndTheRecordDecides() throws Exception {
        Activity game = LaunchTest.startGame("app_store");
        List<String> oks = new ArrayList<>();
        H5AddictionDialog dialog = new H5AddictionDialog(game, () -> oks.add("ok"));
        dialog.show();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_qr_code_layout).getVisibility());

        answer("/sdk/user/realname", "{\"code\":0,\"data\":{\"idcard\":\"\",\"name\":\"\",\"checkStatus\":-1}}");
        check(dialog);
        await("back to the QR", () -> dialog.findViewById(R.id.rl_qr_code_layout).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());

        dialog.setModify(true);
        answer("/sdk/user/realname", "{\"code\":0,\"data\":{\"idcard\":\"1101\",\"name\":\"张*\",\"checkStatus\":2}}");
        check(dialog);
        await("rejected", () -> !dialog.isShowing());
        assertTrue(oks.isEmpty());

        call("POST", "/__reset", "");
        H5AddictionDialog again = new H5AddictionDialog(game, () -> oks.add("ok"));
        again.show();
        check(again);
        await("certified", () -> !again.isShowing());
        assertEquals(1, oks.size());
    }
}
