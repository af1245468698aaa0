package com.belrozo.videobox.ptapp;

import org.json.JSONObject;

/**
 * Stand-in for the signed-in user's profile that the engine gets from its servers: the
 * account's meeting password settings of stubs/data/engine.json ("profile"), for the personal
 * meeting ("pmiPassword") or scheduled meetings ("meetingPassword").
 */
public class PTUserProfile {
    private final JSONObject profile;

    PTUserProfile(JSONObject profile) {
        this.profile = profile;
    }

    private boolean passwordSetting(boolean pmi, String name) {
        JSONObject settings = profile.optJSONObject(pmi ? "pmiPassword" : "meetingPassword");
        return settings != null && settings.optBoolean(name);
    }

    public boolean isPasswordDisabled(boolean pmi) {
        return passwordSetting(pmi, "disabled");
    }

    public boolean isPasswordRequiredWithJoinBeforeHost(boolean pmi) {
        return passwordSetting(pmi, "requiredWithJoinBeforeHost");
    }

    public boolean isPasswordDefaultOn(boolean pmi) {
        return passwordSetting(pmi, "defaultOn");
    }

    public boolean isPasswordLocked(boolean pmi) {
        return passwordSetting(pmi, "locked");
    }
}
