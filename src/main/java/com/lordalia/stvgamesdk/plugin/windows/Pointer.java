/*
 * A singleton that adds a small orange square to the center of an activity's content and moves it
 * with D-pad presses. The square is moved by changing its translation. The view is tracked through
 * a weak reference and counts as showing only while attached.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** A pointer over the game that the D-pad moves, for a game played by touch. */
public class Pointer {
    private static final Pointer instance = new Pointer();
    /**
     * The distance in pixels that one key press moves the pointer.
     */
    private static final int STEP = 24;
    private WeakReference<View> pointer = new WeakReference<>(null);

    public static Pointer getInstance() {
        return instance;
    }

    /** Shows the pointer in the middle of the activity. */
    public void show(Activity activity) {
        // Prevents a second pointer while one is attached.
        if (isShowing()) return;
        View view = new View(activity);
        view.setBackgroundColor(Color.parseColor("#FFB300"));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(24, 24, Gravity.CENTER));
        pointer = new WeakReference<>(view);
    }

    public boolean isShowing() {
        View view = pointer.get();
        return view != null && view.getParent() != null;
    }

    /** A D-pad press moves the pointer one step its way. */
    public void keyAction(KeyEvent event) {
        View view = pointer.get();
        // Acts only on key-down, so a press and its release move the pointer once. Events with
        // held-key auto-repeat are also key-downs and keep moving it.
        if (view == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
        // Keys other than the four directions leave the pointer where it is.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Translation adds up over presses: three right presses from the center give
                // translationX 72.
                view.setTranslationX(view.getTranslationX() - STEP);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                view.setTranslationX(view.getTranslationX() + STEP);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                view.setTranslationY(view.getTranslationY() - STEP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                view.setTranslationY(view.getTranslationY() + STEP);
                break;
        }
    }
}
