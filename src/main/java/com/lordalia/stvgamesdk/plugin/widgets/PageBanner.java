/*
 * A plain FrameLayout that adds only the constructor used when it is inflated from layout XML.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The membership page's banner area. */
public class PageBanner extends FrameLayout {

    public PageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
