package com.belrozo.videobox.ptapp;

/** Stand-in for the engine's news that a buddy or its info changed; the messenger has the new data. */
public class BuddyChangeEvent {
    private final String jid;

    public BuddyChangeEvent(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }
}
