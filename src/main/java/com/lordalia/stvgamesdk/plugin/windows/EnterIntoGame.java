package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The phone's "enter the game" button over the game (the game's useXYEnterbtn setting); a tap takes it away for good. */
public class EnterIntoGame {
    public static EnterIntoGame enterIntoGame = new EnterIntoGame();
    private WeakReference<View> button = new WeakReference<>(null);
    private boolean tapped;

    /** Shows the button unless it shows already or was tapped away. */
    public void show(Activity activity) {
        View shown = button.get();
        if (tapped || shown != null && shown.getParent() != null) return;
        Button enter = new Button(activity);
        enter.setText("进入游戏");
        enter.setOnClickListener(v -> {
            tapped = true;
            ((ViewGroup) v.getParent()).removeView(v);
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(enter, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        button = new WeakReference<>(enter);
    }
}
