package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.CountryCodeList;
import com.belrozo.videobox.ptapp.PTApp;

import org.json.JSONObject;

/** Stand-in for the engine's context of the meeting entered: its settings from stubs/data. */
public class CmmConfContext {
    private final JSONObject meeting;
    private boolean phoneVerified;

    CmmConfContext(JSONObject meeting) {
        this.meeting = meeting;
    }

    /** Whether this app waits in the meeting's waiting room: the stand-in has no host to admit it. */
    public boolean isInWaitingRoom() {
        return meeting.optBoolean("waitingRoom");
    }

    public String getMeetingTopic() {
        return meeting.optString("topic");
    }

    /** Whether the meeting lets me in only with a phone number verified for it. */
    public boolean isPhoneNumberVerifyNeeded() {
        return meeting.optBoolean("verifyPhone") && !phoneVerified;
    }

    void setPhoneVerified() {
        phoneVerified = true;
    }

    public boolean isSignedIn() {
        return PTApp.getInstance().getCurrentUserProfile() != null;
    }

    public String getPrivacyUrl() {
        return meeting.optString("privacyUrl");
    }

    /** The countries whose phone numbers the meeting can call or verify. */
    public CountryCodeList getCountryCodeList() {
        return new CountryCodeList(meeting.optJSONArray("countryCodes"));
    }
}
