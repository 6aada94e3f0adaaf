/*
 * A full-screen debug dialog built in code. It has two checkboxes whose states persist in
 * preferences under "cloudFrame" and "focusConfig", plus a button that opens the logcat window.
 * The static getters read the same keys with the same default of false. Other code sees a change
 * as soon as the box is ticked.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/** The cloud console: the debug switches that the cloud player and the key interceptor read, and the log. */
public class LogWindow extends Dialog {

    public LogWindow(final Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(toggle(context, "cloudFrame", "云游戏显示串流数据"));
        root.addView(toggle(context, "focusConfig", "焦点面板（TAB 键开关）"));
        Button log = new Button(context);
        log.setText("查看日志");
        // Builds a new LogcatWindow on each tap, so every tap reads the log again.
        log.setOnClickListener(v -> new LogcatWindow(context).show());
        root.addView(log);
        setContentView(root);
    }

    /**
     * Each box starts from the stored value, defaulting to false. Every change is saved at once
     * under the same key.
     */
    private static CheckBox toggle(final Context context, final String key, String title) {
        CheckBox box = new CheckBox(context);
        box.setText(title);
        box.setTextColor(Color.WHITE);
        box.setChecked(PreferenceUitl.getInstance(context).getBoolean(key, false));
        box.setOnCheckedChangeListener((v, checked) -> PreferenceUitl.getInstance(context).saveBoolean(key, checked));
        return box;
    }

    /** The cloud player shows its stream's figures. */
    public static boolean isCloudFrame(Context context) {
        // The key must match the one passed to toggle in the constructor, or this always reads the
        // default false.
        return PreferenceUitl.getInstance(context).getBoolean("cloudFrame", false);
    }

    /** TAB toggles the focus panel (FloatingPanelManager). */
    public static boolean isFocusConfigOpen(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean("focusConfig", false);
    }
}
