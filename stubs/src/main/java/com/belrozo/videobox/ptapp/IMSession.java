package com.belrozo.videobox.ptapp;

/** Stand-in for the engine's IM session with one buddy: its count of unread messages. */
public class IMSession {
    private final int unreadMessageCount;

    IMSession(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
