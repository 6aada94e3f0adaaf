/*
 * A chat group's name and its messages. MessageHanderManager matches groups by this name and scans
 * these messages for newer ones.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.bean;

import java.util.List;

/** A chat group with its messages. */
public class GroupTagBean {
    private String groupName;
    private List<GroupMsgBean> groupMsg;

    public String getGroupName() {
        return groupName;
    }

    public List<GroupMsgBean> getGroupMsg() {
        return groupMsg;
    }
}
