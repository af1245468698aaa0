package com.belrozo.videobox.confapp;

import java.net.URL;

import org.json.JSONObject;

/**
 * Stand-in for the engine's record of one meeting user, read from the user's object in the
 * meeting of stubs/data: name, pictures (files beside engine.json), phone or H.323 flag, audio
 * (muted, type, connect status), network level, video status (0 off, 1 starting, 2 on) and the
 * screen it shares.
 */
public class CmmUser {
    private final long userId;
    private final JSONObject data;

    CmmUser(long userId, JSONObject data) {
        this.userId = userId;
        this.data = data;
    }

    public long getUserId() {
        return userId;
    }

    public String getScreenName() {
        return data.optString("name");
    }

    public String getSmallPicPath() {
        return picturePath("picture");
    }

    public String getBigPicPath() {
        return picturePath("bigPicture");
    }

    private String picturePath(String key) {
        URL url = data.has(key) ? CmmUser.class.getResource("/" + data.optString(key)) : null;
        return url == null ? null : url.getPath();
    }

    public boolean isPhoneUser() {
        return data.optBoolean("phone");
    }

    public boolean isH323User() {
        return data.optBoolean("h323");
    }

    /** 1 connecting, 2 connected, 3 failed to connect, 0 nothing to tell. */
    public int getAudioConnectStatus() {
        return data.optInt("audioConnectStatus");
    }

    public UserState getAudioState() {
        return new UserState(data.optBoolean("muted"), data.optInt("audioType"));
    }

    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(data.optInt("network", -1));
    }

    public boolean isSharing() {
        return getShare() != null;
    }

    JSONObject getShare() {
        return data.optJSONObject("share");
    }

    int getVideoStatus() {
        return data.optInt("video");
    }

    boolean isActive() {
        return data.optBoolean("active");
    }
}
