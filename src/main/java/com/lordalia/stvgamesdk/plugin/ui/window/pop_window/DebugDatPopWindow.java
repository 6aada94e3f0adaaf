/*
 * A dark popup that holds one text view inside a scroll view; callers fill the text through
 * getTxtDatInfo. The popup sizes itself to the text, and DebugUserInfoWindow reuses this layout.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/** A debug window that shows a text: the plugin's runtime info. */
public class DebugDatPopWindow extends PopupWindow {
    private final TextView txtDatInfo;

    public DebugDatPopWindow(Context context) {
        // The popup wraps its content both ways, and the scroll view inside still lets text taller
        // than the screen be read.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScrollView scroll = new ScrollView(context);
        txtDatInfo = new TextView(context);
        txtDatInfo.setTextColor(Color.WHITE);
        txtDatInfo.setPadding(32, 32, 32, 32);
        scroll.addView(txtDatInfo);
        setContentView(scroll);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6303030")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public TextView getTxtDatInfo() {
        return txtDatInfo;
    }
}
