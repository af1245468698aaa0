/*
 * Keeps a Firebase Instance ID push token in preferences, together with the app version code it
 * was fetched under, and passes it to PTApp.registerPushToken. A stored token from the current
 * version is re-registered directly. A missing token or a version change triggers an asynchronous
 * fetch that saves and registers the new token when it completes. The class is a lazily created
 * singleton, and setContext must be called before updateRegistrationToken since the version code
 * is read through that context.
 */
package com.belrozo.videobox.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.iid.FirebaseInstanceId;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PushSettings;
import com.belrozo.videobox.util.PrefsUtil;

import java.util.Arrays;

import us.zoom.androidlib.util.AppVersionUtil;
import us.zoom.androidlib.util.StringUtil;

public class FcmRegistrar {
    private Context context;
    private boolean registered = false;
    private static FcmRegistrar instance = null;

    static {
        Arrays.asList("CN");
    }

    private FcmRegistrar() {
        new Handler();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static FcmRegistrar getInstance() {
        if (instance == null) {
            instance = new FcmRegistrar();
        }

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean getRegistered() {
        return registered;
    }

    private boolean checkGcmAlways(Context context) {
        PrefsUtil.readBooleanValue("gcmAlways", false);
        return true;
    }

    public void updateRegistrationToken() {
        if (checkGcmAlways(context)) {
            String fcmRegistrationId =
                PrefsUtil.readStringValue("fcm_registration_token", null);
            int appVersion = PrefsUtil.readIntValue("fcm_registration_id_version_code", 0);
            // A token saved under version code 41 is fetched again once the app reports 42.
            if (StringUtil.isEmptyOrNull(fcmRegistrationId) ||
                appVersion != AppVersionUtil.getVersionCode(context)) {

                // The fetch completes later, so this method returns before the new token is saved
                // or registered.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<com.google.firebase.iid.InstanceIdResult> task) {
                        // On failure nothing is saved, so the next call tries the fetch again.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        com.google.firebase.iid.InstanceIdResult result = task.getResult();

                        if (result != null) {
                            String token = result.getToken();
                            if (!TextUtils.isEmpty(token)) {
                                // Token and version code are saved together so the next call can
                                // reuse the token.
                                PrefsUtil.saveStringValue("fcm_registration_token",
                                    token);
                                PrefsUtil.saveIntValue("fcm_registration_id_version_code",
                                    AppVersionUtil.getVersionCode(context));
                                PTApp.getInstance().registerPushToken(token, PushSettings.getPushTokenType());
                            }
                        }
                    }
                });
            } else {
                PTApp.getInstance().registerPushToken(fcmRegistrationId, PushSettings.getPushTokenType());
            }
        } else {
            PrefsUtil.saveStringValue("fcm_registration_token", null);
            PrefsUtil.saveIntValue("fcm_registration_id_version_code", 0);
        }
    }
}
