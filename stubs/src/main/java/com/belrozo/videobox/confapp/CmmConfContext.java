package com.belrozo.videobox.confapp;

import org.json.JSONObject;

/** Stand-in for the engine's context of the meeting entered: its settings from stubs/data. */
public class CmmConfContext {
    private final JSONObject meeting;

    CmmConfContext(JSONObject meeting) {
        this.meeting = meeting;
    }

    public String getMeetingTopic() {
        return meeting.optString("topic");
    }
}
