package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** The cloud game a stream app plays: the id the cloud-play SDK knows it by. */
public class CloudGameConfig {
    private String thirdAppId;

    public String getThirdAppId() {
        return thirdAppId;
    }
}
