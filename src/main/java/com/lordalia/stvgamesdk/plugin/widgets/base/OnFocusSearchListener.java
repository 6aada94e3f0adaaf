package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/** Chooses where the focus goes from a view; null leaves it to the default search. */
public interface OnFocusSearchListener {
    View focusSearch(View focused, int direction);
}
