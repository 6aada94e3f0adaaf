package com.lordalia.stvgamesdk.plugin.module.im.netease;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that the remote zooms (1x, 1.5x, 2x in turn, about its centre) and moves up and down. */
public class ZoomImageView extends ImageView {
    private static final float[] LEVELS = {1f, 1.5f, 2f};
    private int level;
    private float offsetY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void cycleZoomLevel() {
        level = (level + 1) % LEVELS.length;
        if (level == 0) offsetY = 0;
        apply();
    }

    /** Moves the image by dy pixels, up when negative. */
    public void moveVertically(int dy) {
        offsetY -= dy;
        apply();
    }

    /** A new image starts at 1x, fitted and centred. */
    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        level = 0;
        offsetY = 0;
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    private void apply() {
        if (getDrawable() == null) return;
        float w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
        float fit = Math.min(getWidth() / Math.max(w, 1), getHeight() / Math.max(h, 1));
        float scale = (fit > 0 ? fit : 1) * LEVELS[level];
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2 + offsetY);
        setImageMatrix(matrix);
    }
}
