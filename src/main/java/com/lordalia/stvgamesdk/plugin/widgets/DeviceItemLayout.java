/*
 * Builds a row of white texts in equal-width columns, one for each string passed to setText.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the device info page: its texts side by side. */
public class DeviceItemLayout extends LinearLayout {

    public DeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String... texts) {
        // Clearing first means a second call replaces the columns instead of adding to the old
        // ones.
        removeAllViews();
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setTextColor(Color.WHITE);
            // Width 0 with weight 1 shares the row equally; for example, three texts each get a
            // third.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
