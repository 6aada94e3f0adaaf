/*
 * Shows a remaining time as yellow HH:MM:SS text in the single TextView that the constructor adds
 * to this layout.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/** Shows the time an offer has left as HH:MM:SS. */
public class CustomCountDownLayout extends LinearLayout {
    private final TextView time;

    public CustomCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        time = new TextView(context);
        time.setTextColor(Color.parseColor("#FFE600"));
        addView(time);
    }

    public void setCountDownTime(int seconds) {
        // For example, 3725 seconds gives 01:02:05. Hours are not capped at 24, and Locale.US
        // keeps the digits in ASCII.
        time.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
