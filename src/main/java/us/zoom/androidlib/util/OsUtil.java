package us.zoom.androidlib.util;

import android.os.Build;

/** The Android version the app runs on. */
public class OsUtil {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
