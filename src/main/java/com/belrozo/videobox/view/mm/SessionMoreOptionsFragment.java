package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** A session's further options. */
public class SessionMoreOptionsFragment {
    public static void show(Fragment from, String sessionId, int requestCode) {
    }
}
