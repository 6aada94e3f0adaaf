/*
 * Shows short toasts. Each getInstance call builds a new wrapper around the given context, and
 * show is the one-call form of getInstance followed by makeText.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private final Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public static void show(Context context, String text) {
        getInstance(context).makeText(text);
    }

    public void makeText(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
