package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FocusGridView extends GridView {

    public FocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
