package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.R;

/** The tips the cloud player shows, each with its text. */
public enum TIPS_TYPE {
    USABLE_TIME_NONE(R.string.tips_usable_time_none);

    public final int text;

    TIPS_TYPE(int text) {
        this.text = text;
    }
}
