package com.belrozo.videobox.confapp;

/** Stand-in for the engine's live state of the meeting: who the active (speaking) user is. */
public class CmmConfStatus {
    public boolean isActiveUser(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isActive();
    }
}
