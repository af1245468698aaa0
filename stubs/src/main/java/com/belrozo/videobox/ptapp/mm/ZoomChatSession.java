package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chat engine's session: the messages of one chat (stubs/data "sessions"). */
public class ZoomChatSession {
    private final List<String> messages = new ArrayList<>();
    private final boolean systemSession;

    ZoomChatSession(List<String> messages, boolean systemSession) {
        this.messages.addAll(messages);
        this.systemSession = systemSession;
    }

    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public boolean isSystemSession() {
        return systemSession;
    }

    public boolean clearAllMessages() {
        messages.clear();
        return true;
    }
}
