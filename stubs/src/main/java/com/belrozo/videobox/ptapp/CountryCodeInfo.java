package com.belrozo.videobox.ptapp;

import org.json.JSONObject;

/**
 * Stand-in for the engine's record of one country of a meeting: its calling code ("+86"), ISO
 * code, name and the meeting's dial-in number there with its call type.
 */
public class CountryCodeInfo {
    private final JSONObject data;

    CountryCodeInfo(JSONObject data) {
        this.data = data;
    }

    public String getCode() {
        return data.optString("code");
    }

    public String getIsoCode() {
        return data.optString("isoCode");
    }

    public String getName() {
        return data.optString("name");
    }

    public String getNumber() {
        return data.optString("number");
    }

    public String getDisplayNumber() {
        return data.optString("displayNumber");
    }

    public int getCallType() {
        return data.optInt("callType");
    }
}
