/*
 * A TextView whose paint can swap between its normal color and a horizontal gradient as wide as
 * its current text.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text that can be drawn in the members' gold gradient. */
public class GradientColorTextView extends TextView {

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGradient(boolean show) {
        // The gradient ends at the text's measured width, so the colors fit the text at the moment
        // of the call and are not recomputed when the text changes later. Math.max keeps the
        // gradient at least 1 px long when the text is empty. A null shader restores the plain
        // text color. invalidate is needed because changing the paint alone does not redraw the
        // view.
        getPaint().setShader(show ? new LinearGradient(0, 0, Math.max(1, getPaint().measureText(getText().toString())), 0,
                Color.parseColor("#F8E3B5"), Color.parseColor("#D6A35C"), Shader.TileMode.CLAMP) : null);
        invalidate();
    }
}
