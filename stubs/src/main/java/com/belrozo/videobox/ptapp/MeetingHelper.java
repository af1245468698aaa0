package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the engine's meeting manager: it keeps the user's personal meeting (PMI) of
 * stubs/data/engine.json ("pmi") and carries out edits, answering later through PTUI as the
 * engine does once its servers reply.
 */
public class MeetingHelper {
    private static final long SERVER_REPLY_MILLIS = 300;
    private final boolean roomAdvanceVersion;
    private MeetingInfoProto pmiMeeting;

    MeetingHelper(JSONObject pmi) {
        roomAdvanceVersion = pmi.optBoolean("roomAdvanceVersion");
        pmiMeeting = MeetingInfoProto.newBuilder().setId(pmi.optString("id"))
                .setMeetingNumber(pmi.optLong("number")).setTopic(pmi.optString("topic"))
                .setPassword(pmi.optString("password")).setHostId(pmi.optString("hostId"))
                .setJoinBeforeHost(pmi.optBoolean("joinBeforeHost")).setUsePmi(true)
                .setAlterHost(pmi.optString("alterHost")).build();
    }

    /** Whether the account's personal meeting room has the advanced options (alternative hosts). */
    public boolean isRoomAdvanceVersion() {
        return roomAdvanceVersion;
    }

    public MeetingInfoProto getPmiMeetingItem() {
        return pmiMeeting;
    }

    /**
     * Sends an edit of a meeting, refused when the engine holds no meeting of that id. The edit
     * is stored when the servers reply and PTUI reports EVENT_EDIT_MEETING_RESULT with 0.
     */
    public boolean editMeeting(final MeetingInfoProto meeting, String timeZoneId) {
        if (!meeting.getId().equals(pmiMeeting.getId())) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            pmiMeeting = meeting;
            PTUI.getInstance().dispatchPTAppEvent(PTUI.EVENT_EDIT_MEETING_RESULT, 0);
        }, SERVER_REPLY_MILLIS);
        return true;
    }
}
