/*
 * Exercises the SdkManager singleton under Robolectric. Each test starts from a reset process,
 * calls initialize with InitParams built by params, and checks three things: the values the
 * InitListener receives, kept in call order in results; the stored domain and config preferences;
 * and the meeting service. SdkManager.instance and PTApp's startResult are static and shared, so
 * the @Before hook clears them and every test sees the first initialize of a fresh process. The
 * later tests go through the app's own join path, via Mainboard, ConfMgr and JoinByURLActivity, to
 * check that session and meeting-status listeners hear the events.
 */
package app.meeting.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.MainProcess;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps only the first callback argument, in call order, so an assertion such as List.of(2, 1)
     * checks both how many callbacks fired and their sequence; internalErrorCode is dropped.
     */
    final List<Integer> results = new ArrayList<>();
    final InitListener listener = (errorCode, internalErrorCode) -> results.add(errorCode);

    /** A fresh process: the SDK and the engine not started yet, on a GLES 2.0 device. */
    @Before
    public void freshProcess() {
        freshProcess(app);
    }

    /**
     * Static so other tests can reset the same state. Nulling instance makes getInstance build a
     * new SdkManager, and a startResult of -1 leaves PTApp looking as if the engine has not
     * started, so initialize has to start it again.
     */
    static void freshProcess(Application app) {
        ReflectionHelpers.setStaticField(SdkManager.class, "instance", null);
        ReflectionHelpers.setField(PTApp.getInstance(), "startResult", -1);
        // 0x20000 is reqGlEsVersion's encoding of 2.0, with the major version in the upper 16
        // bits; deviceCheckRefusesOldGlesAndArmeabi lowers it to see the device check refuse.
        setGlEsVersion(app, 0x20000);
    }

    /**
     * Replaces the device configuration that the shadowed ActivityManager reports, so any later
     * device check in the same test sees this GL ES version.
     */
    static void setGlEsVersion(Application app, int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * Passes null or empty key and secret through unchanged, so tests can probe the argument
     * checks; the domain is always the fixed bare host.
     */
    static InitParams params(String appKey, String appSecret) {
        InitParams params = new InitParams();
        params.appKey = appKey;
        params.appSecret = appSecret;
        params.domain = "videobox.example";
        return params;
    }

    @Test
    public void initializeStartsTheEngineStoresTheDomainAndTheLicenceCheckRefuses() {
        SdkManager sdk = SdkManager.getInstance();
        assertNull(sdk.getMeetingService());
        // Exactly one callback arrives, carrying 1, and the SDK still counts as initialized
        // afterwards; getMeetingService, null before this call, becomes non-null.
        sdk.initialize(app, listener, params("key", "secret"));

        assertEquals(List.of(1), results);
        assertTrue(sdk.isInitialized());
        assertEquals("videobox.example", sdk.getDomain());
        SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("https://videobox.example", config.getString("app.conf.webserver", null));
        assertEquals("https://videobox.example", config.getString("app.conf.webserver.before.cn", null));
        // Each call returns the same object, not a new service per call.
        assertSame(sdk.getMeetingService(), sdk.getMeetingService());
    }

    @Test
    public void onlyCredentialsStoredAsVerifiedPassARepeatCall() {
        SdkManager sdk = SdkManager.getInstance();
        // Empty key and secret produce two callbacks, 2 and then 1, and the SDK still initializes.
        sdk.initialize(app, listener, params("", ""));
        assertEquals(List.of(2, 1), results);

        // A repeat call with credentials not stored as verified adds no callback at all.
        sdk.initialize(app, listener, params("key", "secret"));
        assertEquals(List.of(2, 1), results);
        // Marks key and secret as the last verified pair through the preference keys that
        // SdkManager exposes. After that, a call with a different key still gets nothing, and only
        // the call whose key and secret both match receives a callback, 0.
        PrefsUtil.saveBooleanValue(sdk.getAppVerifiedKey(), true);
        PrefsUtil.saveStringValue(sdk.getLastVerifiedAppKey(), "key");
        PrefsUtil.saveStringValue(sdk.getLastVerifiedAppSecret(), "secret");
        sdk.initialize(app, listener, params("other", "secret"));
        sdk.initialize(app, listener, params("key", "secret"));
        assertEquals(List.of(2, 1, 0), results);
    }

    @Test
    public void nullArgumentsAreRefused() {
        SdkManager sdk = SdkManager.getInstance();
        // A null application, params, appKey, appSecret or listener each throws
        // NullPointerException, and none of the failed calls leaves the SDK initialized.
        assertThrows(NullPointerException.class, () -> sdk.initialize(null, listener, params("k", "s")));
        assertThrows(NullPointerException.class, () -> sdk.initialize(app, listener, null));
        assertThrows(NullPointerException.class, () -> sdk.initialize(app, listener, params(null, "s")));
        assertThrows(NullPointerException.class, () -> sdk.initialize(app, listener, params("k", null)));
        assertThrows(NullPointerException.class, () -> sdk.initialize(app, null, params("k", "s")));
        assertFalse(sdk.isInitialized());
    }

    @Test
    public void deviceCheckRefusesOldGlesAndArmeabi() {
        SdkManager sdk = SdkManager.getInstance();
        // Saves the runner's ABI so the static Build field can be put back before the GL ES half
        // of the test runs.
        String abi = Build.CPU_ABI;
        assertTrue(sdk.isDeviceSupported(app));
        // The runner's default ABI passes the check, while armeabi-v6l is refused.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v6l");
        assertFalse(sdk.isDeviceSupported(app));
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);

        // 0x10001 encodes GL ES 1.1, below the 2.0 set in the hook. initialize then reports only
        // 99, never the 1 seen on a supported device, and does not mark the SDK initialized.
        setGlEsVersion(app, 0x10001);
        sdk.initialize(app, listener, params("key", "secret"));
        assertEquals(List.of(99), results);
        assertFalse(sdk.isInitialized());
    }

    @Test
    public void setDomainKeepsTheSchemeAndDropsTrailingSlashes() {
        SdkManager sdk = SdkManager.getInstance();
        sdk.initialize(app, listener, params("key", "secret"));
        sdk.setDomain("http://meet.example//");
        assertEquals("meet.example", sdk.getDomain());
        assertEquals("http://meet.example",
                app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("app.conf.webserver", null));
    }

    @Test
    public void sessionListenersHearTheMeetingSessionStartAndStop() {
        SdkManager sdk = SdkManager.getInstance();
        List<String> events = new ArrayList<>();
        SessionListener sessionListener = new SessionListener() {
            public void onSessionStarted(long reason) {
                events.add("started");
            }

            public void onSessionStopped(long reason) {
                events.add("stopped");
            }
        };
        // Registered before any meeting exists. Handling the join link through Mainboard starts a
        // session and leaving stops it, with exactly one event each.
        sdk.addSessionListener(sessionListener);
        Mainboard.getInstance().handleUrl("videobox://videobox.example/join?confno=1234567890&uname=Ann&pwd=sync42");
        ConfMgr.getInstance().leaveConference();
        assertEquals(List.of("started", "stopped"), events);

        // Once the listener is removed, a second leave reaches nobody, so the count stays at 2.
        sdk.removeSessionListener(sessionListener);
        ConfMgr.getInstance().leaveConference();
        assertEquals(2, events.size());
    }

    /** The README example in another app, whose own Application starts nothing of this app's. */
    @Test
    @Config(application = Application.class)
    public void theReadmeExampleRunsInAnAppWithItsOwnApplication() {
        // With @Config supplying a plain Application, the VideoBoxApp and MainProcess singletons
        // are cleared so nothing left from another test is reused. initialize must still report 1
        // and initialize on its own.
        ReflectionHelpers.setStaticField(VideoBoxApp.class, "instance", null);
        ReflectionHelpers.setStaticField(MainProcess.class, "instance", null);
        SdkManager sdk = SdkManager.getInstance();
        sdk.initialize(app, listener, params("key", "secret"));
        assertEquals(List.of(1), results);
        assertTrue(sdk.isInitialized());

        List<MeetingStatus> statuses = new ArrayList<>();
        sdk.getMeetingService().addStatusListener((status, errorCode, internalErrorCode) -> statuses.add(status));
        JoinParams join = new JoinParams();
        join.meetingNo = "1234567890";
        join.displayName = "Ann";
        join.password = "sync42";
        // joinMeeting returns 0 and only starts an activity. The status callback comes once that
        // JoinByURLActivity is built and the main looper is drained, and it yields exactly one
        // MEETING_STATUS_INMEETING.
        assertEquals(0, sdk.getMeetingService().joinMeeting(app, join, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(JoinByURLActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(MeetingStatus.MEETING_STATUS_INMEETING), statuses);
    }
}
