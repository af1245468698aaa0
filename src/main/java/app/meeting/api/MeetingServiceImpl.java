/*
 * Turns join requests into a meeting URI and tracks the meeting status from engine events.
 * joinMeeting checks the status and parameters, builds the URI with appendJoinOptions, then hands
 * it to openMeetingUri, which either routes it internally or starts an activity. Conference events
 * collect bits in meetingFlags until onConfEvent reports a status through notifyMeetingStatus, and
 * a stopped session from SdkManager puts the status back to IDLE. Result codes arriving from PTUI
 * are forwarded to the registered result listeners, while status listeners are always called later
 * on the main handler.
 */
package app.meeting.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.MainProcess;
import com.belrozo.videobox.util.PrefsUtil;

import app.meeting.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.IListener;

/**
 * Implementation for MeetingService.
 */
class MeetingServiceImpl implements MeetingService, PTUI.ResultCodeListener, PTUI.m, PTUI.g_2 {

    private static final String TAG = "MeetingServiceImpl";

    /**
     * Supplies the domain for the join URI and the initialized state that getMeetingStatus checks,
     * and delivers the session events that reset the status.
     */
    private SdkManager sdkManager;

    /**
     * Written by notifyMeetingStatus at once, before any listener runs; getMeetingStatus hides it
     * while the SDK is not initialized.
     */
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;

    /**
     * Bit set built up by onConfEvent from events 8, 62, 6 and 5 (bits 1, 2, 4, 8); it is cleared
     * once it reaches 15.
     */
    private int meetingFlags = 0;

    /**
     * Each of these lists holds only the listener type its add method accepts, which is why the
     * notify loops can cast without checking.
     */
    private ListenerList statusListeners = new ListenerList();
    private ListenerList errorListeners = new ListenerList();

    /**
     * Sends every conference event to onConfEvent, whose return value is always true.
     */
    private ConfUI.ConfUIListener confListener = new ConfUI.SimpleConfUIListener(){

        @Override
        public boolean onEvent(int eventType, long msgData) {
            return MeetingServiceImpl.this.onConfEvent(eventType, msgData);
        }
    };

    /** The meeting has ended when the engine's session stops: the status is IDLE again. */
    private SessionListener sessionListener = new SessionListener() {

        @Override
        public void onSessionStopped(long reason) {
            notifyMeetingStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
        }

        @Override
        public void onSessionStarted(long reason) {
        }
    };

    /**
     * Registration happens here, so every instance listens from construction;
     * SdkManager.getMeetingService creates one instance and reuses it.
     */
    public MeetingServiceImpl(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
        ConfUI.getInstance().addListener(confListener);
        sdkManager.addSessionListener(sessionListener);
        // The casts pick which addListener overload receives this object, because the class
        // implements three PTUI listener types and an uncast call would not select one.
        PTUI.getInstance().addListener((PTUI.ResultCodeListener) this);
        PTUI.getInstance().addListener((PTUI.m) this);
        PTUI.getInstance().addListener((PTUI.g_2) this);
    }

    /**
     * Uses the zm_zoom_scheme string resource, or "zoomus" when StringUtil.isEmptyOrNull holds for it.
     */
    private String getUrlScheme(Context context) {
        String scheme = context.getString(R.string.zm_zoom_scheme);
        if (StringUtil.isEmptyOrNull(scheme)) {
            scheme = "zoomus";
        }
        return scheme;
    }

    /**
     * The customized path only runs when both PTApp.getInstance().isSdkMode() and the stored
     * sdk_use_customized_meeting_ui flag are true.
     */
    private void openMeetingUri(Context context, Uri uri) {
        if (PTApp.getInstance().isSdkMode() && PrefsUtil.readBooleanValue("sdk_use_customized_meeting_ui", false)) {
            // Customized UI
            MainProcess.getInstance().setCustomizedMeetingUi(true);
            Mainboard.getInstance().handleUrl(uri.toString());
        } else {
            // Default UI
            Intent launchIntent = new Intent(context, JoinByURLActivity.class);
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and the caller may pass any Context.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setData(uri);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Appends one query pair per option set on the parameters; when they are null only the
     * watermark flag can be added, and no zc value is written.
     */
    private void appendJoinOptions(BaseJoinParams baseJoinParams, StringBuilder sb) {
        // Checked before the null test, so the watermark flag can appear even when no join
        // parameters were given.
        if (PTApp.getInstance().shouldShowWaterMark()) {
            sb.append("&show_water_mark=1");
        }
        if (baseJoinParams != null) {
            if (!StringUtil.isEmptyOrNull(baseJoinParams.participantId)) {
                sb.append("&participantid=");
                // If encoding fails the key has already been appended, so the URI keeps the key
                // with an empty value and the join goes on.
                try {
                    sb.append(URLEncoder.encode(baseJoinParams.participantId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "URL encode participantid failed", e);
                }
            }
            if (!StringUtil.isEmptyOrNull(baseJoinParams.customMeetingId)) {
                sb.append("&custom_meeting_id=");
                try {
                    sb.append(URLEncoder.encode(baseJoinParams.customMeetingId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "URL encode custom_meeting_id failed", e);
                }
            }
            if (baseJoinParams.noDrivingMode) {
                sb.append("&no_driving_mode=1");
            }
            if (baseJoinParams.noInvite) {
                sb.append("&no_invite=1");
            }
            if (baseJoinParams.noMeetingEndMessage) {
                sb.append("&no_meeting_end_message=1");
            }
            if (baseJoinParams.noMeetingErrorMessage) {
                sb.append("&no_meeting_error_message=1");
            }
            if (baseJoinParams.noTitlebar) {
                sb.append("&no_titlebar=1");
            }
            if (baseJoinParams.noBottomToolbar) {
                sb.append("&no_bottom_toolbar=1");
                // The same keep_voip pair is also added by noDisconnectAudio, so with both options
                // set it appears twice in the query.
                sb.append("&keep_voip=1");
            }
            if (baseJoinParams.noDialInViaPhone) {
                sb.append("&no_dial_in_via_phone=1");
            }
            if (baseJoinParams.noWebinarRegisterDialog) {
                sb.append("&no_webinar_register_dialog=1");
            }
            if (baseJoinParams.noUnmuteDialog) {
                sb.append("&no_unmute_dialog=1");
            }
            if (baseJoinParams.noDialOutToPhone) {
                sb.append("&no_dial_out_to_phone=1");
            }
            if (baseJoinParams.noDisconnectAudio) {
                sb.append("&no_disconnect_audio=1");
                sb.append("&keep_voip=1");
            }
            if (baseJoinParams.noShare) {
                sb.append("&no_share=1");
            }
            // Both option values are written whenever the parameters are non-null, even when they
            // are left at their default value.
            sb.append("&meeting_views_options=" + baseJoinParams.meetingViewsOptions);
            sb.append("&invite_options=" + baseJoinParams.inviteOptions);
            // Bit 0x10 comes from zcBit16 and bit 8 from the attendee flag; for example, both set
            // gives 16 | 8 = 24, which is written as "&zc=24".
            int zc = 0;
            if (baseJoinParams.zcBit16) {
                zc |= 0x10;
            }

            // WebinarJoinParams and WebinarParams both extend BaseJoinParams, so only one branch
            // can match; only the first also carries a token, which is sent as tk.
            if (baseJoinParams instanceof WebinarJoinParams) {
                WebinarJoinParams webinarJoinParams = (WebinarJoinParams)baseJoinParams;
                if (!StringUtil.isEmptyOrNull(webinarJoinParams.webinarToken)) {
                    sb.append("&tk=");
                    try {
                        sb.append(URLEncoder.encode(webinarJoinParams.webinarToken, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "URL encode webinar_token failed", e);
                    }
                }
                if (webinarJoinParams.isWebinarAttendee) {
                    zc |= 8;
                }
            } else if (baseJoinParams instanceof WebinarParams) {
                if (((WebinarParams) baseJoinParams).isWebinarAttendee) {
                    zc |= 8;
                }
            }
            sb.append("&zc=" + zc);
        }
    }

    /**
     * A repeated status is ignored. The field is updated at once, but listeners run later through
     * the main handler, and the listener snapshot is taken at that point, not at the time of the post.
     */
    private void notifyMeetingStatus(final MeetingStatus status, final int lParam1, final int lParam2) {
        // Posting the same status twice would wake listeners with no change, so a repeat returns
        // before the field is written or anything is queued.
        if (status == meetingStatus) {
            return;
        }
        // The log line needs both the old and the new value, so a transition from or to null is
        // not logged.
        if (status != null && meetingStatus != null) {
            Log.i(TAG, "notifyMeetingStatus: old status=" + meetingStatus + " new status" + status);
        }
        meetingStatus = status;

        // The status and both parameters are final locals, so each posted Runnable reports the
        // values from its own call even if the field changes again before it runs.
        VideoBoxApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IListener[] listeners = statusListeners.getAll();

                if (listeners == null) {
                    return;
                }

                for (IListener listener : listeners) {
                    ((MeetingStatusListener) listener).onMeetingStatusChanged(status, lParam1, lParam2);
                }
            }
        });
    }

    /**
     * 15 is 1 | 2 | 4 | 8, so the check passes only after all four flag events have arrived, in
     * any order.
     */
    private boolean isAllFlagsSet(int flags) {
        return flags == 15;
    }

    // Each of the events 8, 62, 6 and 5 sets one flag; once all four are set the meeting is entered.
    private boolean onConfEvent(int eventType, long msgData) {
        boolean handled = false;
        switch (eventType) {
            // Event 39 reports a status at once, without touching meetingFlags, so flags collected
            // so far stay set.
            case 39:
                MeetingStatus status = MeetingStatus.MEETING_STATUS_INMEETING;
                // When ConfContextHelper.isInWaitingRoom() is true, the waiting-room status is
                // reported instead of IN_MEETING.
                if (ConfContextHelper.isInWaitingRoom()) {
                    status = MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
                }
                notifyMeetingStatus(status, 0, 0);
                return true;
            case 5:
                handled = true;
                // ORing makes repeats harmless: for example, events 8, 8 and 62 leave the value at
                // 3 until 6 and 5 arrive.
                meetingFlags |= 8;
                break;
            case 6:
                handled = true;
                meetingFlags |= 4;
                break;
            case 8:
                handled = true;
                meetingFlags |= 1;
                break;
            case 62:
                handled = true;
                meetingFlags |= 2;
                break;
        }
        // Only a flag event can complete the set, so events outside the switch leave the flags
        // unchanged and report nothing.
        if (handled && isAllFlagsSet(meetingFlags)) {
            MeetingStatus status = MeetingStatus.MEETING_STATUS_INMEETING;
            if (ConfContextHelper.isInWaitingRoom()) {
                status = MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
            }
            // Clearing before reporting means the next status change needs all four events again.
            meetingFlags = 0;
            notifyMeetingStatus(status, 0, 0);
        }
        // Any event type returns true, including the ones the switch ignores.
        return true;
    }

    /**
     * Returns 101 when a meeting is not IDLE, 99 for missing, conflicting or non-numeric
     * identifiers, 100 when encoding or parsing fails, and 0 once the URI has been handed on,
     * which does not mean the meeting was joined.
     */
    @Override
    public int joinMeeting(Context context, JoinParams joinParams, final WebinarJoinParams webinarParams) {

        // Because getMeetingStatus reports IDLE while the SDK is not initialized, this check never
        // refuses a call in that state.
        MeetingStatus meetingStatus = getMeetingStatus();
        if (meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) {
            Log.e(TAG, "joinMeeting: " +
                    "Already has a meeting in progress or is starting.");
            return 101;
        }

        // Exactly one of meetingNo and vanityId must be non-empty; this check covers the case
        // where both are empty, and the next one the case where both are set.
        if (context == null || joinParams == null
                || ((joinParams.meetingNo == null || joinParams.meetingNo.length() == 0)
                && (joinParams.vanityId == null || joinParams.vanityId.length() == 0))) {
            Log.e(TAG, "joinMeetingWithParams: " +
                    "context, meetingNo, vanityID and displayName cannot be null or empty");
            return 99;
        }

        if (joinParams.meetingNo != null && joinParams.meetingNo.length() > 0 && joinParams.vanityId != null && joinParams.vanityId.length() > 0) {
            Log.e(TAG, "joinMeetingWithParams: " +
                    "Both meetingNo and vanityID have value,  please just set one of them");
            return 99;
        }

        // A meeting number must parse as a non-zero long: "abc" throws and leaves 0, and "0"
        // parses to 0, so both return 99, while "123" goes on.
        if (joinParams.vanityId == null || joinParams.vanityId.length() == 0) {
            long meetingNo = 0;
            try {
                meetingNo = Long.parseLong(joinParams.meetingNo);
            } catch (NumberFormatException e) {
            }
            if (meetingNo == 0) {
                return 99;
            }
        }

        // <scheme>://<domain>/join?confno=<number>&uname=<name>&pwd=<password>
        StringBuilder sUri = new StringBuilder();
        sUri.append(getUrlScheme(context) + "://");
        sUri.append(sdkManager.getDomain());
        sUri.append("/join?confno=");
        // For a vanity ID the meeting number slot is filled with 0 and the ID follows in its own
        // parameter, without URL encoding.
        if (joinParams.vanityId != null && joinParams.vanityId.length() > 0) {
            sUri.append("0&sdkVanityID=");
            sUri.append(joinParams.vanityId);
        } else {
            sUri.append(joinParams.meetingNo);
        }
        sUri.append("&uname=");
        try {
            // Newlines are removed before encoding, and a null name leaves "uname=" with an empty
            // value; for example, "a b" is sent as "uname=a+b".
            if (joinParams.displayName != null) {
                sUri.append(URLEncoder.encode(joinParams.displayName.replaceAll("\n", ""), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "joinMeeting: URL encode displayName failed", e);
            return 100;
        }
        // The password pair is left out entirely when the password is empty or null.
        if (!StringUtil.isEmptyOrNull(joinParams.password)) {
            sUri.append("&pwd=");
            try {
                sUri.append(URLEncoder.encode(joinParams.password, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "joinMeeting: URL encode displayName failed", e);
                return 100;
            }
        }

        // The webinar parameters may be null, in which case appendJoinOptions adds at most the
        // watermark flag.
        appendJoinOptions(webinarParams, sUri);

        Log.i(TAG, "joinMeetingWithParams: sUri=" + sUri);
        Uri uri = null;
        try {
            uri = Uri.parse(sUri.toString());
        } catch (Exception e) {
            Log.e(TAG, "joinMeetingWithParams: Parse URL failed", e);
            return 100;
        }

        openMeetingUri(context, uri);
        return 0;
    }

	@Override
	public MeetingStatus getMeetingStatus() {
		// Whatever the field holds, IDLE is reported until SdkManager reports that it is
		// initialized.
		if (!sdkManager.isInitialized()) {
			return MeetingStatus.MEETING_STATUS_IDLE;
		}

		return meetingStatus;
	}

    @Override
    public void addStatusListener(MeetingStatusListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void removeStatusListener(MeetingStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void addResultListener(ResultListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeResultListener(ResultListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * Unlike status listeners, result listeners run at once on the caller's thread, and a code of
     * 0 is never passed on.
     */
    private void notifyErrorListeners(int error) {

        if (error == 0) {
            return;
        }

        IListener[] listeners = errorListeners.getAll();

        if (listeners == null) {
            return;
        }

        for (IListener listener : listeners) {
            ((ResultListener) listener).onResultCode(error);
        }
    }

    @Override
    public void onResultCode(int error) {
        notifyErrorListeners(error);
    }
}
