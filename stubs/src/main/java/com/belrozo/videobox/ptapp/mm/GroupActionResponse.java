package com.belrozo.videobox.ptapp.mm;

/** Stand-in for the chat server's answer to a group action (adding members). */
public class GroupActionResponse {
    private final String groupId;
    private final int maxAllowedBuddies;

    public GroupActionResponse(String groupId, int maxAllowedBuddies) {
        this.groupId = groupId;
        this.maxAllowedBuddies = maxAllowedBuddies;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getMaxAllowedBuddies() {
        return maxAllowedBuddies;
    }
}
