/*
 * Keeps at most one float button over an activity's content view. The button is tracked through a
 * static weak reference. It counts as showing only while that view is still attached to a parent.
 * Showing, dismissing and hit-testing all read the same reference.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;

import java.lang.ref.WeakReference;

/** The float button over the game once the user has signed in; a touch on it opens the user center. */
public class FloatMenuBtnWindow {
    /**
     * Weak, so the static field does not keep a closed activity's view in memory; get() returns
     * null once the view is collected.
     */
    private static WeakReference<View> floatView = new WeakReference<>(null);

    public static void showFloatMenuBtn(Activity activity) {
        // Prevents a second button while one is attached.
        if (isFloatShowing()) return;
        ImageView button = new ImageView(activity);
        button.setImageResource(R.drawable.float_menu_btn);
        button.setContentDescription("个人中心");
        // 96 px square, placed at the left edge and vertically centered, with a 16 px gap from
        // that edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(96, 96, Gravity.START | Gravity.CENTER_VERTICAL);
        params.leftMargin = 16;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
        floatView = new WeakReference<>(button);
    }

    public static boolean isFloatShowing() {
        View view = floatView.get();
        return view != null && view.getParent() != null;
    }

    public static void dismissFloatMenuBtn() {
        View view = floatView.get();
        // Removes the view from whichever parent holds it. Calling this when nothing is attached
        // does nothing.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** The touch falls on the float button while it shows. */
    public static boolean isTouchInsideSavedView(MotionEvent ev) {
        View view = floatView.get();
        if (ev == null || !isFloatShowing()) return false;
        int[] location = new int[2];
        // Compares screen coordinates with getRawX/getRawY, which are also screen coordinates. For
        // a view at (16,500) sized 96, a touch at (50,550) is inside, while one at x 112 is not,
        // because Rect.contains excludes the right and bottom edges.
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
