/*
 * Robolectric tests of the meeting service. Each test first calls freshProcess and initialises
 * SdkManager, then records every status the service reports and every result code in lists. A join
 * returns a code at once and starts JoinByURLActivity with a link, while the engine's answer
 * arrives on the main looper, so the tests run that activity and idle the looper before checking.
 * The lists are compared as whole sequences, so both the order and the number of reports matter.
 */
package app.meeting.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.ConfUtil;
import com.belrozo.videobox.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeetingServiceImplTest {
    final Application app = RuntimeEnvironment.getApplication();
    MeetingService service;
    final List<MeetingStatus> statuses = new ArrayList<>();
    final List<Integer> resultCodes = new ArrayList<>();

    @Before
    public void initialized() {
        SdkManagerTest.freshProcess(app);
        SdkManager.getInstance().initialize(app, (errorCode, internalErrorCode) -> { }, SdkManagerTest.params("key", "secret"));
        service = SdkManager.getInstance().getMeetingService();
        service.addStatusListener((status, errorCode, internalErrorCode) -> statuses.add(status));
        service.addResultListener(resultCodes::add);
    }

    static JoinParams join(String meetingNo, String vanityId, String password) {
        JoinParams params = new JoinParams();
        params.meetingNo = meetingNo;
        params.vanityId = vanityId;
        // The newline in the display name is dropped in the link, as the uname value checked below
        // shows.
        params.displayName = "Ann\nLee";
        params.password = password;
        return params;
    }

    /** Joins through the default UI: the link opens JoinByURLActivity, which hands it to the engine. */
    Intent joinByLink(JoinParams params, WebinarJoinParams options) {
        // 0 means the join was accepted; any other code fails the test before the link is read.
        assertEquals(0, service.joinMeeting(app, params, options));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs the activity through create, start and resume, which passes the link on.
        Robolectric.buildActivity(JoinByURLActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return intent;
    }

    @Test
    public void joinByNumberEntersTheMeeting() {
        Intent intent = joinByLink(join("1234567890", null, "sync42"), null);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(JoinByURLActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("videobox://videobox.example/join?confno=1234567890&uname=AnnLee&pwd=sync42",
                intent.getDataString());
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_INMEETING), statuses);
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
        // A second join while already in the meeting returns 101.
        assertEquals(101, service.joinMeeting(app, join("1234567890", null, "sync42"), null));
        // once the meeting is left, the next join runs
        ConfUtil.leaveConference(Robolectric.setupActivity(ConfActivityNormal.class));
        joinByLink(join("1234567890", null, "sync42"), null);
        // Statuses accumulate across both joins: in the meeting, idle after leaving, then in the
        // meeting again.
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_INMEETING, MeetingStatus.MEETING_STATUS_IDLE,
                MeetingStatus.MEETING_STATUS_INMEETING), statuses);
    }

    @Test
    public void wrongMeetingOrPasswordReachesTheResultListeners() {
        joinByLink(join("1234567890", null, "nope"), null);
        joinByLink(join("1111111111", null, "sync42"), null);
        // Each failed join reports its own result code, in order, and the service stays idle.
        assertEquals(List.of(Mainboard.RESULT_WRONG_PASSWORD, Mainboard.RESULT_MEETING_NOT_EXIST), resultCodes);
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
    }

    @Test
    public void badMeetingNumbersAndVanityIdsAreRefused() {
        // Each of these is refused with 99 before any activity starts: neither number nor vanity
        // id, both given, a number with letters, and zero.
        assertEquals(99, service.joinMeeting(app, join(null, "", null), null));
        assertEquals(99, service.joinMeeting(app, join("1234567890", "team.sync", null), null));
        assertEquals(99, service.joinMeeting(app, join("abc", null, null), null));
        assertEquals(99, service.joinMeeting(app, join("0", null, null), null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vanityJoinCarriesEveryJoinOption() {
        WebinarJoinParams options = new WebinarJoinParams();
        options.participantId = "p 1";
        options.noBottomToolbar = true;
        options.noDisconnectAudio = true;
        options.meetingViewsOptions = 3;
        options.webinarToken = "t&k";
        options.isWebinarAttendee = true;
        options.zcBit16 = true;
        // Only a vanity id is given, so the link's meeting number is 0.
        Intent intent = joinByLink(join(null, "all.hands", "hands7"), options);
        // The expected link shows the encoding. The space in the participant id becomes a plus,
        // the ampersand in the token is escaped, and true flags become 1. Each of the two set
        // flags is followed by its own keep_voip=1, and invite_options=0 appears although it was
        // never set.
        assertEquals("videobox://videobox.example/join?confno=0&sdkVanityID=all.hands&uname=AnnLee&pwd=hands7"
                + "&participantid=p+1&no_bottom_toolbar=1&keep_voip=1&no_disconnect_audio=1&keep_voip=1"
                + "&meeting_views_options=3&invite_options=0&tk=t%26k&zc=24", intent.getDataString());
        // The meeting has a waiting room: the engine sends event 39 and the context says so.
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM), statuses);
    }

    @Test
    public void customizedMeetingUiJoinsWithoutTheJoinScreen() {
        // With this preference set, joining starts no activity, yet the status still reaches
        // in-meeting.
        PrefsUtil.saveBooleanValue("sdk_use_customized_meeting_ui", true);
        assertEquals(0, service.joinMeeting(app, join("1234567890", null, "sync42"), null));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_INMEETING), statuses);
    }

    @Test
    public void statusChangesOnlyWhenAllFourEntryEventsArriveAndOnlyOnce() {
        // Events 8, 62, 6 and 7 on their own report no status.
        for (int event : new int[] {8, 62, 6, 7}) {
            ConfUI.getInstance().sendEvent(event, 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), statuses);
        // Once 5 arrives as well, exactly one in-meeting status is reported; the repeated 5, 8, 62
        // and 6 and the trailing 39 add none.
        for (int event : new int[] {5, 8, 62, 6, 5, 39}) {
            ConfUI.getInstance().sendEvent(event, 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_INMEETING), statuses);
    }
}
