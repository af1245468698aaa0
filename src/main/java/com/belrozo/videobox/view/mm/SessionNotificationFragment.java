package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** Chooses a session's notifications: all, private or nothing. */
public class SessionNotificationFragment {
    public static void show(Fragment from, String sessionId, int notifyMode, int requestCode) {
    }
}
