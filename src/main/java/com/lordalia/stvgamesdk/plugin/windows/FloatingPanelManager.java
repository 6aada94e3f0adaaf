/*
 * A singleton that adds a text panel to the top right of an activity's content. It keeps the
 * panel's text in step with the view holding focus. attach registers a global focus-change
 * listener and adds the panel. detach removes the listener and the panel. isShowing guards both,
 * so repeated calls do nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A panel over the game naming the view that holds the focus (LogWindow's focus setting, toggled by TAB). */
public class FloatingPanelManager {
    private static final FloatingPanelManager instance = new FloatingPanelManager();
    private TextView panel;
    private ViewTreeObserver.OnGlobalFocusChangeListener listener;

    public static FloatingPanelManager getInstance() {
        return instance;
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    public void attach(Activity activity) {
        // A second attach while the panel is shown is ignored, so no duplicate panel or listener
        // is added.
        if (isShowing()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        panel = new TextView(activity);
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(Color.parseColor("#B3000000"));
        // The initial text uses the activity's current focus, which prints as "null" when nothing
        // has focus.
        panel.setText("焦点: " + activity.getCurrentFocus());
        // Kept in a field so detach can unregister the same listener instance.
        listener = (oldFocus, newFocus) -> panel.setText("焦点: " + newFocus);
        content.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
        content.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void detach() {
        // Does nothing unless the panel is attached.
        if (!isShowing()) return;
        panel.getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
        ((ViewGroup) panel.getParent()).removeView(panel);
    }
}
