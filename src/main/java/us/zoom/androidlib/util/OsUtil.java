/*
 * Compares the running SDK level with Marshmallow (API 23) and Android 10 (API 29).
 */
package us.zoom.androidlib.util;

import android.os.Build;

/** Android version checks. */
public class OsUtil {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
