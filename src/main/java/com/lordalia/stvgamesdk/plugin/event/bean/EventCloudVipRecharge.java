package com.lordalia.stvgamesdk.plugin.event.bean;

/** Posted when a pay through the game box has succeeded; event is "stv_payment_success". */
public class EventCloudVipRecharge {
    public final String event;

    public EventCloudVipRecharge(String event) {
        this.event = event;
    }
}
