package com.light.play.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the cloud-play SDK's video view; this build renders nothing into it. */
public class LightPlayView extends FrameLayout {

    public LightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
