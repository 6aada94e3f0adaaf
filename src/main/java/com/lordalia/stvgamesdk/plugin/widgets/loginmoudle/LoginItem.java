/*
 * Builds a vertical, centered option tile in code: a 96 px square icon above a white centered
 * title. The tile starts hidden, so a caller must make it visible before it appears.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/** A login option of the login dialog: its icon over its title. */
public class LoginItem extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public LoginItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(24, 24, 24, 24);
        // Focusable and clickable so a D-pad can land on the tile and an OK press counts as a
        // click.
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_login_item);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(96, 96));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        addView(title);
        // Hidden by default, so an option appears only once a caller shows it.
        setVisibility(GONE);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Returns whatever text setTitle last stored, or an empty string before any call.
     */
    public String getTitle() {
        return title.getText().toString();
    }
}
