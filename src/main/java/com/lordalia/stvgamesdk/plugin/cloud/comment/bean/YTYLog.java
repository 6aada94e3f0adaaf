/*
 * Holds six float figures of a playing stream: decode and client frame rates, average audio and
 * video decode times, round-trip latency and audio loss rate. Each is read through a getter, and
 * nothing in the class assigns any of them, so each reads 0 until filled from outside.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** The stream's figures that the YunTian cloud-play SDK reports while it plays. */
public class YTYLog {
    private float videoDecodeFrameRate;
    private float actualClientFrameRate;
    private float avgAudioDecodeTime;
    private float avgVideoDecodeTime;
    private float localRttLatency;
    private float audioLossRate;

    public float getVideoDecodeFrameRate() {
        return videoDecodeFrameRate;
    }

    public float getActualClientFrameRate() {
        return actualClientFrameRate;
    }

    public float getAvgAudioDecodeTime() {
        return avgAudioDecodeTime;
    }

    public float getAvgVideoDecodeTime() {
        return avgVideoDecodeTime;
    }

    public float getLocalRttLatency() {
        return localRttLatency;
    }

    public float getAudioLossRate() {
        return audioLossRate;
    }
}
