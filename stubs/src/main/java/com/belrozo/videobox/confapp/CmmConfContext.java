package com.belrozo.videobox.confapp;

import org.json.JSONObject;

/** Stand-in for the engine's context of the meeting entered: its settings from stubs/data. */
public class CmmConfContext {
    private final JSONObject meeting;

    CmmConfContext(JSONObject meeting) {
        this.meeting = meeting;
    }

    /** Whether this app waits in the meeting's waiting room: the stand-in has no host to admit it. */
    public boolean I() {
        return meeting.optBoolean("waitingRoom");
    }

    public String getMeetingTopic() {
        return meeting.optString("topic");
    }
}
