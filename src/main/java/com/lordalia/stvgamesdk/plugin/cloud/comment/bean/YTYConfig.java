package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** What the YunTian cloud-play SDK starts with: the account, its ticket, and the product data. */
public class YTYConfig {
    private String userId;
    private String accessKey;
    private String ticket;
    private String ticketNonce;
    private String timestamp;
    private String proData;

    public String getUserId() {
        return userId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTicketNonce() {
        return ticketNonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getProData() {
        return proData;
    }
}
