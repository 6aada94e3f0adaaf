package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;

/** Sets a view's selected state, which starts or stops a rolling text. */
public class UISelectedUtil {

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }
}
