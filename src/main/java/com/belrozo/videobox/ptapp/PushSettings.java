/*
 * getPushTokenType always returns PUSH_TOKEN_TYPE_FCM, so every caller gets 1.
 */
package com.belrozo.videobox.ptapp;

/** The kind of push token this app registers with the engine. */
public class PushSettings {
    public static final int PUSH_TOKEN_TYPE_FCM = 1;

    public static int getPushTokenType() {
        return PUSH_TOKEN_TYPE_FCM;
    }
}
