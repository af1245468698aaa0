package com.belrozo.videobox.view.mm;

import androidx.fragment.app.Fragment;

/** A session's shared images (type 1) or files (type 0). */
public class SessionFilesFragment {
    public static void show(Fragment from, String sessionId, int type, int requestCode) {
    }
}
