package com.lordalia.stvgamesdk.plugin.bean;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Messages from the plugin to the game: the input the player uses (keys or touch) and the keys
 * it gets. The game here takes no messages of its own: each goes to the log.
 */
public class PluginMessage {
    private static Boolean keyInput;

    /** A key press tells the game that the player uses keys. */
    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) onDeviceTypeMessage(true);
    }

    /** Tells the game that the player now uses keys (true) or touch (false); only a change is sent. */
    public static void onDeviceTypeMessage(boolean key) {
        if (keyInput != null && keyInput == key) return;
        keyInput = key;
        send("deviceType", key ? "key" : "touch");
    }

    public static void pushKeyMessage(KeyEvent event) {
        send("key", event.getKeyCode() + "," + event.getAction());
    }

    private static void send(String type, String value) {
        LOG.i("PluginMessage", type + " " + value);
    }
}
