package com.belrozo.videobox.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PrefsUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FcmRegistrarTest {
    private static final String TOKEN = "fcm_registration_token";
    private static final String VERSION = "fcm_registration_id_version_code";

    @Test
    public void appStartRegistersANewTokenAndStoresItWithTheVersion() {
        shadowOf(Looper.getMainLooper()).idle();
        String token = PrefsUtil.readStringValue(TOKEN, null);
        assertEquals(token, PTApp.getInstance().getPushToken());
        assertEquals(36, token.length());
        assertEquals(1, PrefsUtil.readIntValue(VERSION, 0));
    }

    @Test
    public void storedTokenIsReusedOnlyUnderTheSameVersion() {
        shadowOf(Looper.getMainLooper()).idle();
        PrefsUtil.saveStringValue(TOKEN, "stored");
        FcmRegistrar.getInstance().updateRegistrationToken();
        assertEquals("stored", PTApp.getInstance().getPushToken());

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
        PrefsUtil.saveStringValue(TOKEN, null);
        FirebaseInstanceId.getInstance().setOffline(true);
        try {
            FcmRegistrar.getInstance().updateRegistrationToken();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            FirebaseInstanceId.getInstance().setOffline(false);
        }
        assertNull(PrefsUtil.readStringValue(TOKEN, null));
    }
}
