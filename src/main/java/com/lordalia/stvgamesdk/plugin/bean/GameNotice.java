package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A notice shown after login: its image, an optional QR at (qrCodeX, qrCodeY) in the 1080-line
 * design's units, and its link: a user-center item key, or "to_externalLinkUrl" for
 * externalLinkUrl. noticeType 2 marks the drainage notice; noticeDisplay 1 lets it show.
 */
public class GameNotice {
    private String id;
    private int noticeType;
    private int noticeDisplay;
    private String imageUrl;
    private String qrCodeUrl;
    private String qrCodeX;
    private String qrCodeY;
    private String noticeLinkUrl;
    private String externalLinkUrl;

    public String getId() {
        return id;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getQrCodeX() {
        return qrCodeX;
    }

    public String getQrCodeY() {
        return qrCodeY;
    }

    public String getNoticeLinkUrl() {
        return noticeLinkUrl;
    }

    public String getExternalLinkUrl() {
        return externalLinkUrl;
    }
}
