package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.addication.H5AddictionDialog;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RealNameTest extends SdkTest {

    @Test
    public void qrTurnsToTheCheckAfter8SecondsAndTheRecordDecides() throws Exception {
        List<String> oks = new ArrayList<>();
        H5AddictionDialog dialog = new H5AddictionDialog(LaunchTest.startGame("app_store"), () -> oks.add("ok"));
        await("launch", SdkTest::launchWentOn);
        dialog.show();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable());
        View qr = dialog.findViewById(R.id.rl_qr_code_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, qr.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, qr.getVisibility());

        dialog.findViewById(R.id.btu_certificated).performClick();
        await("back to the QR", () -> qr.getVisibility() == View.VISIBLE);
        assertEquals("[]", oks.toString());

        call("POST", "/__realname?xyAccount=" + InitInfo.getXyCloudUsername(dialog.getContext()),
                "{\"idcard\":\"110101********0011\",\"name\":\"张*\",\"checkStatus\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        dialog.findViewById(R.id.btu_certificated).performClick();
        await("certified", () -> !dialog.isShowing());
        assertEquals("[ok]", oks.toString());
    }
}
