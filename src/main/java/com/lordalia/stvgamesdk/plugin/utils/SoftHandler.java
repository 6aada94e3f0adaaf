package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A Handler that hands its messages to a receiver it holds weakly, so it never keeps it alive. */
public class SoftHandler<T extends SoftHandlerReceiver> extends Handler {
    private WeakReference<T> receiver = new WeakReference<>(null);

    public SoftHandler(Looper looper) {
        super(looper);
    }

    public void setReceiver(T receiver) {
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = receiver.get();
        if (target != null) target.onHandleMessage(msg);
    }
}
