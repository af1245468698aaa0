package com.belrozo.videobox.ptapp.mm;

import java.io.Serializable;

/** Stand-in for the chat engine's group entry as a group picker returns it. */
public class GroupItem implements Serializable {
    private final String groupId;

    public GroupItem(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
