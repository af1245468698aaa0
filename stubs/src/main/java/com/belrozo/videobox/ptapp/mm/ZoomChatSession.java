package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the chat engine's session: the messages of one chat, its shared images and files
 * and its starred messages (stubs/data "sessions").
 */
public class ZoomChatSession {
    private final List<String> messages;
    private final JSONObject data;

    ZoomChatSession(JSONObject data) {
        this.data = data;
        messages = ZoomMessenger.strings(data.optJSONArray("messages"));
    }

    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public boolean isSystemSession() {
        return data.optBoolean("system");
    }

    public List<String> getImages() {
        return ZoomMessenger.strings(data.optJSONArray("images"));
    }

    public List<String> getFiles() {
        return ZoomMessenger.strings(data.optJSONArray("files"));
    }

    public List<String> getStarredMessages() {
        return ZoomMessenger.strings(data.optJSONArray("starred"));
    }

    public boolean clearAllMessages() {
        messages.clear();
        return true;
    }
}
