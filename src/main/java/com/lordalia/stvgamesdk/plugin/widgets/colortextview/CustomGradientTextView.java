/*
 * Defines a text span that paints its characters with a two-color linear gradient instead of a
 * flat color. Android calls updateDrawState each time it draws the spanned text. That call builds
 * a new shader from the three values fixed at construction.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/** A span that draws its text in a gradient from startColor to endColor; orientation 1 is horizontal. */
public class CustomGradientTextView extends CharacterStyle implements UpdateAppearance {
    private final int orientation;
    private final int startColor;
    private final int endColor;

    public CustomGradientTextView(int orientation, int startColor, int endColor) {
        this.orientation = orientation;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The gradient spans eight times the text size, so 40 px text gets a 320 px gradient. With
        // CLAMP, any text past that keeps endColor. Orientation 1 runs the gradient from (0,0) to
        // (size,0); any other value runs it down to (0,size).
        float size = paint.getTextSize() * 8;
        paint.setColor(startColor);
        paint.setShader(new LinearGradient(0, 0, orientation == 1 ? size : 0, orientation == 1 ? 0 : size,
                startColor, endColor, Shader.TileMode.CLAMP));
    }
}
