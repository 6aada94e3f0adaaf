package com.lordalia.stvgamesdk.plugin.bean;

/** The server's answer to a cloud device report: the session id it gave the device. */
public class CloudCidBean {
    private String sn;

    public String getSn() {
        return sn;
    }
}
