package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the push-token service (firebase-iid), which needs Google Play services on the
 * device. It issues one random token per install and fails while it is set offline.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();
    private boolean offline;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (offline) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(() -> token);
    }
}
