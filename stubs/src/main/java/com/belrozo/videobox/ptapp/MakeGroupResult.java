package com.belrozo.videobox.ptapp;

/** Stand-in for the chat engine's answer to making a group. */
public class MakeGroupResult {
    private final boolean success;
    private final boolean groupCreated;
    private final String groupId;

    public MakeGroupResult(boolean success, boolean groupCreated, String groupId) {
        this.success = success;
        this.groupCreated = groupCreated;
        this.groupId = groupId;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isGroupCreated() {
        return groupCreated;
    }

    public String getGroupId() {
        return groupId;
    }
}
