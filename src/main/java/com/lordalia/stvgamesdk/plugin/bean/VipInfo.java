package com.lordalia.stvgamesdk.plugin.bean;

/** The account's cloud membership: user type 0 none, 1 member; expiry in epoch milliseconds. */
public class VipInfo {
    private int userType;
    private long expireDate;

    public int getUserType() {
        return userType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public boolean isMember() {
        return userType == 1;
    }
}
