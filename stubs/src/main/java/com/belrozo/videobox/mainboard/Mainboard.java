package com.belrozo.videobox.mainboard;

import android.net.Uri;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.EngineData;
import com.belrozo.videobox.ptapp.PTUI;

import org.json.JSONArray;
import org.json.JSONObject;

import us.zoom.androidlib.util.StringUtil;

/**
 * Stand-in for the native engine's main board, which carries out the app's links: a join link
 * (confno or sdkVanityID, uname, pwd) joins that meeting of stubs/data when the password matches.
 * The session starts and the meeting (or its waiting room) is entered; a failure is reported
 * through PTUI as a result code.
 */
public class Mainboard {
    public static final int RESULT_MEETING_NOT_EXIST = 1;
    public static final int RESULT_WRONG_PASSWORD = 2;
    private static final Mainboard instance = new Mainboard();

    public static Mainboard getInstance() {
        return instance;
    }

    public void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        JSONObject meeting = findMeeting(uri.getQueryParameter("confno"), uri.getQueryParameter("sdkVanityID"));
        if (meeting == null) {
            PTUI.getInstance().sendResultCode(RESULT_MEETING_NOT_EXIST);
        } else if (!meeting.optString("password").equals(StringUtil.safeString(uri.getQueryParameter("pwd")))) {
            PTUI.getInstance().sendResultCode(RESULT_WRONG_PASSWORD);
        } else {
            PTUI.getInstance().sendSessionEvent(0, 0);
            String myName = uri.getQueryParameter("uname");
            if (meeting.optBoolean("waitingRoom")) {
                ConfMgr.getInstance().enterWaitingRoom(meeting, myName);
            } else {
                ConfMgr.getInstance().enterMeeting(meeting, myName);
            }
        }
    }

    private static JSONObject findMeeting(String confno, String vanityId) {
        JSONArray meetings = EngineData.get().optJSONArray("meetings");
        for (int i = 0; i < meetings.length(); i++) {
            JSONObject meeting = meetings.optJSONObject(i);
            if (vanityId != null ? vanityId.equals(meeting.optString("vanityId"))
                    : String.valueOf(meeting.optLong("number")).equals(confno)) {
                return meeting;
            }
        }
        return null;
    }
}
