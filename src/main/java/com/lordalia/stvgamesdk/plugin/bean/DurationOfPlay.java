package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One stretch of play of an account in a game: start and end in epoch seconds, duration the
 * difference, duration2 the seconds counted in 5-second steps while it ran.
 */
public class DurationOfPlay {
    private String xyAccount;
    private String channel;
    private String appId;
    private long startTime;
    private long endTime;
    private long duration;
    private long duration2;

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration2() {
        return duration2;
    }

    public void setDuration2(long duration2) {
        this.duration2 = duration2;
    }
}
