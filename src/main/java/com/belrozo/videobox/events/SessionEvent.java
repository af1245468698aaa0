/*
 * Carries a session id and a type number as an immutable EventBus payload that subscribers read
 * through the getters.
 */
package com.belrozo.videobox.events;

/** EventBus news about a chat session: 1 its history was cleared, 2 its alert-when-available changed. */
public class SessionEvent {
    private final String sessionId;
    private final int type;

    public SessionEvent(String sessionId, int type) {
        this.sessionId = sessionId;
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }
}
