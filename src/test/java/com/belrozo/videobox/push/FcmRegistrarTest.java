/*
 * Robolectric tests of FcmRegistrar: the push token it obtains, the token it hands to PTApp, and
 * the token and version it stores in preferences. Each test first idles the main looper so that
 * the registration begun at application start has finished before it checks the stored values or
 * changes them.
 */
package com.belrozo.videobox.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmRegistrarTest {
    /**
     * These preference keys are read and written directly so that the tests can check or seed the
     * stored values.
     */
    private static final String TOKEN = "fcm_registration_token";
    private static final String VERSION = "fcm_registration_id_version_code";

    @Test
    public void appStartRegistersANewTokenAndStoresItWithTheVersion() {
        shadowOf(Looper.getMainLooper()).idle();
        String token = PrefsUtil.readStringValue(TOKEN, null);
        assertEquals(token, PTApp.getInstance().getPushToken());
        // A fresh token is expected to have 36 characters, stored with version 1.
        assertEquals(36, token.length());
        assertEquals(1, PrefsUtil.readIntValue(VERSION, 0));
    }

    @Test
    public void storedTokenIsReusedOnlyUnderTheSameVersion() {
        shadowOf(Looper.getMainLooper()).idle();
        // With the stored version still 1, the update reuses this token at once, without idling.
        PrefsUtil.saveStringValue(TOKEN, "stored");
        FcmRegistrar.getInstance().updateRegistrationToken();
        assertEquals("stored", PTApp.getInstance().getPushToken());

        // Version 0 no longer matches, so the update requests a new token; it arrives only after
        // the looper is idled, replacing both stored values.
        PrefsUtil.saveIntValue(VERSION, 0);
        FcmRegistrar.getInstance().updateRegistrationToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("stored", PTApp.getInstance().getPushToken());
        assertEquals(PTApp.getInstance().getPushToken(), PrefsUtil.readStringValue(TOKEN, null));
        assertEquals(1, PrefsUtil.readIntValue(VERSION, 0));
    }

    @Test
    public void failedRequestStoresNothing() {
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the stored token and removes the network, so a failed request would leave the
        // stored token null.
        PrefsUtil.saveStringValue(TOKEN, null);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FcmRegistrar.getInstance().updateRegistrationToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PrefsUtil.readStringValue(TOKEN, null));
    }
}
