package com.lordalia.stvgamesdk.plugin.widgets;

/** The cloud QR view's callback type. */
public class H5CloudCenterView {

    public interface CloudQRCallback {
        void onFinish();
    }
}
