package com.belrozo.videobox.ptapp;

/** Stand-in for the engine's entry of a group with its own notify type (1 all, 2 private only, 3 nothing). */
public class ExceptionGroupItem {
    private final String groupId;
    private final int notifyType;

    public ExceptionGroupItem(String groupId, int notifyType) {
        this.groupId = groupId;
        this.notifyType = notifyType;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getNotifyType() {
        return notifyType;
    }
}
