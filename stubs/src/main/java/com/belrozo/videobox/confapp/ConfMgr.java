package com.belrozo.videobox.confapp;

import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the conference part of the maker's native engine: the meeting this app is in,
 * one of the meetings of stubs/data, and its users: myself (user 1, with the name I entered
 * with) and the meeting's users of stubs/data (2, 3, ...; one with "joinsAfterMs" joins that
 * long after me). It keeps the meeting's renderers and tells the app through ConfUI.
 */
public class ConfMgr {
    /** ConfUI event: a user joined or left, or their state changed; wParam is the user's id. */
    public static final int EVENT_USER_STATUS_CHANGED = 20;
    /** ConfUI event: the code asked for was sent to the phone; wParam 0. */
    public static final int EVENT_VERIFY_CODE_SENT = 91;
    /** ConfUI event: the answer to a phone verification, wParam 0 when verified, 1 for a wrong code. */
    public static final int EVENT_VERIFY_PHONE_RESULT = 92;

    private static final ConfMgr instance = new ConfMgr();
    private JSONObject me;
    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private CmmConfContext confContext;
    private VideoSessionMgr videoSessionMgr;
    private ShareSessionMgr shareSessionMgr;
    private boolean recording;
    /** The codes sent by text message, by "+countrycode number". */
    private final Map<String, String> verifyCodes = new HashMap<>();

    public static ConfMgr getInstance() {
        return instance;
    }

    /** Enters a meeting of stubs/data as myName, after the engine has accepted the join. */
    public void enterMeeting(JSONObject meeting, String myName) {
        users.clear();
        // where a meeting asks for a video preview, my choice in an earlier one to turn my video
        // on without a preview stands
        boolean previewAsked = meeting.optBoolean("previewVideo");
        boolean previewWanted = VideoSessionMgr.settings().getBoolean("previewVideo", true);
        me = new JSONObject(Map.of("name", myName, "audioConnectStatus", 1, "video", previewAsked && !previewWanted ? 2 : 0));
        CmmUser myself = new CmmUser(1, me);
        users.put(1L, myself);
        JSONArray list = meeting.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            CmmUser user = new CmmUser(i + 2, list.optJSONObject(i));
            int joinsAfter = list.optJSONObject(i).optInt("joinsAfterMs");
            if (joinsAfter == 0) {
                users.put(i + 2L, user);
            } else {
                // the user joins this meeting that many milliseconds after me
                VideoBoxApp.getMainHandler().postDelayed(() -> {
                    if (users.get(1L) == myself) {
                        users.put(user.getUserId(), user);
                        ConfUI.getInstance().sendEvent(EVENT_USER_STATUS_CHANGED, user.getUserId());
                    }
                }, joinsAfter);
            }
        }
        confContext = new CmmConfContext(meeting);
        videoSessionMgr = new VideoSessionMgr();
        videoSessionMgr.previewVideoNeeded = previewAsked && previewWanted;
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
        confContext = new CmmConfContext(meeting);
        ConfUI.getInstance().sendEvent(39, 0);
    }

    /** Starts my video when I join with it, after the video preview. */
    public void confirmVideoPreview(boolean withVideo) {
        if (withVideo) {
            try {
                me.put("video", 2);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ConfUI.getInstance().sendEvent(EVENT_USER_STATUS_CHANGED, 1);
        }
    }

    /** Removes the user of that id (as text) from the meeting. */
    public void expelAttendee(String userId) {
        for (CmmUser user : getUserList()) {
            if (String.valueOf(user.getUserId()).equals(userId)) {
                users.remove(user.getUserId());
                ConfUI.getInstance().sendEvent(EVENT_USER_STATUS_CHANGED, user.getUserId());
            }
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Sends a new 6-digit code by text message to a valid phone number; false, sending nothing,
     * for a number that no phone can have. EVENT_VERIFY_CODE_SENT follows.
     */
    public boolean requestVerifyCode(String countryCode, String phoneNumber) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            if (confContext == null || !util.isValidNumber(util.parse("+" + countryCode + phoneNumber, null))) {
                return false;
            }
        } catch (NumberParseException e) {
            return false;
        }
        verifyCodes.put("+" + countryCode + " " + phoneNumber, String.format("%06d", new Random().nextInt(1000000)));
        VideoBoxApp.getMainHandler().postDelayed(() -> ConfUI.getInstance().sendEvent(EVENT_VERIFY_CODE_SENT, 0), 300);
        return true;
    }

    /** The text message that phone got: its last code, or null. */
    public String getVerifyCodeSent(String countryCode, String phoneNumber) {
        return verifyCodes.get("+" + countryCode + " " + phoneNumber);
    }

    /** Checks code against the one sent to the number; a match verifies it for the meeting. */
    public void verifyPhoneNumber(String countryCode, String phoneNumber, String code) {
        boolean verified = code.equals(getVerifyCodeSent(countryCode, phoneNumber));
        if (verified) {
            confContext.setPhoneVerified();
        }
        VideoBoxApp.getMainHandler().postDelayed(
                () -> ConfUI.getInstance().sendEvent(EVENT_VERIFY_PHONE_RESULT, verified ? 0 : 1), 300);
    }

    /** Leaves the meeting: the engine's session with it stops. */
    public void leaveConference() {
        confContext = null;
        users.clear();
        PTUI.getInstance().sendSessionEvent(1, 0);
    }
}
