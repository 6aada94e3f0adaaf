package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * The account's real-name record: id card and name (empty when none), and its review status:
 * -1 none, 0 under review, 1 passed, 2 rejected.
 */
public class RealInfo {
    private String idcard;
    private String name;
    private int checkStatus;

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public int getCheckStatus() {
        return checkStatus;
    }
}
