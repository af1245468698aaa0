package com.google.firebase.iid;

import com.belrozo.videobox.VideoBoxApp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

import us.zoom.androidlib.util.NetworkUtil;

/**
 * Stand-in for the push-token service (firebase-iid), which needs Google Play services on the
 * device. It issues one random token per install and fails while the device is offline.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /**
     * A fresh token each process start, while the real service keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (!NetworkUtil.isNetworkAvailable(VideoBoxApp.getInstance())) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(() -> token);
    }
}
