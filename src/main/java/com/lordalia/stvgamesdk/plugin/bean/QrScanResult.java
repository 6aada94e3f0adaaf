package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A sync event's state: 0 expired (a new event is needed), 1 waiting for the phone, 2 the account
 * went to the phone, 3 scanned without syncing.
 */
public class QrScanResult {
    private int type;

    public int getType() {
        return type;
    }
}
