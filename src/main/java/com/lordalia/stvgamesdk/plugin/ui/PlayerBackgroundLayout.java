/*
 * A frame with a fixed background colour and one centred white label. Callers show it with a
 * message index and hide it again, and the label text comes from the player_bg_messages string
 * array.
 */
package com.lordalia.stvgamesdk.plugin.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The cloud player's loading background, over the stream while it connects, with a message by
 * its index in player_bg_messages (0 connecting, 1 entering the game).
 */
public class PlayerBackgroundLayout extends FrameLayout {
    private final TextView message;

    /**
     * Only the XML-inflation constructor exists, so this view cannot be created from a context
     * alone.
     */
    public PlayerBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#20303C"));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(18);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayerBgMessage(int index) {
        // index must be within the array's length, or the array access throws.
        message.setText(getResources().getStringArray(R.array.player_bg_messages)[index]);
    }

    public void showLoadingViewBg(int index) {
        // The text is set before the layout becomes visible, so it does not appear with the old
        // message.
        setPlayerBgMessage(index);
        setVisibility(VISIBLE);
    }

    public void hideLoadingViewBg() {
        setVisibility(GONE);
    }
}
