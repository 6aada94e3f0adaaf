package com.lordalia.stvgamesdk.plugin.event.bean;

/** Posted when a login has completed; event is "login_complete". */
public class EventLoginComplete {
    public final String event;

    public EventLoginComplete(String event) {
        this.event = event;
    }
}
