package com.belrozo.videobox.confapp;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.ptapp.PTUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the conference part of the maker's native engine: the meeting this app is in,
 * one of the meetings of stubs/data, and its users: myself (user 1, with the name I entered
 * with) and the meeting's users of stubs/data (2, 3, ...). It keeps the meeting's renderers and
 * tells the app through ConfUI.
 */
public class ConfMgr {
    /** ConfUI event: a user's audio, video or network state changed; wParam is the user's id. */
    public static final int EVENT_USER_STATUS_CHANGED = 20;

    private static final ConfMgr instance = new ConfMgr();
    private JSONObject meeting;
    private String myName;
    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private CmmConfContext confContext;
    private VideoSessionMgr videoSessionMgr;
    private ShareSessionMgr shareSessionMgr;

    public static ConfMgr getInstance() {
        return instance;
    }

    /** Enters a meeting of stubs/data as myName, after the engine has accepted the join. */
    public void enterMeeting(JSONObject meeting, String myName) {
        this.meeting = meeting;
        this.myName = myName;
        users.clear();
        JSONObject me = new JSONObject(Map.of("name", myName, "audioConnectStatus", 1));
        users.put(1L, new CmmUser(1, me));
        JSONArray list = meeting.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            users.put(i + 2L, new CmmUser(i + 2, list.optJSONObject(i)));
        }
        confContext = new CmmConfContext(meeting);
        videoSessionMgr = new VideoSessionMgr();
        shareSessionMgr = new ShareSessionMgr();
        for (int event : new int[] {8, 62, 6, 5}) {
            ConfUI.getInstance().sendEvent(event, 0);
        }
        // my audio is connected a moment after I have entered
        VideoBoxApp.getMainHandler().postDelayed(() -> {
            try {
                me.put("audioConnectStatus", 2);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ConfUI.getInstance().sendEvent(EVENT_USER_STATUS_CHANGED, 1);
        }, 3000);
    }

    /** The context of the meeting this app is in, or null outside a meeting. */
    public CmmConfContext getConfContext() {
        return confContext;
    }

    public CmmConfStatus getConfStatus() {
        return confContext == null ? null : new CmmConfStatus();
    }

    public CmmUser getUserById(long userId) {
        return users.get(userId);
    }

    /** The meeting's users, myself first. */
    public List<CmmUser> getUserList() {
        return new ArrayList<>(users.values());
    }

    public VideoSessionMgr getVideoSessionMgr() {
        return videoSessionMgr;
    }

    public ShareSessionMgr getShareObj() {
        return shareSessionMgr;
    }

    /** Enters the waiting room of a meeting of stubs/data as myName (event 39). */
    public void enterWaitingRoom(JSONObject meeting, String myName) {
        this.meeting = meeting;
        this.myName = myName;
        confContext = new CmmConfContext(meeting);
        ConfUI.getInstance().sendEvent(39, 0);
    }

    /** Leaves the meeting: the engine's session with it stops. */
    public void leaveConference() {
        meeting = null;
        myName = null;
        confContext = null;
        users.clear();
        PTUI.getInstance().sendSessionEvent(1, 0);
    }
}
