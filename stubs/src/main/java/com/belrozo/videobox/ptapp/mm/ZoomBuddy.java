package com.belrozo.videobox.ptapp.mm;

import org.json.JSONObject;

/** Stand-in for the chat engine's buddy: one contact (or myself) of stubs/data "buddies". */
public class ZoomBuddy {
    private final JSONObject data;

    public ZoomBuddy(JSONObject data) {
        this.data = data;
    }

    public String getJid() {
        return data.optString("jid");
    }

    public String getScreenName() {
        return data.optString("name");
    }

    public String getLocalPicturePath() {
        return data.optString("avatar");
    }

    public String getSignature() {
        return data.optString("customMessage");
    }

    public int getContactId() {
        return data.optInt("contactId");
    }

    public boolean isExternalUser() {
        return data.optBoolean("external");
    }

    public boolean isRoomDevice() {
        return data.optBoolean("roomDevice");
    }

    /** The buddy's own chat option (2: chat turned off), else the given global option. */
    public int getChatOption(int globalOption) {
        return data.optInt("chatOption", globalOption);
    }
}
