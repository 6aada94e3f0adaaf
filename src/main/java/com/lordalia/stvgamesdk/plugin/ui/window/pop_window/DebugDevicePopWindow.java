/*
 * A full-height scrolling popup of 21 stacked text views that callers fill with device and screen
 * figures. Each getter hands out one fixed slot of the lines array so the caller can set its text.
 * Only the last slot, the 32- or 64-bit label, is written here, by setIs64bit. A slot shows
 * nothing until it is filled.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/** The debug window of the device's figures, one line each. */
public class DebugDevicePopWindow extends PopupWindow {
    /**
     * Slots 0 to 19 belong to the getters below in order, and slot 20 belongs to setIs64bit; a new
     * line needs a larger array and an index of its own.
     */
    private final TextView[] lines = new TextView[21];

    public DebugDevicePopWindow(Context context) {
        // The popup takes the full height, so a long list scrolls inside it instead of running off
        // the screen.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 32, 32, 32);
        // Each view is made and added once, in slot order, so the top-to-bottom order on screen
        // matches the indexes.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new TextView(context);
            lines[i].setTextColor(Color.WHITE);
            list.addView(lines[i]);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // This is an ARGB colour: the E6 alpha leaves the dark grey slightly see-through.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6303030")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public TextView getmTxtDeviceBrand() { return lines[0]; }

    public TextView getmTxtDeviceManufacturer() { return lines[1]; }

    public TextView getmTxtDeviceModel() { return lines[2]; }

    public TextView getmTxtDeviceOsVersion() { return lines[3]; }

    public TextView getmTxtDeviceOsCodeBuildVersion() { return lines[4]; }

    public TextView getmTxtDeviceApiLevel() { return lines[5]; }

    public TextView getmTxtDeviceRadioVersion() { return lines[6]; }

    public TextView getmTxtDeviceSdcard() { return lines[7]; }

    public TextView getmTxtDeviceRam() { return lines[8]; }

    public TextView getmTxtScreenRealWidth() { return lines[9]; }

    public TextView getmTxtScreenRealHeight() { return lines[10]; }

    public TextView getmTxtScreenResolution() { return lines[11]; }

    public TextView getmTxtScreenSize() { return lines[12]; }

    public TextView getmTxtScreenStatusBarHeight() { return lines[13]; }

    public TextView getmTxtScreenXDpi() { return lines[14]; }

    public TextView getmTxtScreenYDpi() { return lines[15]; }

    public TextView getmTxtScreenDpi() { return lines[16]; }

    public TextView getmTxtScreenDensity() { return lines[17]; }

    public TextView getmTxtScreenScaleDensity() { return lines[18]; }

    public TextView getSdcardPermission() { return lines[19]; }

    /**
     * Unlike the other slots, which callers fill themselves, this slot's text is set here: true
     * gives the 64-bit label and false the 32-bit one.
     */
    public void setIs64bit(boolean is64bit) {
        lines[20].setText(is64bit ? "64位运行" : "32位运行");
    }
}
