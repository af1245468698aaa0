package com.belrozo.videobox;

import androidx.fragment.app.FragmentActivity;

/** Opens a session's starred messages. */
public class StarredMessageLauncher {
    public static void show(FragmentActivity activity, String sessionId) {
    }
}
