package com.belrozo.videobox.ptapp;

import org.json.JSONObject;

/**
 * Stand-in for the engine's IM part: each buddy's presence (0 offline, 1 online, 2 away, 3 busy)
 * and IM session (stubs/data "im"). News of buddies reaches the app through PTUI.
 */
public class IMHelper {
    private final JSONObject data;

    IMHelper(JSONObject data) {
        this.data = data;
    }

    /** The IM session with the buddy, or null when there is none. */
    public IMSession getSession(String jid) {
        JSONObject unread = data.optJSONObject("unread");
        return unread.has(jid) ? new IMSession(unread.optInt(jid)) : null;
    }

    public int getBuddyPresence(String jid) {
        return data.optJSONObject("presence").optInt(jid);
    }
}
