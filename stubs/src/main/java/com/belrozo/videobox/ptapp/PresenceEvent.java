package com.belrozo.videobox.ptapp;

/** Stand-in for the engine's news that a buddy's presence changed (values as IMHelper's). */
public class PresenceEvent {
    private final String jid;
    private final int presence;

    public PresenceEvent(String jid, int presence) {
        this.jid = jid;
        this.presence = presence;
    }

    public String getJid() {
        return jid;
    }

    public int getPresence() {
        return presence;
    }
}
