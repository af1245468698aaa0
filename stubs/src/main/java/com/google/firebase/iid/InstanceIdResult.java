package com.google.firebase.iid;

/** Stand-in for firebase-iid's answer to a token request (see FirebaseInstanceId). */
public interface InstanceIdResult {
    /**
     * The real interface also declares getId.
     */
    String getToken();
}
