package com.belrozo.videobox.ptapp.mm;

import java.util.List;

/** Stand-in for the chat engine's group (a group chat, or a channel when it is a room). */
public class ZoomGroup {
    private final ZoomMessenger messenger;
    private final String groupId;
    String groupName;
    String groupDescription;
    private final boolean room;
    private final boolean restricted;
    private final int groupOption;
    final List<String> members;

    ZoomGroup(ZoomMessenger messenger, String groupId, String groupName, String groupDescription,
              boolean room, boolean restricted, int groupOption, List<String> members) {
        this.messenger = messenger;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.room = room;
        this.restricted = restricted;
        this.groupOption = groupOption;
        this.members = members;
    }

    public String getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public boolean isRoom() {
        return room;
    }

    public boolean isRestricted() {
        return restricted;
    }

    /** Option bits; 4 marks a public group. */
    public int getGroupOption() {
        return groupOption;
    }

    public int getBuddyCount() {
        return members.size();
    }

    public ZoomBuddy getBuddyAt(int index) {
        return messenger.getBuddyWithJid(members.get(index));
    }

    public boolean amIInGroup() {
        return members.contains(messenger.getMyself().getJid());
    }
}
