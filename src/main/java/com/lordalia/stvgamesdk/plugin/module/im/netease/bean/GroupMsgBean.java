package com.lordalia.stvgamesdk.plugin.module.im.netease.bean;

/** A message of the group chat: type 0 text, else an image at fileUrl; shown left or right. */
public class GroupMsgBean {
    private String fromAccount;
    private String fromNick;
    private String content;
    private String fileUrl;
    private int type;
    private long sendTime;
    private boolean left;

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getType() {
        return type;
    }

    public long getSendTime() {
        return sendTime;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }
}
