package com.lordalia.stvgamesdk.plugin.cloud;

/** A message between the game and the cloud side, named by its event. */
public class ApiEventMsg {
    private final String event;
    private Object value;

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
