/*
 * Decodes a drawable resource into a Bitmap through BitmapFactory with default decode options.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /** The drawable resource resId as a bitmap. */
    public static Bitmap createBitmapFromResource(Context context, int resId) {
        // decodeResource returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
