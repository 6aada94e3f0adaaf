package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** A limited-time membership offer; limitTime is the seconds it has left. */
public class VipActivityBean {
    public int limitTime;
    public String activityName;
    public String msg;
}
