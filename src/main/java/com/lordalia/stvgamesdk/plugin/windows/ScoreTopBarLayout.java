package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A page's title bar: a back button on the left and the title in the middle. */
public class ScoreTopBarLayout extends RelativeLayout {
    private final Button back;
    private final TextView title;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new Button(context);
        back.setText("返回");
        back.setFocusable(true);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(title, params);
    }

    public void setTitleAndAction(String text, boolean showBack, OnClickListener onBack) {
        title.setText(text);
        back.setVisibility(showBack ? VISIBLE : GONE);
        back.setOnClickListener(onBack);
    }

    /** Sets the title and the back button's action; the button stays shown or hidden as it was. */
    public void setTitleAndAction(String text, OnClickListener onBack) {
        title.setText(text);
        back.setOnClickListener(onBack);
    }

    public void setTitleAndBack(String text, OnClickListener onBack) {
        setTitleAndAction(text, true, onBack);
    }

    public View getFirstFocusView() {
        return back;
    }
}
