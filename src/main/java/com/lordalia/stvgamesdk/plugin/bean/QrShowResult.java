package com.lordalia.stvgamesdk.plugin.bean;

/** A sync QR code's event, which the phone's scan refers to. */
public class QrShowResult {
    private String eventId;

    public String getEventId() {
        return eventId;
    }
}
