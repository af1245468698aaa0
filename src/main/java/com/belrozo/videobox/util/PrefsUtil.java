/*
 * Reads and writes typed values in one private SharedPreferences file named videobox, fetched from
 * the app instance on each call. Reads return the given default when the key is absent. Writes use
 * apply, which updates memory at once and writes to disk in the background, so a read right after
 * a save sees the new value.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApp;

/** The app's stored preferences. */
public class PrefsUtil {
    private static SharedPreferences prefs() {
        return VideoBoxApp.getInstance().getSharedPreferences("videobox", Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean defValue) {
        // getBoolean on a key stored with another type throws ClassCastException rather than
        // returning the default.
        return prefs().getBoolean(key, defValue);
    }

    public static String readStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int readIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void saveStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
