package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * Brings the group's newer messages: the server is asked every POLL_MS for messages sent after
 * the newest known one; they are handed on one at a time while adding is on, and wait while it
 * is off. Also places messages left or right.
 */
public class MessageHanderManager {
    private static final long POLL_MS = 5000;
    private static final MessageHanderManager instance = new MessageHanderManager();
    private static String lastSender;
    private static boolean lastLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<GroupMsgBean> pending = new ArrayDeque<>();
    private final Runnable poll = this::poll;
    private String groupName;
    private long newest;
    private DataCallback callback;
    private boolean adding;

    public interface DataCallback {
        void onDataReceived(GroupMsgBean bean);
    }

    public static MessageHanderManager getInstance() {
        return instance;
    }

    /** Starts bringing the newer messages of the group, which already holds what is shown. */
    public void initHandlerData(GroupTagBean group, DataCallback callback) {
        this.groupName = group.getGroupName();
        this.callback = callback;
        pending.clear();
        newest = 0;
        for (GroupMsgBean bean : group.getGroupMsg()) newest = Math.max(newest, bean.getSendTime());
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MS);
    }

    public void startAdding() {
        adding = true;
        while (adding && !pending.isEmpty() && callback != null) callback.onDataReceived(pending.poll());
    }

    public void stopAdding() {
        adding = false;
    }

    private void poll() {
        Api.getImNeteaseGroup(1, 100, new JsonCallback<List<GroupTagBean>>() {
            @Override
            public void onResponse(List<GroupTagBean> groups) {
                for (GroupTagBean group : groups) {
                    if (!group.getGroupName().equals(groupName)) continue;
                    List<GroupMsgBean> newer = new ArrayList<>();
                    for (GroupMsgBean bean : group.getGroupMsg()) if (bean.getSendTime() > newest) newer.add(bean);
                    Collections.sort(newer, Comparator.comparingLong(GroupMsgBean::getSendTime));
                    for (GroupMsgBean bean : newer) {
                        newest = bean.getSendTime();
                        pending.add(bean);
                    }
                }
                if (adding) startAdding();
                handler.postDelayed(poll, POLL_MS);
            }

            @Override
            public void onError(Exception e) {
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    /**
     * Places the messages, in their order: the first on the left, and each next one on the side
     * of the one before when it has the same sender, else on the other side.
     */
    public static void applyLeftRightLogic(List<GroupMsgBean> list) {
        lastSender = null;
        for (GroupMsgBean bean : list) applyLeftRightLogic(bean);
    }

    /** Places one more message after those placed already. */
    public static GroupMsgBean applyLeftRightLogic(GroupMsgBean bean) {
        boolean left = lastSender == null || (bean.getFromAccount().equals(lastSender) ? lastLeft : !lastLeft);
        bean.setLeft(left);
        lastSender = bean.getFromAccount();
        lastLeft = left;
        return bean;
    }
}
