/*
 * A plain holder of a debug menu tile's image, title and kind, with no checks or defaults.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/** A tile of the debug menu. */
public class DebugModel {
    /**
     * Each tile's kind; debugType stays null until setDebugType is called.
     */
    public enum DebugType {
        USER_INFORMATION, PLUGIN_INFORMATION, DEVICE_INFORMATION, WEBSOCKET_INFORMATION, APP_BOX, LOGCAT
    }

    private int drawable;
    private String title;
    private DebugType debugType;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DebugType getDebugType() {
        return debugType;
    }

    public void setDebugType(DebugType debugType) {
        this.debugType = debugType;
    }
}
