/*
 * Receives the messages a SoftHandler passes on while the receiver is still reachable.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Message;

public interface SoftHandlerReceiver {
    void onHandleMessage(Message msg);
}
