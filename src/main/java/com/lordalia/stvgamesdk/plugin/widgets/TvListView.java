package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list driven by the remote's D-pad. */
public class TvListView extends ListView {

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
