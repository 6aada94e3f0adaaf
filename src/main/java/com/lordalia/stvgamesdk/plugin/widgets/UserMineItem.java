/*
 * Extends an inflated settings row. After its XML children are in place, onFinishInflate appends a
 * grey right-aligned text that takes the remaining width, then an arrow. setRightText and
 * hideRightArrow change those two views, which exist only once onFinishInflate has run.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the settings page: the title that the layout puts in it, then a text on the right
 * and an arrow.
 */
public class UserMineItem extends LinearLayout {
    private TextView rightText;
    private TextView arrow;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Calling super first lets the XML children be added before the appended views, so the
        // title stays to their left.
        super.onFinishInflate();
        rightText = new TextView(getContext());
        rightText.setTextColor(Color.LTGRAY);
        rightText.setGravity(Gravity.END);
        // Width 0 with weight 1 lets this text take whatever space the title leaves.
        addView(rightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(getContext());
        arrow.setText(" >");
        arrow.setTextColor(Color.LTGRAY);
        addView(arrow);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void hideRightArrow() {
        arrow.setVisibility(GONE);
    }

    public void setOnItemClickListener(View item, final OnItemClickListener listener) {
        // Clicks on the given view, which need not be this row, go to the listener's onItemClick.
        // A null listener throws NullPointerException here, because a method reference checks its
        // receiver when it is created.
        item.setOnClickListener(listener::onItemClick);
    }
}
