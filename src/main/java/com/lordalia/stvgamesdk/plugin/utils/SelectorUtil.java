package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Rounded backgrounds, and selectors that change them when a view is focused or selected. */
public class SelectorUtil {

    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getDrawable(int radius, int color, int stroke, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(stroke, strokeColor);
        return drawable;
    }

    /**
     * A background of the given fill and border colours, normal and focused (or selected); radius
     * and stroke are sizes for a 1080 px short side.
     */
    public static StateListDrawable getBgSelector(Context context, int radius, String normalSolid, String focusedSolid,
                                                  String normalStroke, String focusedStroke, int stroke) {
        DisplayHelper helper = DisplayHelper.getInstance(context);
        int r = helper.getSizeByMinWidth(radius), width = Math.max(1, helper.getSizeByMinWidth(stroke));
        GradientDrawable focused = getDrawable(r, Color.parseColor(focusedSolid), width, Color.parseColor(focusedStroke));
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, focused);
        selector.addState(new int[]{android.R.attr.state_selected}, focused);
        selector.addState(new int[]{}, getDrawable(r, Color.parseColor(normalSolid), width, Color.parseColor(normalStroke)));
        return selector;
    }
}
