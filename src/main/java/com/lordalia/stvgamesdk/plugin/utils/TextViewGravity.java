package com.lordalia.stvgamesdk.plugin.utils;

import android.view.Gravity;
import android.widget.TextView;

/** Centres a one-line text that fits its view; one that does not starts at the left, to roll. */
public class TextViewGravity {

    public static void setTextViewGravity(TextView view) {
        float width = view.getPaint().measureText(String.valueOf(view.getText()));
        int room = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        view.setGravity((width > room ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
    }
}
