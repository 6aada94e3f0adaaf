/*
 * A plain holder of a game's appid and name, both set and read through accessors; AppidAdapter
 * reads them for its spinner labels.
 */
package com.lordalia.stvgamesdk.plugin.debug.bean;

/** A game of the setup screen's list. */
public class Appids {
    private String appid;
    private String gameName;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
