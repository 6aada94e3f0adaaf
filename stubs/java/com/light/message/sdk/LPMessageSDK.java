package com.light.message.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.light.play.sdk.APIFactory;

/**
 * Stand-in for the cloud-play SDK's message channel to the game that runs in the cloud (not part
 * of this build). A message goes through while a play session streams and fails otherwise; each
 * result is posted to the main thread. No cloud game runs here, so no message comes in.
 */
public class LPMessageSDK {
    private static int mids;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String packageName;

    public interface MessageHandler {
        void onReceiveMessage(Message info);
    }

    /** A message from the cloud game. */
    public interface Message {
        String getMid();

        String getPayload();
    }

    private LPMessageSDK(String packageName) {
        this.packageName = packageName;
    }

    public static LPMessageSDK getInstance(Context context, String packageName) {
        return new LPMessageSDK(packageName);
    }

    public void lpSetMessageHandler(MessageHandler messageHandler) {
    }

    public void lpSendMessage(String message, LPSendListener listener) {
        String mid = packageName + "-" + (++mids);
        boolean sent = APIFactory.isStreaming();
        Log.i("LPMessageSDK", (sent ? "sent " : "not sent ") + mid + " " + message);
        handler.post(() -> listener.onResult(sent, mid));
    }
}
