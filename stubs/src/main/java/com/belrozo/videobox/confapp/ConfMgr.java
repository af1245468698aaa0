package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.PTUI;

import org.json.JSONObject;

/**
 * Stand-in for the conference part of the maker's native engine: the meeting this app is in,
 * one of the meetings of stubs/data, and its users. It tells the app through ConfUI.
 */
public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();
    private JSONObject meeting;
    private String myName;

    public static ConfMgr getInstance() {
        return instance;
    }

    /** Enters a meeting of stubs/data as myName, after the engine has accepted the join. */
    public void enterMeeting(JSONObject meeting, String myName) {
        this.meeting = meeting;
        this.myName = myName;
        for (int event : new int[] {8, 62, 6, 5}) {
            ConfUI.getInstance().sendEvent(event, 0);
        }
    }

    /** The context of the meeting this app is in, or null outside a meeting. */
    public CmmConfContext getConfContext() {
        return meeting == null ? null : new CmmConfContext(meeting);
    }

    /** Enters the waiting room of a meeting of stubs/data as myName (event 39). */
    public void enterWaitingRoom(JSONObject meeting, String myName) {
        this.meeting = meeting;
        this.myName = myName;
        ConfUI.getInstance().sendEvent(39, 0);
    }

    /** Leaves the meeting: the engine's session with it stops. */
    public void leaveConference() {
        meeting = null;
        myName = null;
        PTUI.getInstance().sendSessionEvent(1, 0);
    }
}
