/*
 * A full-screen scrolling text view that shows the app's recent logcat output. show is overridden
 * so the log is read again each time the window appears, just before it becomes visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The debug window of the app's logcat: its newest lines, read each time it shows. */
public class LogcatWindow extends Dialog {
    private final TextView text;

    public LogcatWindow(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ScrollView scroll = new ScrollView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        scroll.addView(text);
        setContentView(scroll);
    }

    @Override
    public void show() {
        StringBuilder lines = new StringBuilder();
        try {
            // -d dumps the buffer and exits, so the read below ends. -t 300 limits the output to
            // the newest 300 lines.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "300"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Reads until the process's output ends. The try-with-resources closes the reader
                // afterwards.
                for (String line; (line = reader.readLine()) != null; ) lines.append(line).append('\n');
            }
        } catch (Exception e) {
            // Any failure to start or read the process puts this message in place of the log.
            lines.append("无法读取日志: ").append(e.getMessage());
        }
        text.setText(lines);
        // Runs after setText, so the window opens with the fresh content.
        super.show();
    }
}
