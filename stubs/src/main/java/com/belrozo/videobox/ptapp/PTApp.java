package com.belrozo.videobox.ptapp;

import org.json.JSONObject;

/**
 * Stand-in for the app's entry into the maker's native meeting/chat engine and its servers. It
 * keeps the engine's state in memory, starting from stubs/data (EngineData), and tells the app
 * about changes through the app's own event hubs.
 */
public class PTApp {
    private static final PTApp instance = new PTApp();
    private String pushToken;
    private MeetingHelper meetingHelper;

    public static PTApp getInstance() {
        return instance;
    }

    /** Registers the device's push token with the engine's servers. */
    public void registerPushToken(String token, int tokenType) {
        this.pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public MeetingHelper getMeetingHelper() {
        if (meetingHelper == null) {
            meetingHelper = new MeetingHelper(EngineData.get().optJSONObject("pmi"));
        }
        return meetingHelper;
    }

    /** The signed-in user's profile, or null when no user is signed in. */
    public PTUserProfile getCurrentUserProfile() {
        JSONObject profile = EngineData.get().optJSONObject("profile");
        return profile == null ? null : new PTUserProfile(profile);
    }
}
