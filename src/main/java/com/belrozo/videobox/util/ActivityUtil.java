package com.belrozo.videobox.util;

import android.os.Build;

/** What the device lets the app's screens do. */
public class ActivityUtil {
    /** Sharing the screen needs the media projection of Android 5. */
    public static boolean isScreenShareEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
