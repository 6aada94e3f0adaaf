/*
 * A LinearLayout whose focus search first asks an optional listener for the next view. It falls
 * back to the normal LinearLayout search when no listener is set or the listener returns null.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/** A LinearLayout that lets its listener choose where the focus goes next. */
public class CustomLinearLayout extends LinearLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null removes the listener and restores the default focus search.
     */
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        onFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = onFocusSearchListener == null ? null : onFocusSearchListener.focusSearch(focused, direction);
        return next != null ? next : super.focusSearch(focused, direction);
    }
}
